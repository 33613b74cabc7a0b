/*
 * Read-only view of a target assignment, where the target number sits at the top level,
 * competition details in a nested competition object and the practice start time in a nested
 * session object.
 */
package cs.rcherz.application.server.data;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONObject;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.stringify;

public class TargetAssignedData extends ServerData {

	public TargetAssignedData(CSJSONObject targetAssignment) {
		super(targetAssignment);
	}
	
	/**
	 * Each competition accessor fetches the nested object again through this method instead of
	 * holding it in a field.
	 */
	private CSJSONData competition() {
		return getData("competition");
	}
	private CSJSONData session() {
		return getData("session");
	}
	public String fullAddress() {
		// Joins address, city and country name in that order with a comma and space between them,
		// through stringify.
		return stringify(", ", address(), city(), countryName());
	}
	public String competitionId() {
		return competition().getString("id");
	}
	public String competitionName() {
		return competition().getString("name");
	}
	public String finishDate() {
		return competition().getString("finish_date");
	}
	public String countryName() {
		return competition().getString("countryName");
	}
	public String city() {
		return competition().getString("city");
	}
	public String address() {
		return competition().getString("address");
	}
	public String iconUrl() {
		return competition().getString("iconUrl");
	}
	public String sessionPracticeTimeStart() {
		// The session object is read only for the practice start time.
		return session().getString("practice_time_start");
	}
	public String shootingPlace() {
		return competition().getString("shooting_palce");
	}
	public String startDate() {
		return competition().getString("start_date");
	}
	public String targetNumber() {
		// The target number is the one value read from the top level rather than a nested object.
		return getString("targetNumber");
	}
	
}
