/*
 * Binds answer words to the rows of a sticky-header list and draws a "N letters" header over each
 * run of equal counts. Each row shows the word in upper case. getAantalLetters is a string, and it
 * is parsed into the header id, so adjacent rows with the same count share one header.
 */
package com.pelsavik.puzzelwoordenboek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Answers of one description, under a sticky header per letter count. The answers come ordered
 * by length, so each count gets one header.
 */
public class MyArrayAdapter extends ArrayAdapter<Puzzelwoord> implements StickyListHeadersAdapter {
    private LayoutInflater inflater;

    public MyArrayAdapter(Context context, ArrayList<Puzzelwoord> woorden) {
        super(context, R.layout.list_woord, woorden);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates list_woord or reuses convertView, so the layout's root must be a
        // TextView; its default text is then replaced.
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setText(getItem(position).getWoord().toUpperCase());
        return text;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_header, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getAantalLetters() + " letters");
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // For example, two 4-letter answers both return 4 and get one header. A count that is not
        // a number throws NumberFormatException here.
        return Long.parseLong(getItem(position).getAantalLetters());
    }
}
