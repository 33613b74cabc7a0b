/*
 * Contract for a user that exposes an identifier and a display name.
 */
package cs.java.lang;

public interface CSUser
{
    public String userId();
    public String userName();
}
