package cs.android.viewbase;

/**
 * A layout resource, typed so it can't be mistaken for a view id.
 */
public class CSLayoutId
{
    public final int id;

    public CSLayoutId(int id)
    {
        this.id = id;
    }
}
