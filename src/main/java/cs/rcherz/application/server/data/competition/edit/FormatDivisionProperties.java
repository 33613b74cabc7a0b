/*
 * Holds the per-format division settings under the divisionSettings key and finds the entry for a
 * given format id. The list is built on first use and cached in _list. getForFormatId scans it in
 * order and returns the first entry whose formatId matches, or null when none does.
 */
package cs.rcherz.application.server.data.competition.edit;

import cs.rcherz.data.main.ServerData;

import java.util.List;

import static cs.java.lang.CSLang.*;

public class FormatDivisionProperties extends ServerData {

    private List<DivisionProperties> _list;

    public List<DivisionProperties> list() {
        if (no(_list))
            _list = createList(DivisionProperties.class, "divisionSettings");
        return _list;
    }

    public DivisionProperties getForFormatId(String formatId) {
        for (DivisionProperties properties : list())
            if (equal(properties.formatId(), formatId))
                return properties;
        return null;
    }
}
