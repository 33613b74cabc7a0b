/*
 * Turns a Result into the flat string form that saveResult posts: each plain field goes in by
 * server name through nullAsString, and location and day data are added as JSON text only when
 * they apply.
 */
package cs.rcherz.application.server.data;

import cs.java.collections.CSMap;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultSaveBase;
import cs.rcherz.model.main.RcherzModel;

import static cs.java.lang.CSLang.map;
import static cs.java.lang.CSLang.nullAsString;

public class ResultSave extends ResultSaveBase {

	public ResultSave(Result result) {
		super(result);
	}

	public CSMap<String, String> postForResult() {
		CSMap<String, String> map = map();
		map.put("note",nullAsString(_result.note()));
		map.put("clouds",nullAsString(_result.clouds()));
		map.put("wind",nullAsString(_result.wind()));
		map.put("temperature",nullAsString(_result.temperature()));
		map.put("units",nullAsString(_result.units()));
		map.put("emotion",nullAsString(_result.emotion()));
		map.put("bowId",nullAsString(_result.bow()));
		map.put("arrowsId",nullAsString(_result.arrow()));
		map.put("finalResult",nullAsString(_result.finalResult()));
		// Location is sent only when the model currently has one.
		if (RcherzModel.model().location().hasLocation())
			map.put("location", createLocation().toJSONString());
		// Days are sent only for unlocked results, which saveResult posts to addDetailed; locked
		// results go to saveLockedResult without them.
		if (!_result.isLocked())
			map.put("days", createDays().toJSONString() );	
		return map;
	}
}
