package cs.android.view;

/**
 * A page of a CSPagerController; the title shows on its tab.
 */
public interface CSPagerPage
{
    public String csPagerControllerTitle();
}
