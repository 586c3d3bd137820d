/*
 * Spinner adapter for DthPayBean operators that puts each bean's getDpname text on its rows in
 * place of the default label. The closed spinner reuses the row layout given to the constructor,
 * and each drop-down row is inflated from spinnerwhitedth.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.DthPayBean;

import java.util.List;

/**
 * DTH operator spinner of the scheme booking page: shows each operator's name.
 */
public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

    /**
     * This is the same list handed to the superclass, so a position from either method indexes the
     * bean being shown.
     */
    private List<DthPayBean> data;
    private LayoutInflater inflater;

    public DthPayAdapter(Context context, int textViewResourceId, List<DthPayBean> values) {
        super(context, textViewResourceId, values);
        this.data = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // the closed spinner
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setText(data.get(position).getDpname());
        return v;
    }

    // each drop-down row
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused here.
        View row = inflater.inflate(R.layout.spinnerwhitedth, parent, false);
        TextView label = (TextView) row.findViewById(R.id.spinnerTargetwht);
        label.setText(data.get(position).getDpname());
        return row;
    }
}
