/*
 * Fills each cell of a grid menu with an icon and a caption, taken from two parallel arrays
 * indexed by position.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;

public class MenuArrayAdapterRecharge extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	private final Integer[] valuesimages;

	public MenuArrayAdapterRecharge(Context context, String[] values,Integer[] images) {
		// The superclass is given values, so the cell count equals values.length and the images
		// array must be at least that long.
		super(context, R.layout.gridview_row, values);
		this.context = context;
		this.values = values;
		this.valuesimages =images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new cell is inflated on every call and convertView is not reused; passing parent with
		// false applies the layout's parameters without attaching the view.
		View rowView = inflater.inflate(R.layout.gridview_row, parent, false);		
		
		ImageView imageview = (ImageView) rowView.findViewById(R.id.imageViewrecharge);
		TextView textViewgrid = (TextView) rowView.findViewById(R.id.textViewgrid);
		
		imageview.setImageResource(valuesimages[position]);
		textViewgrid.setText(""+values[position]);

		return rowView;
	}
}
