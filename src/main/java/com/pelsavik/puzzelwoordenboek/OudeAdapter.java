/*
 * Binds Puzzelwoord results to single-TextView rows: each row shows the description in bold with
 * its first letter capitalized, then the comma-separated words in upper case, with a small length
 * marker before each run of equal-length words. The typeface and text size come from
 * MainActivity's static fontType and fontSize on every bind, so settings changes show as rows are
 * redrawn.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class OudeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Puzzelwoord> items;
	private Context mContext;

	public OudeAdapter(Context context, ArrayList<Puzzelwoord> alItems) {
		inflater = LayoutInflater.from(context);
		this.items = alItems;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row keeps its TextView in a ViewHolder tag, so findViewById runs only when a
		// row is first inflated.
		if ((convertView == null)) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_oude, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String result = items.get(position).getOmschrijving();

		// The description must not be empty, or setCharAt(0) throws; "HOOFDSTAD" becomes
		// "Hoofdstad".
		StringBuilder sb = new StringBuilder(result.toLowerCase());
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		result = sb.toString();

		// Words are grouped by length; the length is shown only when it changes
		String[] sep = items.get(position).getWoord().split(",");
		String aux = "";
		int len = 0;
		// For "kat, rat, hond" this yields "<small>3</small>KAT , RAT <small>4</small>HOND "; len
		// starts at 0, so the first word always gets a marker.
		for (int i = 0; i < sep.length; i++) {
			String t = sep[i].trim();
			if(len != t.length()){
				aux += "<small>" + t.length() + "</small>" + t.toUpperCase() + " ";
			} else {
				aux += ", " + t.toUpperCase() + " ";
			}
			len = t.length();
		}

		if (MainActivity.fontType.equals("Oude stijl")){
			holder.text.setTypeface(TypefaceUtils.load(
					mContext.getAssets(), "fonts/roman.ttf"));
		}
		// Html.fromHtml turns the bold and small tags into styled text in one TextView.
		holder.text.setText(Html.fromHtml("<b>" + result + "</b>" + "   " + aux));
		holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.fontSize);

		return convertView;
	}

	class ViewHolder {
		TextView text;
	}

}
