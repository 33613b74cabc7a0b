package cs.java.callback;

/**
 * A callback that receives two values.
 */
public interface CSRunWithWith<A, B>
{
    public void run(A first, B second);
}
