/*
 * Reads one competitor's shoot-up summary, made up of endMaxHits, sum, max and the names, from
 * camelCase keys. The user id is the exception and comes from the snake_case key "user_id".
 */
package cs.rcherz.application.server.data.competition.results;

import cs.java.lang.CSLang;
import cs.java.lang.CSSearch;
import cs.java.lang.CSUser;
import cs.rcherz.data.main.ServerData;

public class ResultsShootUpResultSummary extends ServerData
        implements CSSearch, CSUser {

    public String endMaxHits() {
        return getString("endMaxHits");
    }

    public String firstName() {
        return getString("firstName");
    }

    public String lastName() {
        return getString("lastName");
    }

    public String sum() {
        return getString("sum");
    }

    public String max() {
        return getString("max");
    }

    @Override
    public String searchString() {
        // Search matches only the full name and the user id; the score fields are left out of the
        // search text.
        return CSLang.stringf("%s %s",
                userName(),
                userId());
    }

    @Override
    public String userId() {
        return getString("user_id");
    }

    @Override
    public String userName() {
        return CSLang.stringf("%s %s", firstName(), lastName());
    }
}
