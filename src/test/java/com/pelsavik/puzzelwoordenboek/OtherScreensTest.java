/*
 * Tests the word, settings and help screens, and the rating prompt that each MainActivity start
 * triggers. startMain builds a full MainActivity, and the word screen later follows that
 * activity's aantal field. click presses a dialog button and idles the looper so the click's work
 * runs. It then resets ShadowAlertDialog, so getLatestAlertDialog stays null until a new dialog is
 * shown.
 */
package com.pelsavik.puzzelwoordenboek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void wordScreenListsAnswersUnderOneHeaderPerLetterCount() {
        MainActivity main = startMain();
        Intent intent = new Intent(main, WoordActivity.class).putExtra("omschrijving", "roofdier");
        // The omschrijving extra picks the description whose answers are listed, and it also
        // becomes the action bar title.
        WoordActivity woord = Robolectric.buildActivity(WoordActivity.class, intent).setup().get();
        assertEquals("roofdier", woord.getSupportActionBar().getTitle());
        StickyListHeadersListView list = (StickyListHeadersListView) woord.findViewById(R.id.list);
        MyArrayAdapter adapter = (MyArrayAdapter) list.getAdapter();
        assertEquals(6, adapter.getCount());
        // There are six answers. Positions 1 and 2 share a header id, and the last, at 5, has id
        // 6, which is its parsed letter count.
        assertEquals("LYNX", ((TextView) adapter.getView(2, null, list)).getText().toString());
        assertEquals("4 letters", ((TextView) adapter.getHeaderView(2, null, list)).getText().toString());
        assertEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertEquals(6, adapter.getHeaderId(5));

        shadowOf(woord).clickMenuItem(android.R.id.home);
        assertTrue(woord.isFinishing());

        ((EditText) main.findViewById(R.id.aantal)).setText("6");
        woord = Robolectric.buildActivity(WoordActivity.class, intent).setup().get();
        adapter = (MyArrayAdapter) ((StickyListHeadersListView) woord.findViewById(R.id.list)).getAdapter();
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void settingsScreenHoldsTheFivePreferences() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
        assertEquals("Lettergrootte",
                settings.findPreference(SettingsActivity.KEY_PREF_LETTERTYPE).getTitle().toString());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void helpOpensFromMenuAndUpClosesIt() {
        MainActivity main = startMain();
        // Takes the first-run help launch off the queue, so the menu's launch is the one that is
        // read.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.action_help);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("Help", help.getSupportActionBar().getTitle());
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
    }

    @Test
    public void rateDialogWaitsForLaunchesAndDaysThenNeverStopsIt() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstrun", false).commit();
        // The first launch was ten days ago but no count is stored, so this start makes the count
        // 1, below 7, and no dialog appears.
        prefs.edit().putLong("date_firstlaunch", now - 10 * 24 * 3600 * 1000L).commit();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The count of 10 becomes 11, but the first launch is now, short of the three days.
        prefs.edit().putLong("launch_count", 10).putLong("date_firstlaunch", now).commit();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Four days back, with the count becoming 12, meets both limits.
        prefs.edit().putLong("date_firstlaunch", now - 4 * 24 * 3600 * 1000L).commit();
        startMain();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Later stores nothing, so the next start (count 13) prompts again, and Beoordelen opens
        // the store page for the package.
        click(AlertDialog.BUTTON_NEUTRAL);
        MainActivity main = startMain();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pelsavik.puzzelwoordenboek"),
                store.getData());

        // Beoordelen set the flag. Clearing it lets this start prompt, Nee, bedankt sets it again,
        // and the final start shows nothing.
        prefs.edit().putBoolean("dontshowagain", false).commit();
        startMain();
        click(AlertDialog.BUTTON_NEGATIVE);
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
