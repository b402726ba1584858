/*
 * Drives MainActivity through its real layout and the copied puzzel database. The tests type into
 * the zoek and aantal fields, click send or press Enter, and then read back the header and rows
 * that the list adapter builds. type idles the main looper after each change, so posted work such
 * as a live-search result is delivered before any assertion. Preferences and the database persist
 * across the starts within one test, so a second start sees what the first one left behind.
 */
package com.pelsavik.puzzelwoordenboek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // The live search's background query runs at once; its result still comes via the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup runs create through resume. The controller is kept so a test can pause and resume this
     * same activity.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        // Idling runs the work that setText posted, such as a live search's result, so the next
        // assertion sees the updated list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String text) {
        type(R.id.zoek, text);
        // Text is set and idled first, so any live search it starts has finished before the click
        // starts its own search.
        main.findViewById(R.id.send).performClick();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.list);
    }

    /** The rows as the list shows them; position 0 is the header. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // A null convertView inflates a fresh row each time, so the rows reflect the current data
        // and font settings.
        for (int i = 1; i < list().getAdapter().getCount(); i++) {
            rows.add(((TextView) list().getAdapter().getView(i, null, list())).getText().toString());
        }
        return rows;
    }

    /**
     * Reads one TextView of the header at position 0: header_titel holds the searched text, and
     * header_result holds "N Resultaten gevonden".
     */
    private String header(int id) {
        return ((TextView) list().getAdapter().getView(0, null, list()).findViewById(id))
                .getText().toString();
    }

    @Test
    public void startShowsSearchScreenOnCopiedDatabaseAndHelpOnlyOnFirstRun() {
        start();
        assertTrue(main.findViewById(R.id.zoek) instanceof EditText);
        assertTrue(main.findViewById(R.id.aantal) instanceof EditText);
        assertEquals("Zoek", ((TextView) main.findViewById(R.id.send)).getText().toString());
        assertEquals(list().getEmptyView(), main.findViewById(R.id.empty));
        // After the first start, puzzel.db sits at the database path, which is where
        // createDataBase copies the asset.
        assertTrue(main.getDatabasePath("puzzel.db").exists());
        assertEquals(HelpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second start in the same test launches nothing, so help appears only once.
        start();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exactSearchShowsHeaderAndAnswersGroupedByLength() {
        start();
        search("Huisdier");
        assertEquals("Huisdier", header(R.id.header_titel));
        assertEquals("1 Resultaten gevonden", header(R.id.header_result));
        // One row holds the description, then each answer length followed by its answers, such as
        // 3KAT then 4HOND. Answers of the same length are joined by " , ", as in 5AREND , HAVIK.
        assertEquals("Huisdier 3KAT 4HOND 5CAVIA 6KONIJN 7HAMSTER ", rows().get(0));

        type(R.id.zoek, "roofvogel");
        // Enter on the zoek field runs the same search as the button.
        main.findViewById(R.id.zoek).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("1 Resultaten gevonden", header(R.id.header_result));
        assertEquals("Roofvogel 3UIL 4VALK 5AREND , HAVIK 7BUIZERD ", rows().get(0));
    }

    @Test
    public void emptySearchShowsToastAndRunsNoQuery() {
        start();
        main.findViewById(R.id.send).performClick();
        assertEquals("Vul a.u.b. een omschrijving in", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
    }

    @Test
    public void letterCountKeepsOnlyAnswersOfThatLength() {
        start();
        type(R.id.aantal, "4");
        search("huisdier");
        // With aantal 4, only 4HOND of the five Huisdier answers stays, and the row is still
        // shown; with 9, no answer matches.
        assertEquals("Huisdier 4HOND ", rows().get(0));

        type(R.id.aantal, "9");
        search("huisdier");
        assertEquals("0 Resultaten gevonden", header(R.id.header_result));

        // An 11-digit count does not fit an int, yet the search still completes and reports 0
        // results.
        type(R.id.aantal, "99999999999");
        search("huisdier");
        assertEquals("0 Resultaten gevonden", header(R.id.header_result));
    }

    @Test
    public void dotsMatchSingleLettersOfOneAnswer() {
        start();
        // Each dot stands for one letter of a single answer. k.t matches KAT in Huisdier and in
        // Muizenvanger, and KIT in Voegmiddel. A matched row keeps all its answers, as the full
        // Huisdier row shows.
        search("k.t");
        assertEquals("4 Resultaten gevonden", header(R.id.header_result));
        assertEquals("Huisdier 3KAT 4HOND 5CAVIA 6KONIJN 7HAMSTER ", rows().get(0));
        assertEquals("Muizenvanger 3KAT ", rows().get(1));
        assertEquals("Voegmiddel 3KIT ", rows().get(2));
    }

    @Test
    public void liveSearchFillsListPastFourCharactersAndEmptiesItOtherwise() {
        start();
        type(R.id.zoek, "hoofdstad");
        // Typing alone runs the search here, with no click, once the text is longer than four
        // characters.
        assertEquals("5 Resultaten gevonden", header(R.id.header_result));
        assertEquals(5, rows().size());

        type(R.id.aantal, "4");
        // Changing aantal reruns the live search; with 4, the same text leaves 3 rows.
        assertEquals(3, rows().size());

        // A query still running when the text drops to four characters shows nothing.
        ((EditText) main.findViewById(R.id.aantal)).setText("");
        type(R.id.zoek, "hoof");
        assertEquals(0, rows().size());
    }

    @Test
    public void listDisplayListsDescriptionsAndOpensWordScreen() {
        // With oudeweergave off, the list shows bare descriptions. firstrun false stops help from
        // starting, so the next started activity read below is the word screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstrun", false).putBoolean("pref_key_oudeweergave", false).commit();
        start();
        type(R.id.zoek, "rivier in");
        assertEquals(List.of("rivier in nederland", "rivier in duitsland", "rivier in italië"), rows());

        // Typing on while a query runs leaves the list that a click reads as shown.
        ((EditText) main.findViewById(R.id.zoek)).setText("rivier in d");
        // Position 2 is "rivier in duitsland", the second description, because position 0 is the
        // header.
        shadowOf(list()).performItemClick(2);
        Intent woord = shadowOf(main).getNextStartedActivity();
        assertEquals(WoordActivity.class.getName(), woord.getComponent().getClassName());
        assertEquals("rivier in duitsland", woord.getStringExtra("omschrijving"));

        // In this display, an exact search opens the word screen straight away with the typed
        // text.
        search("niet oud");
        assertEquals("niet oud", shadowOf(main).getNextStartedActivity().getStringExtra("omschrijving"));
    }

    @Test
    public void settingsOpenFromMenuAndApplyOnResume() {
        start();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        search("huisdier");
        TextView title = (TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.header_titel);
        TextView row = (TextView) list().getAdapter().getView(1, null, list());
        // The default settings give a 30px title and 20px rows, with fast scroll on and roman.ttf
        // as the typeface; Robolectric's density of 1 makes px equal to sp.
        assertEquals(30f, title.getTextSize(), 0.01f);
        assertEquals(20f, row.getTextSize(), 0.01f);
        assertTrue(ReflectionHelpers.<Boolean>getField(list(), "mFastScrollEnabled"));
        assertEquals(uk.co.chrisjenx.calligraphy.TypefaceUtils.load(main.getAssets(), "fonts/roman.ttf"),
                row.getTypeface());

        // Settings are written while the activity is paused, and resume applies them. Groot gives
        // 33 and 22, which is 10% above the defaults.
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(SettingsActivity.KEY_PREF_OUDEWEERGAVE, false)
                .putBoolean(SettingsActivity.KEY_PREF_AUTOAANVUL, false)
                .putBoolean(SettingsActivity.KEY_PREF_SNELSCROLL, false)
                .putString(SettingsActivity.KEY_PREF_LETTERTYPE, "Groot")
                .putString(SettingsActivity.KEY_PREF_FONTTYPE, "Standaard").commit();
        controller.resume();

        search("huisdier");
        row = (TextView) list().getAdapter().getView(1, null, list());
        assertEquals("huisdier", row.getText().toString());
        // title is the header view fetched before the pause, so its size changing to 33 shows that
        // this same header view is restyled, not replaced.
        assertEquals(33f, title.getTextSize(), 0.01f);
        assertEquals(22f, row.getTextSize(), 0.01f);
        assertFalse(ReflectionHelpers.<Boolean>getField(list(), "mFastScrollEnabled"));
        assertFalse(uk.co.chrisjenx.calligraphy.TypefaceUtils.load(main.getAssets(), "fonts/roman.ttf")
                .equals(row.getTypeface()));
        // Under these settings, typing hoofdstad, which filled five rows in the live-search test,
        // leaves no rows.
        type(R.id.zoek, "hoofdstad");
        assertEquals(0, rows().size());
    }

    @Test
    public void shareStartsChooserWithAppLink() {
        start();
        // Takes the first-run help launch off the queue, so the next call returns the chooser.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.action_delen);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Kies een app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text carries the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.pelsavik.puzzelwoordenboek"));
    }

    @Test
    public void addedDescriptionIsFound() {
        start();
        // createNewValue stores a description with comma-separated answers in the live database.
        // The row then groups LOPER and TOREN under 5 and KONING under 6.
        MainActivity.datasource.createNewValue("schaakstuk", "loper,toren,koning");
        search("schaakstuk");
        assertEquals("Schaakstuk 5LOPER , TOREN 6KONING ", rows().get(0));
        // "schaak" is longer than four characters, so the live search finds the new row as a
        // prefix match.
        type(R.id.zoek, "schaak");
        assertEquals(1, rows().size());
    }
}
