package cs.rcherz.application.server.data.competition.edit;

import cs.android.json.CSJSONData;

/**
 * A user loaded on a scoring device.
 */
public class ManagementDeviceLoadedUser extends CSJSONData
{
}
