/*
 * Shared application model reached through the static model() accessor. It holds the settings, the
 * server connection, the location manager, a lazily created clock, and a pending command with its
 * argument. A successful login stores the user name as the settings id, and logout resets the
 * settings before logging out of the server.
 */
package cs.rcherz.application.model;

import cs.rcherz.application.server.AppServer;
import cs.rcherz.application.server.data.UserData;
import cs.rcherz.model.main.LocationManager;
import cs.rcherz.model.main.RcherzModel;

import static cs.java.lang.CSLang.no;

public abstract class AppModel extends RcherzModel
{
    private Clock _clock;
    private String _command;
    private String _argument;
    private AppSettings _settings = new AppSettings();
    private AppServer _server = new AppServer(this);
    private LocationManager _locationManager = new LocationManager();

    public static AppModel model()
    {
        return (AppModel)_instance;
    }

    public String argument()
    {
        return _argument;
    }

    public void  clearCommand()
    {
        _argument=_command=null;
    }

    @Override
    public AppServer server()
    {
        // Recreates the server if the field was cleared; logout reads the field directly and does
        // not get this fallback.
        if(no(_server))
            _server = new AppServer(this);
        return _server;
    }

    public AppSettings settings()
    {
        return _settings;
    }

    public String command()
    {
        return _command;
    }

    public Clock clock()
    {
        if(no(_clock))
            _clock= new Clock();
        return _clock;
    }

    @Override
    public LocationManager location()
    {
        return _locationManager;
    }

    public void logout()
    {
        _settings.setDefault();
        _server.logout();
    }

    public void onLoginSuccess(UserData data)
    {
        _settings.setId(data.userName());
    }
}
