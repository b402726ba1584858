/*
 * Runs the dictionary search screen: the search field and an optional count field feed queries to
 * the shared PuzzelData, and the results fill a ListView through OudeAdapter over Puzzelwoord
 * objects or OmschrijvingAdapter over strings, as the old-view preference picks. The Enter key and
 * the send button search on the UI thread through checkToSend and sendWithout. With auto-complete
 * on, typing past four characters starts a background databaseRequest instead. startPuzzellen must
 * run first, since the listeners, onResume and getAantal use the views and database it sets up.
 * fontType and fontSize are static so the adapters can read them.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MainActivity extends SherlockActivity {

	private int clickCount = 0;
	/**
	 * Static so the static getAantal can read it; it holds the view of the most recent
	 * startPuzzellen.
	 */
	private static EditText aantal;
	private EditText et;
	private OudeAdapter oudeAdapter;
	private OmschrijvingAdapter adapter;
	private ListView listView;
	private TextView tvTitle;
	private TextView tvResult;
	private LinearLayout progressBar;
	/**
	 * Backs OmschrijvingAdapter; each search replaces the list object rather than filling it, so a
	 * new adapter is built after every search.
	 */
	private ArrayList<String> woorden = new ArrayList<String>();
	/**
	 * Backs OudeAdapter and, like woorden, is swapped for each new result list.
	 */
	private ArrayList<Puzzelwoord> woordenOude = new ArrayList<Puzzelwoord>();
	/**
	 * Shared by the whole app; only startPuzzellen creates, opens and closes it.
	 */
	public static PuzzelData datasource;
	private InterstitialAd interstitial;
	private boolean isOudeWeergaveActive, isAutoAanvulActive, isSnelscroll;
	private String letterGrootte;
	public static String fontType;
	public static int fontSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppRater.app_launched(this);

		startPuzzellen();

	}

	private void startPuzzellen() {
		setContentView(R.layout.activity_main);

		// createDatabase is called before open, so the database exists before it is opened. The
		// connection of an earlier creation, for example before a rotation, is closed first.
		if (datasource != null) {
			datasource.close();
		}
		datasource = new PuzzelData(this);
		datasource.createDatabase();
		datasource.open();

		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		isOudeWeergaveActive = sharedPref.getBoolean("pref_key_oudeweergave",
				true);
		isAutoAanvulActive = sharedPref
				.getBoolean("pref_key_autoaanvul", true);
		isSnelscroll = sharedPref.getBoolean("pref_key_snelscroll", true);
		letterGrootte = sharedPref.getString("pref_key_lettertype", "Normaal");
		fontType = sharedPref.getString("pref_key_fonttype", "Oude stijl");

		// Must follow the read of isOudeWeergaveActive, because getFontSize picks its table from
		// that flag.
		fontSize = getFontSize(letterGrootte);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		final TextView resultaten = (TextView) findViewById(R.id.empty);
		progressBar = (LinearLayout) findViewById(R.id.progressBar1);
		et = (EditText) findViewById(R.id.zoek);
		aantal = (EditText) findViewById(R.id.aantal);

		et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the key-down half of Enter starts a search, so one press does not search
				// twice; returning true also keeps Enter out of the field.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					checkToSend();
					return true;
				}
				return false;
			}
		});

		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));

		listView.setFastScrollEnabled(isSnelscroll);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// Position 0 is the header view added below, so row pos maps to woorden index pos
				// - 1.
				if (pos != 0) {
					displayInterstitial();
					if (!isOudeWeergaveActive) {
						Intent myIntent = new Intent(MainActivity.this,
								WoordActivity.class);
						myIntent.putExtra("omschrijving", woorden.get(pos - 1));
						startActivity(myIntent);
					}
				}
			}
		});

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated as a list header, so the title and result count scroll with the rows.
		View header = inflater.inflate(R.layout.list_footer, null, false);

		tvTitle = (TextView) header.findViewById(R.id.header_titel);
		tvResult = (TextView) header.findViewById(R.id.header_result);
		// Integer division first: fontSize 20 gives a title of 30 sp and a result line of 20 sp;
		// 18 gives 27 and 18.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize / 2) * 3);
		tvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize / 2) * 2);

		listView.addHeaderView(header);

		if (fontType.equals("Oude stijl")){
			tvResult.setTypeface(TypefaceUtils.load(getAssets(),
					"fonts/roman.ttf"));
			tvTitle.setTypeface(TypefaceUtils.load(getAssets(),
					"fonts/roman.ttf"));
			resultaten.setTypeface(TypefaceUtils.load(getAssets(),
					"fonts/roman.ttf"));
		}


		if (isOudeWeergaveActive) {
			oudeAdapter = new OudeAdapter(MainActivity.this, woordenOude);
			listView.setAdapter(oudeAdapter);
			listView.setDrawSelectorOnTop(false);
		} else {
			adapter = new OmschrijvingAdapter(MainActivity.this, woorden);
			listView.setAdapter(adapter);
			listView.setDrawSelectorOnTop(true);
		}

		Button send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayInterstitial();
				checkToSend();
			}
		});

		et.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// More than four characters with auto-complete on starts a background search:
				// "kamer" (5) queries, "kam" (3) clears the list.
				if (et.getText().toString().length() > 4
						&& isAutoAanvulActive == true) {
					send();
				} else {
					woorden.clear();
					adapter = new OmschrijvingAdapter(MainActivity.this, woorden);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		aantal.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The count field uses the same rule as the search field, so a changed count
				// re-runs the search when the text is long enough.
				if (et.getText().toString().length() > 4
						&& isAutoAanvulActive == true) {
					send();
				} else {
					woorden.clear();
					adapter = new OmschrijvingAdapter(MainActivity.this, woorden);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

		// The first ad is requested here so one can be ready by the first click.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

	}

	protected void checkToSend() {
		
		// An empty search shows a message and queries nothing.
		if (et.getText().toString().equals("")) {
			Toast.makeText(this, "Vul a.u.b. een omschrijving in",
					Toast.LENGTH_SHORT).show();
		} else {
			sendWithout();
		}
	}

	/**
	 * Queries on the UI thread with the lowercased text and the count from getAantal, then
	 * rebuilds the adapter around the new list and updates the header.
	 */
	private void sendWithout() {

		if (isOudeWeergaveActive) {
			woordenOude = datasource.GetRealOud(et.getText().toString()
					.toLowerCase(), getAantal());
			oudeAdapter = new OudeAdapter(MainActivity.this, woordenOude);
			listView.setAdapter(oudeAdapter);
			oudeAdapter.notifyDataSetChanged();
			tvTitle.setText(et.getText().toString());
			tvResult.setText(String.valueOf(woordenOude.size())
					+ " Resultaten gevonden");
		} else {
			woorden = datasource.GetRealOmschrijving(et.getText().toString()
					.toLowerCase(), getAantal());
			// With exactly one description found, its detail screen opens at once; the list is
			// still filled behind it.
			if (woorden.size() == 1) {
				Intent myIntent = new Intent(MainActivity.this,
						WoordActivity.class);
				myIntent.putExtra("omschrijving", woorden.get(0));
				startActivity(myIntent);
			}
			adapter = new OmschrijvingAdapter(MainActivity.this, woorden);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			tvTitle.setText(et.getText().toString());
			tvResult.setText(String.valueOf(woorden.size())
					+ " Resultaten gevonden");
		}

		// Hides the soft keyboard so the results are not covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

		clickCount += 1;
	}

	/**
	 * An empty count field gives 0. Non-numeric text or a value beyond int range gives
	 * Integer.MAX_VALUE, a length no answer has.
	 */
	static public int getAantal() {
		int aant;
		if (aantal.getText().toString().equals("")) {
			aant = 0;
		} else {
			try {
				aant = Integer.parseInt(aantal.getText().toString());
			} catch (NumberFormatException e) {
				aant = Integer.MAX_VALUE;
			}
		}
		return aant;
	}

	/**
	 * A new task is made for each call, because an AsyncTask runs only once; the search text and
	 * count are taken at that moment.
	 */
	protected void send() {
		new databaseRequest().execute();
		clickCount += 1;
	}

	/**
	 * Shows an ad only once one has loaded, then always asks for the next, so every click also
	 * starts a reload.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context in Calligraphy's wrapper so its font handling covers this
		// activity's views.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for EasyTracker's per-screen tracking.
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The three own items return true; any other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent myIntent = new Intent(MainActivity.this,
					SettingsActivity.class);
			startActivity(myIntent);
			break;
		case R.id.action_help:
			Intent helpIntent = new Intent(MainActivity.this,
					HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.action_delen:
			try {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Puzzelwoordenboek");
				String sAux = "\nGebruik dit puzzelwoordenboek\n\n";
				sAux = sAux
						+ "https://play.google.com/store/apps/details?id=com.pelsavik.puzzelwoordenboek \n\n";
				i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
				// A failure to build or start the chooser is swallowed, and the item still counts
				// as handled.
				startActivity(Intent.createChooser(i, "Kies een app"));
			} catch (Exception e) {
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();

		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The help screen opens only on the first resume; commit stores the false flag before the
		// method goes on.
		if (sharedPref.getBoolean("firstrun", true)) {
			Intent helpIntent = new Intent(MainActivity.this,
					HelpActivity.class);
			startActivity(helpIntent);
			sharedPref.edit().putBoolean("firstrun", false).commit();
		}

		// Preferences are read again so changes made in SettingsActivity take effect on return.
		isOudeWeergaveActive = sharedPref.getBoolean("pref_key_oudeweergave",
				true);
		isAutoAanvulActive = sharedPref
				.getBoolean("pref_key_autoaanvul", true);
		isSnelscroll = sharedPref.getBoolean("pref_key_snelscroll", true);
		letterGrootte = sharedPref.getString("pref_key_lettertype", "Normaal");
		fontType = sharedPref.getString("pref_key_fonttype", "Oude stijl");

		fontSize = getFontSize(letterGrootte);

		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize / 2) * 3);
		tvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize / 2) * 2);

		if (isOudeWeergaveActive) {
			listView.setDrawSelectorOnTop(false);
		} else {
			listView.setDrawSelectorOnTop(true);
		}

		listView.setFastScrollEnabled(isSnelscroll);

		if (fontType.equals("Oude stijl")){
			tvResult.setTypeface(TypefaceUtils.load(getAssets(),
					"fonts/roman.ttf"));
			tvTitle.setTypeface(TypefaceUtils.load(getAssets(),
					"fonts/roman.ttf"));
		}
		
		// The adapter is rebuilt from the lists already held, so earlier results stay shown in the
		// current mode.
		if (isOudeWeergaveActive) {
			oudeAdapter = new OudeAdapter(MainActivity.this, woordenOude);
			listView.setAdapter(oudeAdapter);
			oudeAdapter.notifyDataSetChanged();
			tvTitle.setText(et.getText().toString());
			tvResult.setText(String.valueOf(woordenOude.size())
					+ " Resultaten gevonden");
		} else {
			adapter = new OmschrijvingAdapter(MainActivity.this, woorden);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			tvTitle.setText(et.getText().toString());
			tvResult.setText(String.valueOf(woorden.size())
					+ " Resultaten gevonden");
		}

	}

	/**
	 * Maps the size setting to sp, with a larger table for the old view: "Normaal" gives 20 there
	 * and 18 otherwise, and an unknown value keeps the default 18.
	 */
	private int getFontSize(String grootte) {
		int fonts = 18;

		if (isOudeWeergaveActive) {
			if (grootte.equals("Extra Klein")) {
				fonts = 14;
			} else if (grootte.equals("Klein")) {
				fonts = 18;
			} else if (grootte.equals("Normaal")) {
				fonts = 20;
			} else if (grootte.equals("Groot")) {
				fonts = 24;
			} else if (grootte.equals("Extra Groot")) {
				fonts = 28;
			}
		} else {
			if (grootte.equals("Extra Klein")) {
				fonts = 12;
			} else if (grootte.equals("Klein")) {
				fonts = 14;
			} else if (grootte.equals("Normaal")) {
				fonts = 18;
			} else if (grootte.equals("Groot")) {
				fonts = 22;
			} else if (grootte.equals("Extra Groot")) {
				fonts = 26;
			}
		}
		return fonts;
	}

	// databaseRequest asynchrone taak
	private class databaseRequest extends AsyncTask<String, Void, String> {
		// The search is read on the UI thread when the task is made; the background query only
		// fills the task's own lists.
		private final String zoek = et.getText().toString().toLowerCase();
		private final int aant = getAantal();
		/**
		 * Only the list for the active mode is filled in doInBackground; onPostExecute reads that
		 * same one.
		 */
		private ArrayList<String> gevonden;
		private ArrayList<Puzzelwoord> gevondenOude;

		/**
		 * Runs on the UI thread before the query, so the progress bar shows while it runs.
		 */
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setGravity(Gravity.CENTER);
		}

		/**
		 * Runs off the UI thread and fills the task's list for the active mode.
		 */
		protected String doInBackground(String... params) {
			if (isOudeWeergaveActive) {
				gevondenOude = datasource.GetAll(zoek, aant);
			} else {
				gevonden = datasource.GetOmschrijving(zoek, aant);
			}
			return "Executed";
		}

		protected void onPostExecute(String result) {
			// doInBackground always returns "Executed". The lists are shown only while the search
			// text is still the one queried; the progress bar is hidden either way.
			if (result != null && zoek.equals(et.getText().toString().toLowerCase())) {
				if (isOudeWeergaveActive) {
					// The activity's list is swapped for the task's, so a new adapter is needed;
					// the old one would still point at the previous list.
					woordenOude = gevondenOude;
					oudeAdapter = new OudeAdapter(MainActivity.this,
							woordenOude);
					listView.setAdapter(oudeAdapter);
					oudeAdapter.notifyDataSetChanged();
					tvTitle.setText(et.getText().toString());
					tvResult.setText(String.valueOf(woordenOude.size())
							+ " Resultaten gevonden");
				} else {
					woorden = gevonden;
					adapter = new OmschrijvingAdapter(MainActivity.this, woorden);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tvTitle.setText(et.getText().toString());
					tvResult.setText(String.valueOf(woorden.size())
							+ " Resultaten gevonden");
				}
			}
			progressBar.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
