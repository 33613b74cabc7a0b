package cs.java.event;

/**
 * A listener that only needs to know the event happened.
 */
public abstract class CSListenerRun implements CSEvent.CSEventListener<Object>
{
    public abstract void run();

    @Override
    public void onEvent(CSEvent.CSEventRegistration registration, Object argument)
    {
        run();
    }
}
