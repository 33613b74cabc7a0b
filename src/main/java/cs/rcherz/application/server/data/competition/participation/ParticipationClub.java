/*
 * Read-only view of a club record loaded from a participation's "club" object. The accessors
 * return raw strings under snake_case keys; fields such as approved and the shooting range flags
 * stay strings, so callers parse them themselves. The geo position is built once from the "lat"
 * and "lng" keys and cached, and fullAddress() combines four address accessors into one line.
 */
package cs.rcherz.application.server.data.competition.participation;

import cs.rcherz.data.common.GeoPosition;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ParticipationClub extends ServerData
{
    /**
     * Set on the first geoPosition() call and reused afterwards.
     */
    private GeoPosition _geoPosition;

    /**
     * Returns the raw string; no date parsing is done here.
     */
    public String activated_until()
    {
        return getString("activated_until");
    }

    public String admin_email()
    {
        return getString("admin_email");
    }

    public String additionalInfo()
    {
        return getString("additionalInfo");
    }

    public String approved()
    {
        return getString("approved");
    }

    public String city()
    {
        return getString("city");
    }

    public String contact_person()
    {
        return getString("contact_person");
    }

    public String country_code()
    {
        return getString("country_code");
    }

    public String created_time()
    {
        return getString("created_time");
    }

    public String description()
    {
        return getString("description");
    }

    public String display_email()
    {
        return getString("display_email");
    }

    public String enable_fb_status_sharing()
    {
        return getString("enable_fb_status_sharing");
    }

    public String facebook_url()
    {
        return getString("facebook_url");
    }

    public String flickr_url()
    {
        return getString("flickr_url");
    }

    public String google_url()
    {
        return getString("google_url");
    }

    public String has_indoor_shooting_range()
    {
        return getString("has_indoor_shooting_range");
    }

    public String has_outdoor_shooting_range()
    {
        return getString("has_outdoor_shooting_range");
    }

    /**
     * Created with this club object and the "lat" and "lng" key names; ParticipationLocation uses
     * "gpsLat" and "gpsLon" instead, so the two key sets are not interchangeable.
     */
    public GeoPosition geoPosition()
    {
        if (no(_geoPosition))
            return _geoPosition = new GeoPosition(this, "lat", "lng");

        return _geoPosition;
    }

    public String logo()
    {
        return getString("logo");
    }

    public String name()
    {
        return getString("name");
    }

    public String notifications_email()
    {
        return getString("notifications_email");
    }

    public String phone()
    {
        return getString("phone");
    }

    public String restrictions()
    {
        return getString("restrictions");
    }

    public String state_id()
    {
        return getString("state_id");
    }

    public String status_feed_id()
    {
        return getString("status_feed_id");
    }

    public String street()
    {
        return getString("street");
    }

    public String twitter_url()
    {
        return getString("twitter_url");
    }

    public String url()
    {
        return getString("url");
    }

    public String vkontakte_url()
    {
        return getString("vkontakte_url");
    }

    public String youtube_url()
    {
        return getString("youtube_url");
    }

    public String zipcode()
    {
        return getString("zipcode");
    }

    /**
     * Passes street, city, country code and zip code to stringify in that order with ", " as the
     * separator; how empty parts are treated is left to stringify.
     */
    public String fullAddress()
    {
        return stringify(", ", street(), city(), country_code(), zipcode());
    }
}
