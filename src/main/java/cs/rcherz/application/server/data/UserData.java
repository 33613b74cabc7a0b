/*
 * Holds a user's profile as JSON with every field inside one nested object, whose key is set at
 * construction and defaults to userInfo. It also serves as CSCredentials, using the email as
 * username together with the stored password. Setters write into the same nested object the
 * getters read, and load fills the sign-up fields in one call and returns the instance for
 * chaining.
 */
package cs.rcherz.application.server.data;

import cs.android.json.CSJSONData;
import cs.java.model.CSCredentials;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.model.main.ProfilePhotoSize;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import static cs.java.lang.CSLang.empty;
import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.no;

public class UserData extends ServerData implements CSCredentials {
	private String _objectName;	

	public UserData(String objectName) {
		_objectName = objectName;
	}
	public UserData() {
		this("userInfo");
	}
	public UserData(UserData copyUserData) {
		// Builds on cloneObject of the source's JSON and keeps its nested key, so the copy reads
		// the same fields.
		super(copyUserData.cloneObject());
		_objectName = copyUserData._objectName;
	}

	 
	public UserData load(String name,
			String surname,
			String mail,
			String password,
			String birth,
			String preferredBowType,
			String gender
		) {
		name(name);
		surname(surname);
		mail(mail);
		password(password);
		birth(birth);
		preferredBowType(preferredBowType);
		gender(gender);
		return this;
	}
	public boolean isAdmin() {
		// Admin only when is_admin holds exactly the string 1.
		return equal(userInfo().getString("is_admin"),"1");
	}
	
	public int age() {
		// An empty birth date gives 0; otherwise the server parses birth_date and Joda counts
		// whole years up to today, so someone one day short of a 30th birthday gets 29.
		return empty(birth()) ? 0 : 
			Years.yearsBetween(LocalDate.fromDateFields(AppModel.model().server().parseDate(birth())), new LocalDate()).getYears();
	}
	
	public  String birth() {
		return userInfo().getString("birth_date");
	}
	
	public  void birth(String birth) {
		userInfo().put("birth_date",birth);
	}
	
	public String preferredBowType() {
		return userInfo().getString("preferred_bow_type");
	}
	
	public 	String ageCategory() {
		return userInfo().getString("age_category_id");
	}
	
	public  void	preferredBowType(String v) {
		userInfo().put("preferred_bow_type",v);
	}
	
	public  String gender() {
		return userInfo().getString("gender");
	}
	
	public  void gender(String gender) {
		userInfo().put("gender",gender);
	}
	
	public  String genderId() {
		return userInfo().getString("gender_id");
	}
	public  String getPassword() {
		return password();
	}
	public  String getUsername() {
		return mail();
	}
	public  String id() {
		return userInfo().getString("id");
	}
	public  String clubId() {
		return userInfo().getString("archery_club_id");
	}
	public  String mail() {
		return userInfo().getString("email");
	}
	
	public  void mail(String v) {
		userInfo().put("email",v);
	}
	
	public  String name() {
		return userInfo().getString("first_name");
	}
	public  void name(String v) {
		userInfo().put("first_name",v);
	}
	
	public  String password() {
		return userInfo().getString("password");
	}
	
	public  void password(String v) {
		userInfo().put("password",v);
	}
	public  CSJSONData photoUrls() {
		return userInfo().getData("photoUrls");
	}
	public  void photoUrls(CSJSONData v) {
		userInfo().put("photoUrls",v.asJSONObject());
	}
	public String smallProfileImage() {
		// Without photoUrls the URL is asked of the server by user id at ProfilePhotoSize.Large;
		// otherwise the full entry is used.
		return no(photoUrls()) ? AppModel.model().server().profilePhoto(id(),ProfilePhotoSize.Large) : photoUrls().getString("full");
	}
	public String statusFeedUUID() {
		return userInfo().getString("statusFeedUUID");
	}
	public String statusPermissions() {
		return userInfo().getString("statusPermissions");
	}
	public  String surname() {
		return userInfo().getString("last_name");
	}
	public  void surname(String v) {
		userInfo().put("last_name",v);
	}
	public  CSJSONData userInfo() {
		// Every accessor goes through here, so the key chosen at construction decides where all
		// fields are read and written.
		return getData(_objectName);
	}

	public String userName() {
		// A missing first or last name shows up as null in the joined text, since Java
		// concatenation writes null that way.
		return name()+" "+surname();
	}
	public String countryCode() {
		return userInfo().getString("country_code");
	}
	public String country() {
		return userInfo().getString("country");
	}

}
