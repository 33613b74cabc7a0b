/*
 * One competitor's line in the final order, used for user lookup and search. userName() joins
 * first and last name with a space, and searchString() combines that name, the id and the total
 * sum so a search can match on any of them.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class ResultsFinalRoundFinalOrderResultSummary extends ServerData implements CSSearch, CSUser
{
    /**
     * Comes from the entry's key(), not from a "userId" field.
     */
    @Override
    public String userId()
    {
        return key();
    }

    @Override
    public String searchString()
    {
        return stringf("%s %s %s", userName(), userId(), totalSum());
    }

    @Override
    public String userName()
    {
        return stringf("%s %s", firstName(), lastName());
    }

    public String arrowsShot()
    {
        return getString("arrowsShot");
    }

    public String endMaxHits()
    {
        return getString("endMaxHits");
    }

    public String firstName()
    {
        return getString("firstName");
    }

    public String lastName()
    {
        return getString("lastName");
    }

    public String max()
    {
        return getString("max");
    }

    public String name()
    {
        return getString("name");
    }

    public String sum()
    {
        return getString("sum");
    }

    public String position()
    {
        return getString("position");
    }

    public String totalMax()
    {
        return getString("totalMax");
    }

    public String totalSum()
    {
        return getString("totalSum");
    }
}
