/*
 * Spinner adapter that shows each PlanListBean by its getSname text. The closed spinner reuses
 * ArrayAdapter's own TextView and only restyles it, while each drop-down row is inflated fresh
 * from a separate layout.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.PlanListBean;

import java.util.List;

public class SimpleSpinnerAdapter extends ArrayAdapter<PlanListBean> {
	
	/**
	 * Same list passed to the ArrayAdapter superclass; positions index into it directly.
	 */
	private List<PlanListBean> data = null;
	private Context activity;

	LayoutInflater inflater;

	public SimpleSpinnerAdapter(
			Context context,
			int textViewResourceId, List<PlanListBean> values) {
		super(context, textViewResourceId, values);
		this.activity = context;
		this.data = values;
		// Taken once from the context so each drop-down row can be inflated.
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// This funtion called for each row ( Called data.size() times )
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		return getCustomView(position, convertView, parent);
	}

	// This funtion called for each row ( Called data.size() times )
	public View getView(int position, View convertView, ViewGroup parent) {

		// The superclass inflates the layout given as textViewResourceId, so that layout's root
		// must be a TextView.
		TextView v = (TextView) super.getView(position, convertView, parent);

		// The width limit is in pixels, so its on-screen size depends on screen density.
		v.setMaxWidth(110);
		v.setPadding(0, 5, 0, 5);
		v.setTextColor(Color.parseColor("#000000"));
		PlanListBean plb = data.get(position);
		String tempValues = plb.getSname();
		v.setText(tempValues);

		return v;

	}

	// This funtion called for each row ( Called data.size() times )
	public View getCustomView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so convertView is never reused.
		View row = inflater.inflate(R.layout.spinnerwhitedth, parent, false);

		// Get items from arraylist at position number
		PlanListBean plb = data.get(position);
		String tempValues = plb.getSname();

		TextView label = (TextView) row.findViewById(R.id.spinnerTargetwht);
		label.setText(tempValues);

		return row;
	}
}
