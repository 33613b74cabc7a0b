/*
 * Anything with a name; CSLang.toNames collects these into a list.
 */
package cs.java.lang;

public interface CSName
{
    public String name();
}
