package cs.java.model;

/**
 * What a login needs.
 */
public interface CSCredentials
{
    public String getUsername();

    public String getPassword();
}
