/*
 * Binds statement records to a list or grid by filling a row layout with ten text fields per
 * record. The host activity supplies the record list. It also provides the inflater and the string
 * resources used for the payment type labels. getCount reports the list size and getView does all
 * the binding; getItem and getItemId return fixed placeholders, so row data comes only from the
 * list passed in.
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
import com.ixdavia.payservice.recharge.model.ModelClassStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LazyAdapterStatementGridView extends BaseAdapter {

	private Activity activity;
	private List<ModelClassStatement> items;
	/**
	 * Static, so every instance of this adapter shares one inflater and each constructor call
	 * replaces it.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapterStatementGridView(Activity a,
			ArrayList<ModelClassStatement> statements) {
		
		activity = a;
		// The list is kept by reference, not copied.
		items = statements;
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
		// A null convertView means no recycled row is available, so a fresh layout is inflated;
		// otherwise the old row is reused and its fields are set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.activity_lazy_adapter_statements, null);

		TextView txtCreatedDate = (TextView)vi.findViewById(R.id.txtCreatedDate);
		TextView txtRemark = (TextView)vi.findViewById(R.id.txtRemark);
		TextView txtPaymentType = (TextView)vi.findViewById(R.id.txtPaymentType);
		TextView txtAmount = (TextView)vi.findViewById(R.id.txtAmount);
		TextView txtUserAmount = (TextView)vi.findViewById(R.id.txtUserAmount);
		TextView txtPaymentTypeId = (TextView)vi.findViewById(R.id.txtPaymentTypeId);
		TextView txtUserName = (TextView)vi.findViewById(R.id.txtUserName);
		TextView txtMobileNo = (TextView)vi.findViewById(R.id.txtMobileNo);
		TextView txtRechargeId = (TextView)vi.findViewById(R.id.txtRechargeId);
		TextView txtPayTrfId = (TextView)vi.findViewById(R.id.txtPayTrfId);
		
		ModelClassStatement statement = items.get(position);
		
		
		
		String createDate =statement.getCreateDate();
		
		// the millisecond timestamp sits at characters 6..19 of the date string
		String datetime = createDate.substring(6,19);
		long millisecond = Long.parseLong(datetime);
		// hh is the hour of a 12-hour clock, so 14:05:09 shows as 02:05:09; the date is rendered
		// in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
	    String finaldt = (df.format(new Date(millisecond))).toString();
	    txtCreatedDate.setText(""+finaldt);
		
		txtRemark.setText(""+statement.getRemark());
		txtPaymentType.setText(""+statement.getPaymentType());
		
		txtAmount.setText(""+statement.getAmount());
		txtUserAmount.setText(""+statement.getUserAmount());
		// Ids 1 to 6 each select one string resource for the label; any other value sets no text
		// here.
		String typeID =statement.getPaymentTypeId();
		if(typeID.equals("1")) {
			txtPaymentTypeId.setText(activity.getString(R.string.short_bal));
		}else if(typeID.equals("2")) {
			txtPaymentTypeId.setText(activity.getString(R.string.rech));
		}else if(typeID.equals("3")) {
			txtPaymentTypeId.setText(activity.getString(R.string.commission));
		}else if(typeID.equals("4")) {
			txtPaymentTypeId.setText(activity.getString(R.string.frevert));
		}else if(typeID.equals("5")) {
			txtPaymentTypeId.setText(activity.getString(R.string.ek_refund));
		}else if(typeID.equals("6")) {
			txtPaymentTypeId.setText(activity.getString(R.string.Surcharge));
		}	
		
		
		
		txtUserName.setText(""+statement.getUserName());
		txtMobileNo.setText(""+statement.getMobileNo());
		txtRechargeId.setText(""+statement.getRechargeId());
		txtPayTrfId.setText(""+statement.getPayTrfId());
		return vi;
	}
}
