package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook activity-result router, written for this app. No Facebook activity
 * is ever started, so no result is its own.
 */
public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory
    {
        public static CallbackManager create()
        {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
