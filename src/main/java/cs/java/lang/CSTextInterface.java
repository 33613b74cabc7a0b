package cs.java.lang;

/**
 * A text being built. The changing methods change this text and return it for chaining.
 */
public interface CSTextInterface extends CharSequence
{
    public CSTextInterface add(Object... parts);

    public CSTextInterface addSpace();

    public CSTextInterface addLine();

    public CSTextInterface deleteLast(int count);

    public CSTextInterface cut(int start, int end);

    public CSTextInterface leaveStart(int length);

    public CSTextInterface removeEnd(String suffix);
}
