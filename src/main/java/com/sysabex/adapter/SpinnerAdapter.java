/*
 * Supplies a spinner's rows from two parallel arrays, one label and one drawable resource per
 * position, inflating the given row layout and filling its image and text views. The closed
 * spinner and its drop-down list share the same row code.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.R;

/**
 * Spinner rows of an icon and a label, in the closed spinner and in its drop-down list.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private final int layoutRes;
    private final String[] labels;
    private final Integer[] images;

    /**
     * labels also goes to ArrayAdapter, so the row count is labels.length; images needs an entry
     * for each of those positions.
     */
    public SpinnerAdapter(Context context, int layoutRes, String[] labels, Integer[] images) {
        super(context, layoutRes, labels);
        this.layoutRes = layoutRes;
        this.labels = labels;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ((ImageView) row.findViewById(R.id.spinnerImage)).setImageResource(images[position]);
        ((TextView) row.findViewById(R.id.spinnerText)).setText(labels[position]);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
