package cs.java.callback;

/**
 * The same callback as CSRunWith under its older name, so both are accepted wherever a CSRunWith is.
 */
public interface CSCallWith<T> extends CSRunWith<T>
{
}
