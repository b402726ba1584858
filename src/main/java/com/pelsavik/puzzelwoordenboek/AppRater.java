/*
 * Counts launches in its own "apprater" preferences and, once there have been at least seven
 * launches and three days have passed since the first recorded one, shows a rating dialog on every
 * launch. app_launched stores the new count and the first-launch time before testing them, so the
 * launch that reaches both limits prompts at once. Beoordelen and Nee, bedankt both set
 * dontshowagain, after which app_launched returns at the top. Later stores nothing, so the dialog
 * comes back on the next launch.
 */
package com.pelsavik.puzzelwoordenboek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been started often enough over enough days. The
 * counts live in preferences of their own.
 */
public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;
    private final static long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no launch time is stored yet, so this launch starts the three-day wait.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launchCount)
                .putLong("date_firstlaunch", firstLaunch).commit();

        // Example: count 7 with a first launch four days ago prompts; count 11 with the first
        // launch just now does not, and neither does count 1 ten days on.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Beoordeel Puzzelwoordenboek")
                .setMessage("Vindt u Puzzelwoordenboek handig? Geef het dan een beoordeling. "
                        + "Het kost maar even tijd. Bedankt voor uw steun!")
                .setPositiveButton("Beoordelen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is committed before the store is opened, so it is kept even if
                        // starting the view fails.
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id="
                                        + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Nee, bedankt", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
