package cs.java.callback;

/**
 * A callback with no argument.
 */
public interface CSRun
{
    public void run();
}
