/*
 * Collects sign-up details and sends them to the server's signUp call. It passes itself as the
 * credentials, so the mail and password are read trimmed from the fields. The birth date starts as
 * the current date and is replaced whenever the date picker reports a choice.
 */
package cs.rcherz.application.view.user;

import cs.java.model.CSCredentials;
import cs.rcherz.application.R;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.view.common.DatePickerController;
import cs.rcherz.view.main.RcherzController;

import java.util.Date;

public class SignUpController extends RcherzController implements CSCredentials{
	
	public SignUpController(LoginController parent){
		super(parent.inView(),layout(R.layout.signup));
	}
	
	private Date _date=new Date();
	
	@Override
	protected void onCreate(){
		super.onCreate();
		
		setSpinner(R.id.profile_spinner_gender,getStringList(R.array.profile_gender),0);
		
		view(R.id.signup_button_signup).onClick(v->
			createAccount());
		
		view(R.id.profile_button_birth).onClick(v->{
			new DatePickerController(this.inView(), _date,(date)->{
				// The assignment inside the call stores the new date before it is formatted for
				// display.
				view(R.id.profile_button_birth_text).text(AppModel.model().server().formatDate(_date=date));
			}).show();
		});
		
	}
	
	private void createAccount(){
		response(AppModel.model().server().signUp(
				this,name(),surname(),isMale(),_date));
	}
	
	private String surname(){
		return view(R.id.profile_text_surname).text().trim();
	}
	
	private String name(){
		return view(R.id.profile_text_name).text().trim();
	}
	private boolean isMale(){
		// Position 0 of the gender spinner, which onCreate selects by default, counts as male.
		return getSpinner(R.id.profile_spinner_gender).getSelectedItemPosition()==0;
	}
	
	@Override public String getPassword(){
		return view(R.id.profile_text_pass).text().trim();
	}
	
	@Override public String getUsername(){
		return view(R.id.profile_text_mail).text().trim();
	}
}
