/*
 * About screen under the main controller, registered with HomeManagedController like the other
 * home screens.
 */
package cs.rcherz.application.view.main;

import cs.rcherz.view.main.AboutController;

public class AppAboutController extends AboutController {
	public AppAboutController(AppMainController parent) {
		super(parent.inView());
		new HomeManagedController<>(this, parent);
	}
}
