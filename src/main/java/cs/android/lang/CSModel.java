/*
 * Names a model; the base model returns its package name.
 */
package cs.android.lang;

public interface CSModel
{
    public String name();
}
