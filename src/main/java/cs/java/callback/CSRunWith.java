package cs.java.callback;

/**
 * A callback that receives one value.
 */
public interface CSRunWith<T>
{
    public void run(T value);
}
