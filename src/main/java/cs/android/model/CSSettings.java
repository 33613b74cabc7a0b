/*
 * Reads and writes settings in the SharedPreferences file named by _name, storing every value as
 * text and parsing it on load. Callers share one instance from settings(), so setId or setDefault
 * changes the file for every later call; setId("42"), for example, switches to "settings_42".
 * Writes use apply, so they reach disk asynchronously.
 */
package cs.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import cs.android.CSAndroidApplication;
import cs.android.json.CSJSONData;
import cs.android.json.CSJSONObject;
import cs.android.json.CSJSONType;

import static cs.java.lang.CSLang.json;

/**
 * Persistent settings in SharedPreferences, every value kept as text. setId switches to a store of
 * that id's own (the logged-in user's) and setDefault back to the shared one.
 */
public class CSSettings
{
    private static final String DEFAULT_NAME = "settings";
    private static CSSettings _settings;
    private String _name = DEFAULT_NAME;

    public static CSSettings settings()
    {
        if (_settings == null) _settings = new CSSettings();
        return _settings;
    }

    private SharedPreferences preferences()
    {
        // The file is looked up again on each call, so a name change takes effect at once; this
        // needs the Application to have run onCreate first.
        return CSAndroidApplication.applicationInstance().getSharedPreferences(_name, Context.MODE_PRIVATE);
    }

    public void setId(String id)
    {
        _name = DEFAULT_NAME + "_" + id;
    }

    public void setDefault()
    {
        _name = DEFAULT_NAME;
    }

    public String loadString(String key)
    {
        return preferences().getString(key, null);
    }

    public boolean loadBoolean(String key)
    {
        return loadBoolean(key, false);
    }

    public boolean loadBoolean(String key, boolean defaultValue)
    {
        // Any stored text other than "true" (in any case) reads as false; a missing key gives the
        // default.
        return has(key) ? Boolean.parseBoolean(loadString(key)) : defaultValue;
    }

    public int integer(String key)
    {
        return integer(key, 0);
    }

    public int integer(String key, int defaultValue)
    {
        try
        {
            // A missing key passes null to parseInt, which throws NumberFormatException, so it
            // also yields the default.
            return Integer.parseInt(loadString(key));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public CSJSONObject loadObject(String key)
    {
        CSJSONType value = has(key) ? json(loadString(key)) : null;
        return value == null ? null : value.asObject();
    }

    public <T extends CSJSONData> T load(T target, String key)
    {
        // A missing key loads null, which CSJSONData.load turns into an empty object.
        target.load(loadObject(key));
        return target;
    }

    public void save(String key, String value)
    {
        preferences().edit().putString(key, value).apply();
    }

    public void save(String key, boolean value)
    {
        save(key, String.valueOf(value));
    }

    public void save(String key, int value)
    {
        save(key, String.valueOf(value));
    }

    public void save(String key, CSJSONData value)
    {
        save(key, value.toString());
    }

    public boolean has(String key)
    {
        return preferences().contains(key);
    }

    public void clear(String key)
    {
        preferences().edit().remove(key).apply();
    }

    public void clearCredentials()
    {
        clear("username");
        clear("password");
    }
}
