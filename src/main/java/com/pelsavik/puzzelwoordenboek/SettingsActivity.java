/*
 * Shows the app's preference screen from R.xml.preferences under a coloured action bar whose up
 * arrow closes the screen. The base context is wrapped by Calligraphy so that its custom fonts
 * reach these views.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends SherlockPreferenceActivity {
    /**
     * Shared key strings for reading these settings elsewhere; preference values are stored under
     * the keys declared in the XML, so the two must match.
     */
    public static final String KEY_PREF_SNELSCROLL = "pref_key_snelscroll";
    public static final String KEY_PREF_OUDEWEERGAVE = "pref_key_oudeweergave";
    public static final String KEY_PREF_AUTOAANVUL = "pref_key_autoaanvul";
    public static final String KEY_PREF_FONTTYPE = "pref_key_fonttype";
    public static final String KEY_PREF_LETTERTYPE = "pref_key_lettertype";

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0099cc")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Uses the older PreferenceActivity API, which is why the deprecation warning is
        // suppressed above.
        addPreferencesFromResource(R.xml.preferences);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item is the action bar's up arrow; finishing returns to the screen that opened
        // this one.
        switch(item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Calligraphy needs to wrap the context before any view is inflated, and attachBaseContext
     * runs before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

                super.attachBaseContext(new CalligraphyContextWrapper(newBase));
            }
}
