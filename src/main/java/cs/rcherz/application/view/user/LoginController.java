/*
 * Shows the login screen and sends its mail and password fields to the server's login call. The
 * controller passes itself as the credentials object, so getUsername and getPassword read the
 * trimmed field text when login runs. Login starts from the login button, or from an editor action
 * on the password field when that field is not empty. Both paths call login, which shows a splash
 * view while the request runs and fades it out only on failure. Other buttons open sign-up, or a
 * password reset dialog prefilled with the current mail text.
 */
package cs.rcherz.application.view.user;

import android.text.InputType;
import android.widget.TextView;

import cs.android.rpc.CSResponse;
import cs.android.view.CSAlertController;
import cs.android.view.adapter.CSOnEditorAction;
import cs.android.viewbase.CSInViewController;
import cs.java.model.CSCredentials;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.UserData;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.application.view.main.HomeManagedController;
import cs.rcherz.view.main.RcherzController;

public class LoginController extends RcherzController implements CSCredentials{
	
	/**
	 * This constructor also attaches a HomeManagedController for the main controller; the
	 * constructor below does not.
	 */
	public LoginController(AppMainController parent){
		super(parent.inView(),layout(R.layout.login));
		
		new HomeManagedController<>(this,parent);
	}
	public LoginController(CSInViewController parent){
		super(parent,layout(R.layout.login));
	}
	
	@Override
	protected void onCreate(){
		super.onCreate();
		
		view(R.id.login_button_login).onClick(v->{
			CSResponse<UserData> response = AppModel.model().server().login(LoginController.this);
			login(response);
		});
		
		view(R.id.login_button_create).onClick(v->{
			new SignUpController(LoginController.this).show();
		});
		
		view(R.id.profile_text_pass).asTextView().setOnEditorActionListener(new CSOnEditorAction() {
			@Override
			public void run(TextView view) {
				if (view.length() > 0) {
					CSResponse<UserData> response = AppModel.model().server().login(LoginController.this);
					login(response);
				}
			}
		});
		
		view(R.id.login_button_reset).onClick(v->{
			onResetPasswordClick();
		});
		
	}
	
	private void onResetPasswordClick(){
		String emailText = view(R.id.profile_text_mail).text();
		new CSAlertController(this)
				.text("Request new password", "Email you used during registration:")
				.buttons("Reset my password", "Cancel", (button, alert) -> {
						// Any button other than Cancel sends the reset request with the dialog
						// field's current text, which the user may have changed from the prefilled
						// mail.
						if (!button.equals("Cancel")) {
							this.response(AppModel.model().server().resetPassword(alert.inputFieldText()));
						}
				})
				.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
				.inputFieldText(emailText)
				.show();
	}
	
	private void login(CSResponse<UserData> response){
		// The splash fades in at once and again when the request is sent; only a failed response
		// fades it out here.
		fadeIn(R.id.login_splash);
		this.response(response)
				.onSend(()->fadeIn(R.id.login_splash))
				.onFailed(()->fadeOut(R.id.login_splash));
	}
	
	@Override public String getPassword(){
		return view(R.id.profile_text_pass).text().trim();
	}
	
	@Override public String getUsername(){
		return view(R.id.profile_text_mail).text().trim();
	}
	
}
