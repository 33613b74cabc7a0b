/*
 * Read-only view of a participation's "locationInfo" object: contact, address and deadline strings
 * by key, a geo position built once from "gpsLat" and "gpsLon", and a one-line address.
 */
package cs.rcherz.application.server.data.competition.participation;

import cs.rcherz.data.common.GeoPosition;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ParticipationLocation extends ServerData
{
    private GeoPosition _geoPosition;

    public String id()
    {
        return getString("id");
    }

    public String name()
    {
        return getString("name");
    }

    public String additionalInfo()
    {
        return getString("additionalInfo");
    }

    /**
     * Built on the first call from this object's "gpsLat" and "gpsLon" keys and kept in the field
     * for later calls.
     */
    public GeoPosition geoPosition()
    {
        if (no(_geoPosition))
            return _geoPosition = new GeoPosition(this, "gpsLat", "gpsLon");

        return _geoPosition;
    }

    public String street()
    {
        return getString("street");
    }

    public String city()
    {
        return getString("city");
    }

    public String zip()
    {
        return getString("zip");
    }

    public String country()
    {
        return getString("country");
    }

    public String contactPersonName()
    {
        return getString("contactPersonName");
    }

    public String contactPersonEmail()
    {
        return getString("contactPersonEmail");
    }

    public String contactPersonPhone()
    {
        return getString("contactPersonPhone");
    }

    public String entryDeadline()
    {
        return getString("entryDeadline");
    }

    public String facilityAddress()
    {
        return getString("facilityAddress");
    }

    /**
     * Joins street, city, country and zip in that order through stringify with ", ";
     * facilityAddress() is not part of it.
     */
    public String fullAddress()
    {
        return stringify(", ", street(), city(), country(), zip());
    }
}
