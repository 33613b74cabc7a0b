/*
 * Bundles the three values of an activity result, the request code, the result code and the
 * returned intent, so controllers get them as one object.
 */
package cs.android.viewbase;

import android.content.Intent;

public class CSActivityResult
{
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public CSActivityResult(int requestCode, int resultCode, Intent data)
    {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
