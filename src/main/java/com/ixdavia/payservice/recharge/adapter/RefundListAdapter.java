/*
 * Shows refund records, one row each, with mobile number, service name, amount, recharge id, a
 * remark field, closing balance, creation date, recharge type and a service icon. The icon comes
 * from a drawable resource whose name is the lowercased, trimmed service name. A fixed fallback
 * drawable is used when that lookup yields nothing. getImage does the lookup and is static, so it
 * needs only a context.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.RefundModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RefundListAdapter extends BaseAdapter{

	private Context activity;
	private List<RefundModel> items;
	/**
	 * Static, so every instance shares one inflater and each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;

	public RefundListAdapter(Context activity, ArrayList<RefundModel> items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Inflates only when no recycled row is offered; otherwise the old row's views are filled
		// again.
		if (convertView == null)
			vi = inflater.inflate(R.layout.refund_row, null);
		
		
		TextView tv_mobile = (TextView)vi.findViewById(R.id.tv_mobilenum);
		TextView tv_serviceName =(TextView)vi.findViewById(R.id.tv_servicename);
		TextView tv_amount =(TextView)vi.findViewById(R.id.tv_amount);
		TextView view =(TextView)vi.findViewById(R.id.tv_seemore);
		TextView tv_rechargeId =(TextView)vi.findViewById(R.id.tv_id1);
		TextView tv_remark =(TextView)vi.findViewById(R.id.tv_remark1);
		TextView tv_closingBal =(TextView)vi.findViewById(R.id.tv_closingbal1);
		TextView tv_Date =(TextView)vi.findViewById(R.id.date1);
		TextView tv_type =(TextView)vi.findViewById(R.id.tv_type1);
		ImageView iv_service = (ImageView)vi.findViewById(R.id.productImage);
		
		RefundModel model = items.get(position);
		
		String serviceName = model.getServiceName().toString();
		String mobile = model.getMobileNo().toString();
		
		// the millisecond timestamp sits at characters 6..19 of the date string
		long millisecond = Long.parseLong(model.getCreatedDate().toString().substring(6,19));
		// Characters 6 to 18 of the creation date are parsed as epoch milliseconds, then formatted
		// with a 12-hour hour field.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
	    String finaldt = (df.format(new Date(millisecond))).toString();
		
		String opening = model.getOpeningBal().toString();
		String closing = model.getClosingBal().toString();
		String recharge_amt = model.getAmount().toString();
		String recharge_type = model.getRechargeType().toString();
		String recharge_id = model.getRechargeId().toString();
		String remark= model.getOpeningBal().toString();


		tv_mobile.setText(mobile);
		tv_serviceName.setText(serviceName);
		tv_amount.setText(recharge_amt);
		tv_rechargeId.setText(recharge_id);
		tv_remark.setText(remark);
		tv_closingBal.setText(closing);
		tv_Date.setText(finaldt);
		tv_type.setText(recharge_type);
		
		// Resource names are looked up as given, so " DTH " becomes "dth"; a name with a space,
		// such as "gas bill", finds no drawable.
		String imageName = serviceName.toLowerCase().trim();

		// fall back to a default image when no drawable is named after the service
		if (getImage(activity,imageName) == null) {
			iv_service.setImageDrawable(getImage(activity,"edtphoto"));
		} else {
			iv_service.setImageDrawable(getImage(activity,imageName));
		}
		
		return vi;
	}
	
	public static Drawable  getImage(Context context,String name)  {
		Drawable drawable = null;
	    try {
	        // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
	        // Resources.NotFoundException, which the empty catch turns into a null result.
	        drawable = context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	    }
	    catch (Exception e) {
	    }
	    return drawable;
	}
}
