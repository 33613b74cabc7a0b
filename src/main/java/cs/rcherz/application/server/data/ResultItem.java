/*
 * One row of the result list, read from server JSON by key, that sorts newest first and carries an
 * unsaved flag kept in a field rather than in the JSON.
 */
package cs.rcherz.application.server.data;

import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.results.Result;
import cs.rcherz.model.main.RcherzModel;

import java.util.Date;

import static cs.java.lang.CSLang.no;

public class ResultItem extends ServerData implements Comparable<ResultItem> {
	private Date _date;
	private boolean _unsaved;
	@Override
	public int compareTo(ResultItem another) {
		// Comparing the other item's date against this one reverses natural order, so a sort puts
		// the latest date first.
		return another.javaDate().compareTo(javaDate());
	}
	public String date() {
		return getString("date");
	}
	public String disciplineId() {
		return getString("disciplineId");
	}
	public String formatName() {
		return getString("formatName");
	}
	public String iconUrl() {
		return getString("iconUrl");
	}
	public String id() {
		return getString("id");
	}
	public String name() {
		return getString("name");
	}
	
	public String result() {
		return getString("result");
	}
	public void setResult(String v) {
		// String concatenation stores a null argument as the text null.
		put("result",""+v);
	}
	private Date javaDate() {
		// Parsed through the model's server on first use and kept in _date for later comparisons.
		if (no(_date))
			_date = RcherzModel.model().server().fromDateTime(date());
		return _date;
	}
	public void updateWith(Result v) {
		// Copies the final score and unsaved state from a detailed Result so the list row matches
		// it.
		setResult(v.finalResult());
		setUnsaved(v.isUnsaved());
	}
	private void setUnsaved(boolean v) {
		_unsaved = v;
	}
	public boolean unsaved() {
		return _unsaved;
	}
	public boolean isLocked() {
		return getBoolean("isLocked");
	}
	public String competitionId() {
		return getString("competitionId");
	}
	
}
