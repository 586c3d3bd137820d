package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.BankBean;

import java.util.List;

/**
 * Spinner adapter for BankBean items: the closed spinner shows a plain text view, while each
 * drop-down row is inflated from its own layout.
 */
public class BankAdapter extends ArrayAdapter<BankBean> {

    private List<BankBean> data;
    private Context activity;

    LayoutInflater inflater;

    public BankAdapter(Context activity, int textViewResourceId, List<BankBean> objects) {
        super(activity, textViewResourceId, objects);

        // Storing the activity parameter value
        this.activity = activity;

        // Storing the list parameter value in data variable.
        this.data = objects;

        // Layout inflater used to inflate the drop-down row layout
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This funtion called for each drop-down row
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows go through getCustomView, so they never reuse convertView and each call
        // inflates a new row.
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for the selected item view
    public View getView(int position, View convertView, ViewGroup parent) {

        // The base view is cast to TextView, so the item resource passed to the constructor must
        // be a layout whose root is a TextView.
        TextView v = (TextView) super.getView(position, convertView, parent);
        // Caps the width of the collapsed spinner text at 110 pixels, so long bank names wrap
        // instead of widening the spinner.
        v.setMaxWidth(110);
        v.setPadding(0, 5, 0, 5);
        v.setTextColor(Color.parseColor("#000000"));

        // The text set here replaces the base adapter's toString() of the bean with the bank name.
        String tempValues = data.get(position).getBankName();
        v.setText(tempValues);
        return v;
    }

    // Function to create and return customview object.
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Inflating with parent and false applies the row's layout params without attaching the
        // row, because the spinner attaches it.
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);

        TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);

        String tempValues = data.get(position).getBankName();
        label.setText(tempValues);

        return row;
    }
}
