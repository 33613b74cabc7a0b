package cs.java.lang;

/**
 * Anything a search can match: searchString is the text the query is looked for in.
 */
public interface CSSearch
{
    public String searchString();
}
