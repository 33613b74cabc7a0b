/*
 * Wraps the server's country list, which is parsed once on first access and then cached, and
 * offers lookup by code and a list of display names in list order.
 */
package cs.rcherz.data.common;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class Countries extends ServerData {
    private CSList<Country> _countries;

    public CSList<Country> countries() {
        return is(_countries) ? _countries : (_countries = createList(Country.class, "countries"));
    }

    public Country findByCode(String code) {
        for (Country c : countries()) {
            // Ids are compared with the lower-cased code, so "CZ" matches id "cz". When nothing
            // matches, the first country is returned.
            if (equal(c.id(), code.toLowerCase()))
                return c;
        }
        return countries().at(0);
    }
    
    public CSList<String> getNames() {
        CSList<String> result = list();
        for(Country c : countries())
            result.add(c.name());
        return result;
    }
}
