/*
 * Collects registrations from any number of events so that one cancel ends them all; addAll
 * returns this for chaining.
 */
package cs.java.event;

import cs.java.event.CSEvent.CSEventRegistration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registrations that end together.
 */
public class CSEventRegistrations
{
    private final List<CSEventRegistration> _registrations = new ArrayList<>();

    public CSEventRegistrations addAll(CSEventRegistration... registrations)
    {
        _registrations.addAll(Arrays.asList(registrations));
        return this;
    }

    public void cancel()
    {
        for (CSEventRegistration registration : _registrations) registration.cancel();
        // Clearing after cancelling makes a second cancel do nothing and leaves the holder ready
        // to collect new registrations.
        _registrations.clear();
    }
}
