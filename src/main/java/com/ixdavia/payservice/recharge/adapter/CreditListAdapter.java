/*
 * Binds a list of credit records to debit_row rows for a list view, one row per record. The
 * caller's list is kept by reference, so its size sets getCount and getView reads the record at
 * each position. getView formats that record's fields, including a created date taken from a
 * wrapped millisecond value, and writes them into ten text views.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.CreditListModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CreditListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it with
     * one from the newest context.
     */
    private static LayoutInflater inflater = null;
    private List<CreditListModel> items;

    public CreditListAdapter(List<CreditListModel> creditList, Context context) {
        items = creditList;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns null for every position, so item lookups through the adapter yield no record; the
     * rows are built from items inside getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; all ten text views are rewritten below, so no text from
        // an earlier record stays.
        if (convertView == null)
            vi = inflater.inflate(R.layout.debit_row, null);

        TextView tv_username = (TextView) vi.findViewById(R.id.tv_username1);
        TextView tv_payment_type = (TextView) vi.findViewById(R.id.tv_payment_type1);
        TextView tv_current_amt = (TextView) vi.findViewById(R.id.tv_current_amt1);
        TextView tv_rechargeId = (TextView) vi.findViewById(R.id.tv_rechargeId1);
        TextView tv_txn = (TextView) vi.findViewById(R.id.tv_txn1);
        TextView tv_remark = (TextView) vi.findViewById(R.id.tv_remark1);
        TextView tv_amount = (TextView) vi.findViewById(R.id.tv_amount);
        TextView tv_i = (TextView) vi.findViewById(R.id.tv_i);
        TextView tv_date = (TextView) vi.findViewById(R.id.tv_date1);
        TextView tv_crdrusr1 = (TextView) vi.findViewById(R.id.tv_crdrusr1);


        CreditListModel model = items.get(position);

        // Each getter must return a non-null value, because toString() is called on it.
        String current_amount = model.getCurrentAmount().toString();
        String txn_type = model.getCreditTypeName().toString();
        String username = model.getUserName().toString();
        String paymenttype = model.getPaymentTypeName().toString();
        String remark = model.getRemark().toString();
        // Characters 6 to 18 hold the 13-digit epoch milliseconds, so "/Date(1234567890123)/"
        // gives 1234567890123; a string shorter than 19 characters makes substring throw.
        long millisecond = Long.parseLong(model.getCreatedDate().toString().substring(6, 19).trim());

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        String finaldt = df.format(new Date(millisecond)).toString();

        String recharge_amt = model.getAmount().toString();
        String recharge_id = model.getRechargeId().toString();

        // For a credit the other party is the debit user; DebitListAdapter reads the credit user
        // here instead.
        String crusr = model.getDebitUserName().toString();

        // Each "(" becomes a line break and ")" is dropped, so "SHOP(R001)" shows SHOP with R001
        // on the line below.
        tv_username.setText(username.toUpperCase().replace("(", "\n").replace(")", ""));
        tv_payment_type.setText(paymenttype.toUpperCase());
        tv_current_amt.setText(current_amount);
        tv_rechargeId.setText(recharge_id);
        tv_txn.setText(txn_type);
        tv_remark.setText(remark);
        tv_amount.setText(recharge_amt);
        // The serial number is 1-based, so position 0 shows 1.
        tv_i.setText(String.valueOf((position + 1)));
        tv_date.setText(finaldt);
        tv_crdrusr1.setText(crusr.replace("(", "\n").replace(")", ""));
        return vi;
    }

    public int getCount() {
        return items.size();
    }


}
