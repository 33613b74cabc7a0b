/*
 * Qualification category settings: the distance list and end parameters, from which max() and
 * secondMax() read the "max" and "second_max" values on each call without caching.
 */
package cs.rcherz.application.server.data.competition.results;

import cs.android.json.CSJSONData;
import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

public class ResultsQualificationCategoryInfo extends ServerData
{
    public CSList<String> distances()
    {
        return getList("distances");
    }

    public CSJSONData endParams()
    {
        return getData("endParams"); // max, second_max
    }

    public String max()
    {
        return getString(endParams(), "max");
    }

    public String secondMax()
    {
        return getString(endParams(), "second_max");
    }

}
