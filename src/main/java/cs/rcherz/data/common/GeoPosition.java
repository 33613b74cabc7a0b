/*
 * Reads and writes a latitude/longitude pair stored as strings under caller-chosen keys. The pair
 * sits either directly in the given JSON or inside a nested object named by rootKey. Numeric
 * values come from parsing those strings each time latlng() is called, and nothing is cached.
 */
package cs.rcherz.data.common;

import com.google.android.gms.maps.model.LatLng;

import cs.android.json.CSJSONData;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class GeoPosition extends ServerData {
    private String _latKey;
    private String _lngKey;

    public GeoPosition(CSJSONData o, String rootKey, String latKey, String lngKey) {
        super(o, rootKey);
        _latKey = latKey;
        _lngKey = lngKey;
    }

    public GeoPosition(CSJSONData o, String latKey, String lngKey) {
        super(o);
        _latKey = latKey;
        _lngKey = lngKey;
    }

    public String lat() {
        return getString(_latKey);
    }

    public String lng() {
        return getString(_lngKey);
    }

    public boolean hasPosition() {
        // Both latitude() and longitude() go through latlng(), so each string is parsed twice
        // here.
        return allSet(latitude(), longitude());
    }

    public LatLng latlng() {
        return new LatLng(asDouble(lat()), asDouble(lng()));
    }

    public double latitude() {
        return latlng().latitude;
    }

    public double longitude() {
        return latlng().longitude;
    }

    public void setLat(String value) {
        put(_latKey, value);
    }

    public void setLng(String value) {
        put(_lngKey, value);
    }

    public void setLatLng(LatLng value) {
        // Values are stored as strings so that lat() and lng() read them back in the same form as
        // server data.
        setLat(stringify(value.latitude));
        setLng(stringify(value.longitude));
    }
}
