/*
 * Shows one card per recharge record and lets the user file a complaint or check complaint status
 * for successful recharges. onBindViewHolder fills each card from a SearchNumberModel, reformats
 * its date and picks the status and service icons. The two buttons build a request URL from stored
 * credentials and the recharge id, ask for confirmation, then start a Downloader. Downloader
 * fetches the URL off the main thread and shows the reply in a dialog, using the shared
 * progressDialog that onCreateViewHolder recreates.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.SearchNumberModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//Here we can set the view of the inflated rows in list
public class SearchMobileAdapter extends RecyclerView.Adapter<SearchMobileAdapter.CreditHolder> {

    /**
     * Log tag for this adapter's Log.e calls.
     */
    String TAG = "CreditListAdapter";

    /**
     * Backing rows, kept by reference as given to the constructor; position i in the RecyclerView
     * is element i here.
     */
    List<SearchNumberModel> debitList;
    Context context;
    /**
     * Request URLs rebuilt on every button press, then prefixed with the scheme only when the
     * request is sent.
     */
    String complaint_url, complainStatus_url;
    /**
     * Text of the most recent confirmation dialog, shared by both buttons.
     */
    String Message;
    /**
     * Replaced each time a holder is created, so every Downloader shows and hides whichever dialog
     * was created last.
     */
    ProgressDialog progressDialog;

    public SearchMobileAdapter(List<SearchNumberModel> creditList, Context context) {
        this.debitList = creditList;
        this.context = context;

    }

    /**
     * Inflates one row and also resets the shared progress dialog; the dialog cannot be cancelled
     * while a request runs.
     */
    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //define UI components of the inflated views
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.searchmobrow, null);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        CreditHolder viewHolder = new CreditHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CreditHolder holder, int position) {
        // Every field read below is converted with toString, so each getter is expected to return
        // a non-null value.
        final SearchNumberModel model = debitList.get(position);

        model.getI().toString();
        // Trimmed so the status comparisons below ignore surrounding spaces.
        final String status = model.getStatus().toString().trim();
        final String recharge_id = model.getRechargeId().toString();
        final String mobile = model.getMobileNo().toString();
        final String operator = model.getServiceName().toString();
        final String opening_bal = model.getOpeningBal().toString();
        final String amount = model.getAmount().toString();
        final String closing_bal = model.getClosingBal().toString();
        final String surchgpp = model.getPersonalSurcharge().toString();
        final String surchgs = model.getSurcharge().toString();
        final String comm = model.getCommission().toString();

        // Created date arrives as "/Date(<millis>)/"
        String ddate = model.getCreatedDate().toString().substring(6, 19);
        long millisecond = Long.parseLong(ddate);
        // Uses the device's default time zone and locale to turn the milliseconds into
        // day/month/year and 24-hour time.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String finaldt = df.format(new Date(millisecond)).toString();

        holder.tv_mobile.setText(mobile);
        holder.tv_serviceName.setText(operator);
        holder.tv_amount.setText(amount);
        holder.tv_rechargeId.setText(recharge_id);
        holder.tv_openingBal.setText(opening_bal);
        holder.tv_closingBal.setText(closing_bal);
        holder.tv_Date.setText(finaldt);

        // The server value can arrive as the text "null"; it is shown as 0.0 instead.
        if (comm.trim().equalsIgnoreCase("null")) {
            holder.tv_commis1.setText("0.0");
        } else {
            holder.tv_commis1.setText(comm);
        }

        if (surchgs.trim().equalsIgnoreCase("null")) {
            holder.tv_surchg1.setText("0.0");
        } else {
            holder.tv_surchg1.setText(surchgs);
        }

        if (surchgpp.trim().equalsIgnoreCase("null")) {
            holder.tv_surchg2.setText("0.0");
        } else {
            holder.tv_surchg2.setText(surchgpp);
        }

        // The lowercased service name is used as a drawable resource name for the operator icon.
        String iv_service = operator.toLowerCase().trim();
        Log.e(TAG, "iv_service : " + iv_service);

        // getImage returns null when no drawable has that name, so a fixed fallback icon is used
        // instead.
        if (getImage(context, iv_service) == null) {
            holder.iv_service.setBackground(getImage(context, "vodafone"));
        } else {
            holder.iv_service.setBackground(getImage(context, iv_service));
        }

        // Toggles the details section and swaps the link text between its see-more and see-less
        // strings.
        holder.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.relativeLayout.isShown()) {
                    holder.relativeLayout.setVisibility(View.GONE);
                    holder.tv_seemore.setText(context.getString(R.string.seemore));
                } else {
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                    holder.tv_seemore.setText(context.getString(R.string.seeless));
                }
            }
        });

        // Only a "Success" status shows the complaint button; "Requested", "Fail" and any other
        // value show an icon and hide it.
        if (status.equalsIgnoreCase("Requested")) {
            holder.iv_status.setBackgroundResource(R.drawable.pending);
            holder.btn_complaint.setVisibility(View.INVISIBLE);

        } else if (status.equalsIgnoreCase("Fail")) {
            holder.iv_status.setBackgroundResource(R.drawable.fail);
            holder.btn_complaint.setVisibility(View.INVISIBLE);

        } else if (status.equalsIgnoreCase("Success")) {
            holder.iv_status.setBackgroundResource(R.drawable.success);
            holder.btn_complaint.setVisibility(View.VISIBLE);

        } else {
            holder.iv_status.setBackgroundResource(R.drawable.pending);
            holder.btn_complaint.setVisibility(View.INVISIBLE);
        }

        holder.btn_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the saved login number and PIN into AppUtils' static fields, using an
                // empty string when a key is missing.
                final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
                AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");


                // The message parameter joins the command, recharge id, PIN and "NA" with '+',
                // which a query string reads as spaces.
                complaint_url = "rechargehost.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=com+" + recharge_id + "+"
                        + AppUtils.RECHARGE_REQUEST_PIN + "+NA" + "&source=ANDROID";
                // Shown under the hint in the confirmation dialog so the user can see which number
                // the complaint is for.
                Message = "complaint" + " " + mobile;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.confinfo));
                builder.setMessage(context.getString(R.string.comphint) + "\n" + Message)
                        .setPositiveButton(context.getString(R.string.complaint), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Log.e(TAG, "------>mobileurl");

                                // With no connection, only a toast is shown and no request starts.
                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, context.getString(R.string.no_internet_connection),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    complaint_url = "https://" + complaint_url;

                                    Downloader downloader = new Downloader();
                                    // Uses the thread-pool executor where it exists, so separate
                                    // requests can run side by side instead of queuing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        downloader.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                complaint_url);
                                    } else {
                                        downloader.execute(complaint_url);
                                    }
                                }
                            }
                        }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Same flow as the complaint button, but it sends the comstatus command without the
        // trailing "NA" field.
        holder.btn_complaintStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
                AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");

                complainStatus_url = "rechargehost.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=comstatus+" + recharge_id + "+"
                        + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                Log.e(TAG, "----->complainStatus_url");

                // The dialog shows asterisks rather than the PIN that goes into the URL.
                Message = "comstatus" + " " + mobile + " ****";

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.confinfo));
                builder.setMessage(Message)
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                System.out.println("------>complainStatus_url");

                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, context.getString(R.string.no_internet_connection),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    complainStatus_url = "https://" + complainStatus_url;

                                    Downloader downloader = new Downloader();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        downloader.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                complainStatus_url);
                                    } else {
                                        downloader.execute(complainStatus_url);
                                    }
                                }
                            }
                        }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return debitList != null ? debitList.size() : 0;
    }

    //Initializing Views
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_mobile, tv_serviceName, tv_amount, tv_seemore, tv_rechargeId,
                tv_openingBal, tv_closingBal, tv_Date, tv_type, tv_commis1, tv_surchg1, tv_surchg2;

        private ImageView iv_service, iv_status;

        /**
         * The expandable details section toggled by tv_seemore.
         */
        private LinearLayout relativeLayout;

        private Button btn_complaint, btn_complaintStatus;

        public CreditHolder(View v) {
            super(v);

            tv_mobile = (TextView) v.findViewById(R.id.tv_mobilenum);
            tv_serviceName = (TextView) v.findViewById(R.id.tv_servicename);
            tv_amount = (TextView) v.findViewById(R.id.tv_amount);
            tv_seemore = (TextView) v.findViewById(R.id.tv_seemore);
            tv_rechargeId = (TextView) v.findViewById(R.id.tv_id1);
            tv_openingBal = (TextView) v.findViewById(R.id.tv_openingbal1);
            tv_closingBal = (TextView) v.findViewById(R.id.tv_closingbal1);

            tv_Date = (TextView) v.findViewById(R.id.date1);
            tv_type = (TextView) v.findViewById(R.id.tv_type1);
            tv_commis1 = (TextView) v.findViewById(R.id.tv_commis1);
            tv_surchg1 = (TextView) v.findViewById(R.id.tv_surchg1);
            tv_surchg2 = (TextView) v.findViewById(R.id.tv_surchg1pp);

            iv_service = (ImageView) v.findViewById(R.id.productImage);
            iv_status = (ImageView) v.findViewById(R.id.iv_success);

            relativeLayout = (LinearLayout) v.findViewById(R.id.rltv_seemore);

            btn_complaint = (Button) v.findViewById(R.id.btn_complaint);
            btn_complaintStatus = (Button) v.findViewById(R.id.btn_complainStatus);
        }
    }

    /**
     * Runs one GET-style fetch of the URL passed to execute and shows the server's text reply in
     * an info dialog.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the wait dialog appears
            // before the request starts.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL is fetched; the returned text is handed to onPostExecute.
            return Download.getText(params[0]);
        }

        protected void onPostExecute(String s) {

            // Back on the main thread; the reply s is shown as the message of a new dialog.
            progressDialog.hide();
            System.out.println("------>recharge" + s);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.info));
            builder.setMessage(s)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.e(TAG, "------>complaint_url");
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier gives 0 for an unknown
     * name, getDrawable then throws, and the catch turns that into a null return.
     */
    public static Drawable getImage(Context context, String imgName) {
        Drawable img = null;

        try {
            img = context.getResources().getDrawable(context.getResources().getIdentifier(imgName,
                    "drawable", context.getPackageName()));
        } catch (Exception e) {
        }

        return img;
    }

}
