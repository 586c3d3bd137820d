package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Operator spinner adapter: each row is the given text-view layout showing the name with the
 * operator's image on its left. names[i] goes with images[i]; an image id of 0 shows no image
 * (the "Select Operator" row).
 */
public class CustomAdapter extends ArrayAdapter<String> {

    private Integer[] images;

    public CustomAdapter(Context context, int textViewResourceId, String[] names, Integer[] images) {
        super(context, textViewResourceId, names);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and sets the name. The row layout must be a
        // bare TextView or this cast fails.
        return getCustomView(position, (TextView) super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, (TextView) super.getDropDownView(position, convertView, parent));
    }

    private View getCustomView(int position, TextView row) {
        // images must be at least as long as names. The drawable is set on every call, so a reused
        // row never keeps an earlier operator's image, and id 0 clears it.
        row.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        return row;
    }
}
