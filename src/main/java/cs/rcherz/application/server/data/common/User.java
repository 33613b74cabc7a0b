/*
 * Exposes a user's first and last names from the snake_case keys first_name and last_name, and
 * overrides the display name so it joins them with one space.
 */
package cs.rcherz.application.server.data.common;

import cs.rcherz.data.common.Name;

import static cs.java.lang.CSLang.*;

public class User extends Name {

    public String firstName() {
        return getString("first_name");
    }

    public String lastName() {
        return getString("last_name");
    }

    @Override
    public String name() {
        // Example: first_name "A" and last_name "B" give "A B". A missing part still leaves the
        // space in place.
        return stringf("%s %s", firstName(), lastName());
    }
}
