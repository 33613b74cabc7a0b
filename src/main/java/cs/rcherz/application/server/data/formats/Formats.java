/*
 * Holds the list of formats and builds a subset filtered by organisation and discipline and sorted
 * by name. The subset is stored in _filteredFormats so that filteredFormats() can return it later.
 */
package cs.rcherz.application.server.data.formats;

import cs.java.collections.CSList;
import cs.java.lang.CSLang;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.common.Name;

import java.util.Collections;
import java.util.Comparator;

import static cs.java.lang.CSLang.asInt;
import static cs.java.lang.CSLang.list;

public class Formats extends ListData<Format> {
	public Formats() { super("formats", Format.class); }
	public CSList<Format> prepareFilteredFormats(Name organisation, Name discipline) {
		_filteredFormats = list();
		for (Format format : values()) {
			if (format.days().count() == 0) {
				// Formats without days are only logged here, not dropped, and containsDiscipline
				// lets them pass any discipline filter.
				CSLang.info("prepareFilteredFormats format.days().count() == 0"+format.id());
			}
			// A format is skipped when an organisation is given and its unboxed organisationId
			// differs from the organisation id. When the organisation or discipline is absent, the
			// matching check is skipped.
			if (CSLang.is(organisation) && format.organisationId() != (asInt(organisation.id())))
				 ; // do nothing
			else if (CSLang.is(discipline) && !format.containsDiscipline(discipline.id())) { }
			else {
				_filteredFormats.add(format);
			}
		}
		// Sorts by name, so for example "Indoor" comes before "Outdoor".
		Collections.sort(_filteredFormats, Comparator.comparing(Format::name));
		return _filteredFormats;
	}
	/**
	 * Returns null until prepareFilteredFormats has run; after that, it returns the list from the
	 * most recent call.
	 */
	public CSList<Format> filteredFormats() { return _filteredFormats; }
	private CSList<Format> _filteredFormats;
}
