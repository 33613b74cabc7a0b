/*
 * Anything with a string id, read by CSLang.id and findById.
 */
package cs.java.lang;

public interface CSID
{
    public String id();
}
