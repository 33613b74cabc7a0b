/*
 * Keeps registrations in an insertion-ordered list, and fire calls them in that order.
 * Registration is an inner class, so cancel removes itself from the owning event's list; active
 * only flips a flag that fire reads.
 */
package cs.java.event;

import java.util.ArrayList;
import java.util.List;

public class CSEventImpl<T> implements CSEvent<T>
{
    private final List<Registration> _registrations = new ArrayList<>();

    @Override
    public CSEventRegistration add(CSEventListener<? super T> listener)
    {
        Registration registration = new Registration(listener);
        _registrations.add(registration);
        return registration;
    }

    /**
     * Listeners added or canceled while firing take effect from the next fire.
     */
    @Override
    public void fire(T argument)
    {
        // Iterating a copy lets a listener add or cancel from inside onEvent without a
        // ConcurrentModificationException; a registration added now is first reached on the next
        // fire, while the _canceled flag still skips one canceled earlier in this pass.
        for (Registration registration : new ArrayList<>(_registrations))
            if (!registration._canceled && registration._active) registration._listener.onEvent(registration, argument);
    }

    private class Registration implements CSEventRegistration
    {
        private final CSEventListener<? super T> _listener;
        private boolean _canceled;
        private boolean _active = true;

        Registration(CSEventListener<? super T> listener)
        {
            _listener = listener;
        }

        @Override
        public void cancel()
        {
            _canceled = true;
            _registrations.remove(this);
        }

        @Override
        public boolean isCanceled()
        {
            return _canceled;
        }

        @Override
        public void active(boolean active)
        {
            _active = active;
        }
    }
}
