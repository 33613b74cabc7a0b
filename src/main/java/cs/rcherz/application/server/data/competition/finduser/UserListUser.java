/*
 * Read-only view of one user entry in a club section; each accessor returns the string stored
 * under the matching key, with no parsing, conversion or defaults of its own.
 */
package cs.rcherz.application.server.data.competition.finduser;

import cs.rcherz.data.main.ServerData;

public class UserListUser extends ServerData
{
    public String userId()
    {
        return getString("userId");
    }

    public String userName()
    {
        return getString("userName");
    }

    public String userImage()
    {
        return getString("userImage");
    }

    public String countryName()
    {
        return getString("countryName");
    }

    public String email()
    {
        return getString("email");
    }

    public String birthDate()
    {
        return getString("birthDate");
    }

    public String countryCode()
    {
        return getString("countryCode");
    }
}
