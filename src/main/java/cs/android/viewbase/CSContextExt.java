/*
 * Opens a URL in whatever app handles a VIEW intent for it; the new-task flag lets it start from a
 * context that isn't an activity.
 */
package cs.android.viewbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CSContextExt
{
    private CSContextExt()
    {
    }

    public static void openUrl(Context context, String url)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
