/*
 * Shows one commission record per row, writing its service name, commission, surcharge and
 * recharge type into four text views. The record list comes from the constructor and is read by
 * position in getView.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.CommissionModel;

import java.util.List;

public class MyCommisionAdapter extends BaseAdapter {

	private Activity activity;
	private List<CommissionModel> items;
	/**
	 * Static, so all instances share the inflater set by the most recent constructor call.
	 */
	private static LayoutInflater inflater = null;

	public MyCommisionAdapter(Activity a, List<CommissionModel> commissions) {
		
		activity = a;
		items = commissions;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflate only when no recycled row is offered; a reused row keeps its views and gets all
		// four texts set again.
		if (convertView == null)
			vi = inflater.inflate(R.layout.commision_row, null);
		
		TextView tv_servicename = (TextView)vi.findViewById(R.id.tv_servicename);
		TextView tv_commision = (TextView)vi.findViewById(R.id.tv_commision);
		TextView tv_surcharge = (TextView)vi.findViewById(R.id.tv_surcharge);
		TextView tv_rechargetype =(TextView)vi.findViewById(R.id.tv_rechargetype);
		
		// position comes from the list view and lies between 0 and getCount() - 1, so get stays
		// within the list.
		CommissionModel commission = items.get(position);
		
		tv_servicename.setText(commission.getServiceName());
		tv_commision.setText(commission.getCommission());
		tv_surcharge.setText(commission.getSurCharge());
		tv_rechargetype.setText(commission.getRechargeType());
		return vi;
	}
}
