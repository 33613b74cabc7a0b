/*
 * Results category read from the payload's "key" and "type" fields.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.rcherz.data.common.Name;

public class ResultsCategoryItem extends Name
{
    @Override
    public String key()
    {
        return getString("key");
    }

    /**
     * A missing type or any value other than "2", such as "1", gives false.
     */
    public boolean isTeam()
    {
        return "2".equals(getString("type"));
    }
}
