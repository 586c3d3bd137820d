/*
 * Fills a grid with recharge report rows, one per model, showing seventeen text fields that cover
 * the service, number, balances, charges, identifiers, source, circle, status and request time.
 * The activity's list is kept by reference: its size is the row count, and getView reads the model
 * at each position. The request time comes as text that wraps epoch milliseconds, and only the
 * digits are parsed before being reformatted.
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
import com.ixdavia.payservice.recharge.model.ModelClassRechargeReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LazyAdapterRechargeReportGridView extends BaseAdapter {
    private Activity activity;
    /**
     * Static and overwritten by every constructor call, so all instances use the inflater of the
     * last activity given.
     */
    private static LayoutInflater inflater = null;
    private List<ModelClassRechargeReport> items;

    public LazyAdapterRechargeReportGridView(Activity a, ArrayList<ModelClassRechargeReport> reports) {
        activity = a;

        items = reports;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each position returns null here and 0 from getItemId, so the grid cannot hand back a report
     * or distinct id on selection.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflation happens only without a recycled view; the seventeen findViewById calls still
        // run on every bind.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_lazy_adapter_recharge_report, null);


        TextView txtServiceName = (TextView) vi.findViewById(R.id.txtServiceName);
        TextView txtMobileNo = (TextView) vi.findViewById(R.id.txtMobileNo);
        TextView txtOpeningBal = (TextView) vi.findViewById(R.id.txtOpeningBal);
        TextView txtAmount = (TextView) vi.findViewById(R.id.txtAmount);
        TextView txtClosingBal = (TextView) vi.findViewById(R.id.txtClosingBal);
        TextView txtCommission = (TextView) vi.findViewById(R.id.txtCommission);
        TextView txtSurcharge = (TextView) vi.findViewById(R.id.txtSurcharge);
        TextView txtPSurcharge = (TextView) vi.findViewById(R.id.txtPSurcharge);
        TextView txtIncentive = (TextView) vi.findViewById(R.id.txtIncentive);
        TextView txtRechargeType = (TextView) vi.findViewById(R.id.txtRechargeType);
        TextView txtRequestDate = (TextView) vi.findViewById(R.id.txtRequestDate);
        TextView txtId = (TextView) vi.findViewById(R.id.txtId);
        TextView txtTransactionId = (TextView) vi.findViewById(R.id.txtTransactionId);
        TextView txtClientTxid = (TextView) vi.findViewById(R.id.txtClientTxid);
        TextView txtSource = (TextView) vi.findViewById(R.id.txtSource);
        TextView txtCircle = (TextView) vi.findViewById(R.id.txtCircle);
        TextView txtStatus = (TextView) vi.findViewById(R.id.txtStatus);

        ModelClassRechargeReport report = items.get(position);

        // Extract the epoch milliseconds from the "/Date(...)/" value
        String str = report.getRequestDate();
        // The 13 characters after "/Date(" are kept, so "/Date(1234567890123)/" yields
        // "1234567890123". A request date shorter than 19 characters makes substring throw.
        String datetime = str.substring(6, 19);
        long millisecond = Long.parseLong(datetime);
        // hh prints hours on a 12-hour clock, and the zone and locale are the device defaults.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        String finaldt = df.format(new Date(millisecond)).toString();

        // Each field passes through "" + value, which accepts any type and prints null as the text
        // null.
        txtServiceName.setText("" + report.getServiceName());
        txtMobileNo.setText("" + report.getMobileNo());
        txtOpeningBal.setText("" + report.getOpeningBal());
        txtAmount.setText("" + report.getAmount());
        txtClosingBal.setText("" + report.getClosingBal());
        txtCommission.setText("" + report.getCommission());
        txtSurcharge.setText("" + report.getSurcharge());
        txtPSurcharge.setText("" + report.getPSurcharge());
        txtIncentive.setText("" + report.getIncentive());
        txtRechargeType.setText("" + report.getRechargeType());
        txtRequestDate.setText("" + finaldt);
        txtId.setText("" + report.getId());
        txtTransactionId.setText("" + report.getTransactionId());
        txtClientTxid.setText("" + report.getClientTxid());
        txtSource.setText("" + report.getSource());
        txtCircle.setText("" + report.getCircle());
        txtStatus.setText("" + report.getStatus());

        return vi;
    }

    public int getCount() {
        return items.size();
    }
}
