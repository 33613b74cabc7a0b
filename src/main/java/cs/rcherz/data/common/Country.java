package cs.rcherz.data.common;

/**
 * A country: its id is the lowercase two-letter code.
 */
public class Country extends Name
{
    public Country(String id, String name)
    {
        super(id, name);
    }

    public Country()
    {
    }
}
