/*
 * Fills a grid with daily statement rows, one per model, each showing a formatted creation date
 * and thirteen balance and movement values. The activity's list is held by reference and sets
 * getCount, and getView reads the model at each position and writes its values as text. The
 * creation date is an epoch-millisecond value wrapped in text; it is cut out, parsed and
 * reformatted before display.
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
import com.ixdavia.payservice.recharge.model.DailyStatementsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LazyAdapterDailyStatementGridView extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so all instances share it, and each constructor call replaces it with one from its
     * own activity.
     */
    private static LayoutInflater inflater = null;
    private List<DailyStatementsModel> items;

    public LazyAdapterDailyStatementGridView(Activity a, ArrayList<DailyStatementsModel> statements) {
        activity = a;

        items = statements;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null for every position, and getItemId returns 0, so rows are reached only through
     * getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; all fourteen text views are rewritten below, so nothing
        // from an earlier statement carries over.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_daily_statements, null);

        TextView txtCreatedDate = (TextView) vi.findViewById(R.id.txtCreatedDate);
        TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtCompayIn = (TextView) vi.findViewById(R.id.txtCompayIn);
        TextView txtCompayOut = (TextView) vi.findViewById(R.id.txtCompayOut);
        TextView txtBookingIn = (TextView) vi.findViewById(R.id.txtBookingIn);
        TextView txtSurchargeIn = (TextView) vi.findViewById(R.id.txtSurchargeIn);
        TextView txtSurchargeOut = (TextView) vi.findViewById(R.id.txtSurchargeOut);
        TextView txtPaymentIn = (TextView) vi.findViewById(R.id.txtPaymentIn);
        TextView txtPaymentOut = (TextView) vi.findViewById(R.id.txtPaymentOut);
        TextView txtRevertIn = (TextView) vi.findViewById(R.id.txtRevertIn);
        TextView txtRevertOut = (TextView) vi.findViewById(R.id.txtRevertOut);
        TextView txtRefundIn = (TextView) vi.findViewById(R.id.txtRefundIn);
        TextView txtRefundOut = (TextView) vi.findViewById(R.id.txtRefundOut);
        TextView txtClosingBal = (TextView) vi.findViewById(R.id.txtClosingBal);

        DailyStatementsModel statement = items.get(position);

        // Extract the epoch milliseconds from the "/Date(...)/" value
        String createdDate = statement.getCreatedDate();
        // Indexes 6 to 18 skip the six-character prefix and keep 13 digits, so
        // "/Date(1234567890123)/" gives "1234567890123". A string shorter than 19 characters makes
        // substring throw, and any non-digit in that span makes parseLong throw.
        String datetime = createdDate.substring(6, 19);


        long millisecond = Long.parseLong(datetime);


        // A new formatter is made for each row, using the device's default time zone and locale;
        // hh is the 12-hour clock field.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        String finaldt = df.format(new Date(millisecond)).toString();

        // Concatenating with "" turns each value into text whatever its type, and a null value
        // shows as the word null.
        txtCreatedDate.setText("" + finaldt);
        txtOpeningBal.setText("" + statement.getOpeningbal());
        txtCompayIn.setText("" + statement.getCompayin());
        txtCompayOut.setText("" + statement.getCompayout());
        txtBookingIn.setText("" + statement.getBookingin());
        txtSurchargeIn.setText("" + statement.getSurchargein());
        txtSurchargeOut.setText("" + statement.getSurchargeout());
        txtPaymentIn.setText("" + statement.getPaymentin());
        txtPaymentOut.setText("" + statement.getPaymentout());
        txtRevertIn.setText("" + statement.getRevertin());
        txtRevertOut.setText("" + statement.getRevertout());
        txtRefundIn.setText("" + statement.getRefundin());
        txtRefundOut.setText("" + statement.getRefundout());
        txtClosingBal.setText("" + statement.getClosingbal());

        return vi;
    }

    public int getCount() {
        return items.size();
    }
}
