package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

/**
 * Small working replacement for the RateThisApp library, written for this app: counts launches
 * and the days since the first one, and asks for a rating once both pass their thresholds.
 */
public class RateThisApp
{
    private static final int LAUNCHES_BEFORE_ASKING = 10;
    private static final int DAYS_BEFORE_ASKING = 7;
    private static final String PREFERENCES = "RateThisApp";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_FIRST_LAUNCH = "firstLaunchTime";
    private static final String KEY_STOPPED = "stopped";

    public static void onStart(Context context)
    {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit().putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1);
        if (!preferences.contains(KEY_FIRST_LAUNCH))
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        editor.apply();
    }

    public static void showRateDialogIfNeeded(Activity activity)
    {
        SharedPreferences preferences = preferences(activity);
        long since = System.currentTimeMillis() - preferences.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        if (preferences.getBoolean(KEY_STOPPED, false) || preferences.getInt(KEY_LAUNCHES, 0) < LAUNCHES_BEFORE_ASKING
                || since < TimeUnit.DAYS.toMillis(DAYS_BEFORE_ASKING))
            return;
        // The texts are fixed English strings here, where the library reads them from its own
        // string resources and ships translations.
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you take a moment to rate it? Thank you for your support!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    stop(activity);
                    openStorePage(activity);
                })
                // Later starts the count again, so it asks after as many launches and days.
                .setNeutralButton("Later", (dialog, which) -> preferences.edit().putInt(KEY_LAUNCHES, 0)
                        .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply())
                .setNegativeButton("No, thanks", (dialog, which) -> stop(activity))
                .show();
    }

    private static void stop(Context context)
    {
        preferences(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    private static void openStorePage(Activity activity)
    {
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
        catch (ActivityNotFoundException e)
        {
            // No store app: there is nowhere to rate.
        }
    }

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
