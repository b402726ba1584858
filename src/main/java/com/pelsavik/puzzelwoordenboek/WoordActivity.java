/*
 * Lists the answers for one clue, taken from the "omschrijving" intent extra, which also becomes
 * the action bar title. It calls GetWoord on the shared static MainActivity.datasource, so that
 * source must already be opened, and passes MainActivity.getAantal() as the letter-count filter,
 * where 0 means all answers. The results are shown in a sticky-header list through MyArrayAdapter.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WoordActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woord);

        String oms = getIntent().getStringExtra("omschrijving");
        getSupportActionBar().setTitle(oms);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0099cc")));
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        final StickyListHeadersListView listView= (StickyListHeadersListView) findViewById(R.id.list);
        // Runs on the main thread, and the list is empty when no clue matches exactly.
        ArrayList<Puzzelwoord> woorden =  MainActivity.datasource.GetWoord(oms, MainActivity.getAantal());

        MyArrayAdapter adapter = new MyArrayAdapter(this, woorden);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Closing this activity returns to the search screen that started it.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping here lets Calligraphy apply its fonts to the views inflated by setContentView.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
