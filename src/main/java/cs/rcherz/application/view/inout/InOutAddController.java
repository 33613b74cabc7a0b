/*
 * Lets the user pick two images and upload them as a new in/out item. Each button sets
 * _loadingImage1 before opening its own image controller. The shared ready callback reads that
 * flag to decide which slot, preview and label the returned file belongs to. The upload button's
 * visibility depends on both files, and a successful upload hands the server's item back to the
 * owning InOutController.
 */
package cs.rcherz.application.view.inout;

import cs.java.lang.CSLang;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.view.common.RcherzGetImageController;
import cs.rcherz.view.main.RcherzController;

import java.io.File;

public class InOutAddController extends RcherzController implements RcherzGetImageController.RcherzGetImageListener {
	private RcherzGetImageController _leftImageController;
	private RcherzGetImageController _rightImageController;
	private InOutController _inOut;
	/**
	 * Which slot the next picked image fills: set true by the first button and false by the
	 * second.
	 */
	private boolean _loadingImage1;
	private File _image1;
	private File _image2;

	public InOutAddController(RcherzController parent, InOutController inOut) {
		super(parent.inView(), layout(R.layout.inout_add));
		_leftImageController = new RcherzGetImageController(this, "left_inout");
		_rightImageController = new RcherzGetImageController(this, "right_inout");
		_inOut = inOut;
	}
	@Override
	public void getImageControllerOnReady(File image) {
		if (_loadingImage1) {
			view(R.id.inoutadd_image1).image(image, view(R.id.inoutadd_image1).width());
			_image1 = image;
			view(R.id.inoutadd_label_action1).text(R.string.inoutadd_label_retake);
		} else {
			view(R.id.inoutadd_image2).image(image, false, view(R.id.inoutadd_image2).width());
			_image2 = image;
			view(R.id.inoutadd_label_action2).text(R.string.inoutadd_label_retake);
		}
		// Recomputed after each pick so the upload button can appear as soon as the second file
		// arrives.
		updateUploadButtonVisible();
	}
	private void onButton1Click() {
		_loadingImage1 = true;
		_leftImageController.show();
	}
	private void onButton2Click() {
		_loadingImage1 = false;
		_rightImageController.show();
	}
	private void sendAddInOut() {
		// On success the created item goes to the list controller, which inserts it at the top and
		// opens its detail.
		response(AppModel.model().server().addInOut(_image1, _image2)).onSuccess((data) -> {
			_inOut.onInOutCreated(data.item());
		});
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		setPercentAspectWidth(R.id.inoutadd_button1, 40);
		setPercentAspectWidth(R.id.inoutadd_button2, 40);
		view(R.id.inoutadd_button1).onClick(view -> onButton1Click());
		view(R.id.inoutadd_button2).onClick(view -> onButton2Click());
		view(R.id.inoutadd_button_upload).onClick(view -> sendAddInOut());
		// Sets the initial upload visibility before any file has been chosen.
		updateUploadButtonVisible();
	}
	void updateUploadButtonVisible() {
		view(R.id.inoutadd_button_upload).visible(CSLang.allIs(_image1, _image2));
	}
}
