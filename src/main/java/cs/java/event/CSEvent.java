package cs.java.event;

/**
 * Something listeners can subscribe to. Each listener gets its own registration, which it can
 * cancel, even from inside its own call.
 */
public interface CSEvent<T>
{
    public CSEventRegistration add(CSEventListener<? super T> listener);

    public void fire(T argument);

    public interface CSEventListener<T>
    {
        public void onEvent(CSEventRegistration registration, T argument);
    }

    public interface CSEventRegistration
    {
        public void cancel();

        public boolean isCanceled();

        /**
         * An inactive listener is skipped when the event fires, until it is made active again.
         */
        public void active(boolean active);
    }
}
