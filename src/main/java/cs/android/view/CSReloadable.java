/*
 * A single reload() call for anything that can refresh its content.
 */
package cs.android.view;

public interface CSReloadable
{
    public void reload();
}
