/*
 * Reads and writes a competition's address fields, country and map position over the JSON object
 * it is given, with the position handled by a lazily created GeoPosition.
 */
package cs.rcherz.data.competition;

import cs.android.json.CSJSONData;
import cs.rcherz.data.common.Country;
import cs.rcherz.data.common.GeoPosition;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class CompetitionLocation extends ServerData {
    private GeoPosition _geoPosition;

    public CompetitionLocation(CSJSONData data) { super(data.asJSONObject());}

    public String countryName() { return getString("countryName"); }

    public String countryCode() { return getString("countryCode"); }

    public String city() { return getString("city"); }

    public String address() { return getString("address"); }

    public String zipCode() { return getString("zipCode"); }

    public String fullAddress() {
        // Joins address, city and country name with commas, e.g. "Main 1, Town, Land".
        return stringify(", ", address(), city(), countryName());
    }

    public GeoPosition geo() {
        // Coordinates sit in a nested geoPosition object under the keys lat and lon.
        if(no(_geoPosition)) return _geoPosition = new GeoPosition(this, "geoPosition", "lat", "lon");
        return _geoPosition;
    }

    public void setCountry(Country country) {
        // The country's id is stored as the country code.
        put("countryName",country.name());
        put("countryCode",country.id());
    }

    public void setAddress(String value) {
        put("address", value);
    }

    public void setCity(String value) {
        put("city", value);
    }

    public void setZip(String value) {
        put("zipCode", value);
    }
}
