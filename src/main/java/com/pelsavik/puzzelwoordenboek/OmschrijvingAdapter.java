/*
 * Rows come from ArrayAdapter's own inflation of list_omschrijving, with each description string
 * shown as is, and each row is then given the chosen typeface and size.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Adapter over description strings for the list display. Like OudeAdapter it reads the font
 * settings from MainActivity's static fields on every bind.
 */
public class OmschrijvingAdapter extends ArrayAdapter<String> {

	public OmschrijvingAdapter(Context context, ArrayList<String> alItems) {
		super(context, R.layout.list_omschrijving, alItems);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) super.getView(position, convertView, parent);
		// Only the exact value "Oude stijl" loads roman.ttf; any other value leaves the row's
		// current typeface alone.
		if (MainActivity.fontType.equals("Oude stijl")) {
			text.setTypeface(TypefaceUtils.load(getContext().getAssets(),
					"fonts/roman.ttf"));
		}
		// fontSize is read as scaled pixels, so the system text scale applies on top of it.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.fontSize);
		return text;
	}
}
