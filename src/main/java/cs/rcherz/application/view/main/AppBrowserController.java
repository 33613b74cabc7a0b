/*
 * Browser screen for a given URL under the main controller, registered with HomeManagedController
 * like the other home screens.
 */
package cs.rcherz.application.view.main;

import cs.rcherz.view.main.BrowserController;

public class AppBrowserController extends BrowserController {
	public AppBrowserController(AppMainController parent, String url) {
		super(parent.inView(), url);
		new HomeManagedController<>(this, parent);
	}
}
