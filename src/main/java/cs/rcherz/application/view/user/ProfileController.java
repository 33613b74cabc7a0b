/*
 * Shows and edits the signed-in user's profile, using the server model's current user as its data.
 * loadData copies that user into the text fields, the birth date, the gender spinner and the bow
 * spinner. It runs on create and again after a pull-to-refresh re-login succeeds. Save sends the
 * field values, the picked birth date and the selected bow value, but only once a bow is chosen;
 * leaving the screen is also held back while the user has no preferred bow. A picked photo is
 * uploaded, and the user's photo URLs are replaced with the ones returned.
 */
package cs.rcherz.application.view.user;

import android.app.Activity;

import cs.android.view.CSAlertController;
import cs.android.viewbase.CSActivityBase;
import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.java.lang.CSValue;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.UserData;
import cs.rcherz.application.view.main.AppActivityController;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.data.main.UploadProfileImageData;
import cs.rcherz.view.common.DatePickerController;
import cs.rcherz.view.common.RcherzGetImageController;
import cs.rcherz.view.main.RcherzController;

import java.io.File;
import java.util.Date;

public class ProfileController extends RcherzController implements
		RcherzGetImageController.RcherzGetImageListener {

	public ProfileController(Activity activity) {
		super(activity, layout(R.layout.profile));
		new AppActivityController(this);
	}

	/**
	 * When the screen is embedded in the main controller, it also gets a logout menu item that
	 * calls the main controller's handler.
	 */
	public ProfileController(AppMainController mainController) {
		super(mainController.inView(), layout(R.layout.profile));

		new HomeManagedController<>(this, mainController);
		
		menu(R.id.menu_logout).onClick(mainController::onLogoutClick);
	}
	
	public final static String UNKNOWN = "Unknown";
	/**
	 * bowNames and bowValues are parallel lists, and the spinner position indexes both, so every
	 * insert must go into both at the same index. The six values pair by position with the
	 * profile_bow string array.
	 */
	private final CSList<String> bowNames =getStringList(R.array.profile_bow);
	private final CSList<String> bowValues =CSLang.list("1","2","3","4","5","6");
	
	@Override
	protected void onCreate() {
		super.onCreate();
		
		getPull(R.id.profile_pull).setOnRefreshListener(this::loadProfile);

		view(R.id.profile_userimage_field).onClick((v)->onImageClick());
		view(R.id.profile_button_birth).onClick((v)->onBirthClick());
		view(R.id.profile_button_save).onClick((v)->onSaveClick());
		
		loadData();
	}

	private void onImageClick() {
		_imageController.show();
	}
	
	private void onBirthClick(){
		new DatePickerController(inView(), _birthDate, (date)->{
			_birthDate = date;
			displayBirthDate();
		}).show();
	}

	private void onSaveClick() {
		// The None entry maps to a null value, so choosing it stops the save and shows the alert
		// instead.
		if(CSLang.empty(selectedBowId())){
			notifyBowNotSet();
			return;
		}
		response(AppModel.model().server().updateProfile(
				view(R.id.profile_text_name).text(),
				view(R.id.profile_text_surname).text(),
				view(R.id.profile_text_mail).text(),
				view(R.id.profile_text_pass).text(),
				_birthDate,
				selectedBowId(),
				selectedGender()
				));
	}

	private String selectedGender() {
		// Position 0 means "m" and any other position means "f", which matches loadData choosing 0
		// for "m" and 1 otherwise.
		if(getSpinner(R.id.profile_spinner_gender).getSelectedItemPosition()==0){
		return "m";
		}else{
            return "f";
		}
	}

	@Override
	public void getImageControllerOnReady(File imageFile) {
		response(AppModel.model().server().updateProfileImage(imageFile))
				.onSuccess((UploadProfileImageData uploadProfileImageData) -> {
					user().photoUrls(uploadProfileImageData.photoUrls());
					view(R.id.profile_userimage).image(user().smallProfileImage());
				});
	}
	
	private void loadData(){
		view(R.id.profile_userimage).image(user().smallProfileImage());
		
		setText(R.id.profile_text_name, user().name());
		setText(R.id.profile_text_surname, user().surname());
		setText(R.id.profile_text_pass, user().password());
		setText(R.id.profile_text_mail, user().mail());
		_birthDate = AppModel.model().server().parseDate(user().birth());
		displayBirthDate();
		setSpinner(R.id.profile_spinner_gender, getStringList(R.array.profile_gender), "m".equals(user().gender()) ? 0 : 1);
		if(CSLang.empty(user().preferredBowType())){
			// A refresh loads again, and None is added once.
			if(!bowNames.has("None")){
				bowNames.add(0,"None");
				bowValues.add(0,null);
			}
		}else if(!bowValues.has(user().preferredBowType())){
			bowNames.add(UNKNOWN);
			bowValues.add(user().preferredBowType());
		}
		setSpinner(R.id.profile_bow,bowNames,bowValues.index(user().preferredBowType()));
	}

	private void loadProfile() {
		// reLogin fetches the user again. loadData runs only on success, while the refresh spinner
		// is stopped in every outcome.
		showFailed(AppModel.model().server().reLogin())
				.onSuccess((dontCare) -> loadData())
				.onDone(()->getPull(R.id.profile_pull).setRefreshing(false));
	}
	
	@Override
	public void onBack(CSValue<Boolean> consume){
		// The check uses the bow saved on the user, not the spinner, so a selection counts only
		// after it is saved. Until then consume is set to false and an alert is shown before the
		// parent handler runs.
		if(CSLang.empty(user().preferredBowType())){
			consume.set(false);
			notifyBowNotSet();
		}
		super.onBack(consume);
	}

	private void notifyBowNotSet(){
		new CSAlertController(this)
				.show("", "Please select preferred Bow type",R.string.dialog_ok, 0, null);
	}



	// //////////////////////////////////////////////////////////////////////////////
	// FILED PRIVATE
	// //////////////////////////////////////////////////////////////////////////////

	private final RcherzGetImageController _imageController = new RcherzGetImageController(this, "profile", "Choose profile photo");
	private Date _birthDate;

	// //////////////////////////////////////////////////////////////////////////////
	// FILED PRIVATE ACCESS
	// //////////////////////////////////////////////////////////////////////////////
	
	private void displayBirthDate(){
		setText(R.id.profile_button_birth_text, AppModel.model().server().formatDate(_birthDate));
	}
	
	private String selectedBowId(){
		int index=getSpinner(R.id.profile_bow).getSelectedItemPosition();
		return bowValues.at(index);
	}

	private UserData user() {
		return AppModel.model().server().user();
	}
	
	// ////////////////////////////////////////////////////////////////////////////////
	// Activity
	// ////////////////////////////////////////////////////////////////////////////////
		
	public static class ProfileActivity extends CSActivityBase {
		@Override public ProfileController invoke() {
			return new ProfileController(this);
		}
	}
}
