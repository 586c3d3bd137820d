/*
 * Lists top-up records, one row each, with user, payment type, amounts, recharge id, transaction
 * type, remark, a row number, a formatted creation date and a tappable invoice link. getView reads
 * every value from the model as a string before setting any view. It then attaches a click
 * listener that opens the invoice address through a view intent.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.MyTopUpModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTopUpListAdapter extends BaseAdapter {

	private Context activity;
	private List<MyTopUpModel> items;
	/**
	 * Static, so every instance shares one inflater and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;

	public MyTopUpListAdapter(Context context, ArrayList<MyTopUpModel> topUps) {
		this.activity = context;
		items = topUps;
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
		if (convertView == null)
			vi = inflater.inflate(R.layout.mytopup_row, null);
		
		TextView tv_username = (TextView)vi.findViewById(R.id.tv_username1);
		TextView tv_payment_type = (TextView)vi.findViewById(R.id.tv_payment_type1);
		TextView tv_current_amt = (TextView)vi.findViewById(R.id.tv_current_amt1);
		TextView tv_rechargeId =(TextView)vi.findViewById(R.id.tv_rechargeId1);
		TextView tv_txn = (TextView)vi.findViewById(R.id.tv_txn1);
		TextView tv_remark = (TextView)vi.findViewById(R.id.tv_remark1);
		TextView tv_amount =(TextView)vi.findViewById(R.id.tv_amount);
		
		TextView tv_i = (TextView)vi.findViewById(R.id.tv_i);
		TextView tv_date= (TextView)vi.findViewById(R.id.tv_date1);
		TextView tv_invoice =(TextView)vi.findViewById(R.id.tv_invoice1);
		
		
		
		MyTopUpModel model = items.get(position);
		
		// Each getter result goes through toString, so a null from any of these getters throws
		// NullPointerException before the row is filled.
		String current_amount = model.getCurrentAmount().toString();
		String txn_type = model.getCreditTypeName().toString();
		String username = model.getUserName().toString();
		String paymenttype = model.getPaymentTypeName().toString();
		String remark = model.getRemark().toString();
		
		// the millisecond timestamp sits at characters 6..19 of the date string
		long millisecond = Long.parseLong(model.getCreatedDate().toString().substring(6,19));
		
		// The 13 characters from index 6 to 18 are parsed as epoch milliseconds; hh shows the hour
		// of a 12-hour clock, so 14:05 appears as 02:05.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
	    String finaldt = (df.format(new Date(millisecond))).toString();
		
		String recharge_amt = model.getAmount().toString();
		String recharge_id = model.getRechargeId().toString();
		String invoice = model.getInvoiceName().toString();
		final String invoice_url= model.getInvoiceUrl().toString();
		
		// Upper-cases the name, breaks the line where a bracket opens and drops the closing
		// bracket, so "abc (123)" shows as "ABC " over "123".
		tv_username.setText(username.toUpperCase().replace("(", "\n").replace(")", ""));
		tv_payment_type.setText(paymenttype.toUpperCase());
		tv_current_amt.setText(current_amount);
		tv_rechargeId.setText(recharge_id);
		tv_txn.setText(txn_type);
		tv_remark.setText(remark);
		tv_amount.setText(recharge_amt);
		
		// Row numbers start at 1, so position 0 is labelled 1.
		tv_i.setText(""+(position+1));
		tv_date.setText(String.valueOf(finaldt));
		tv_invoice.setText(invoice);

		// A new listener is attached on every bind, so a recycled row opens the URL of the record
		// it now shows, captured in the final local.
		tv_invoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(invoice_url));
				activity.startActivity(i);
			}
		});
		return vi;
	}
}
