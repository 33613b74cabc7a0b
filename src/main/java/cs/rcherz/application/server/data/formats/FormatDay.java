/*
 * Represents one day of a format. Its distances are parsed from the "distances" array once and
 * cached in items. formatFor finds the distance whose id matches a result distance.
 */
package cs.rcherz.application.server.data.formats;

import cs.android.json.CSJSONData;
import cs.android.json.CSJSONType;
import cs.java.collections.CSList;
import cs.rcherz.data.results.ResultDistance;

import static cs.java.lang.CSLang.equal;
import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.no;

public class FormatDay extends CSJSONData {

	public CSList<FormatDistance> distances() {
		if (no(items)) {
			items = list();
			for (CSJSONType detail : getArray("distances"))
				items.add(load(new FormatDistance(), detail.asObject()));
		}
		return items;
	}

	/**
	 * Package-private cache filled by distances(); it stays null until the first call.
	 */
	CSList<FormatDistance> items;



	public FormatDistance formatFor(ResultDistance resultDistance) {
		for (FormatDistance formatDistance : distances()) {
			// Uses the same int-to-text id comparison as Format.formatFor, so distance id 3
			// matches result distance "3". Returns null when nothing matches.
			if (equal("" + formatDistance.id(), resultDistance.id()))
				return formatDistance;
		}
		return null;
	}

	public int id() { return getInteger("id"); }
	public String name() { return getString("name"); }
	public Integer disciplineId() { return getInteger("disciplineId"); }
}
