/*
 * Lets the user send a transfer request. It reads a 10-character mobile number and an amount, and
 * builds a "TFR" command that ends with the stored PIN. A confirmation dialog shows that command
 * with the PIN starred. On OK, it fetches the request URL in the background and shows the server's
 * reply in a dialog. onCreateView loads the account number and PIN from default SharedPreferences
 * into static AppUtils fields, and onClick relies on them. onClick stores the URL in transfer_url
 * and the Downloader task reads it later. The Downloader task also shows and hides the progress
 * dialog that onCreateView creates.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.webservices.Download;

public class PayTransferFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = PayTransferFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    private Button btn_payment_transfer;
    private EditText et_mobile, et_amount;
    /**
     * Rebuilt on every valid click. The reply dialog's OK handler reads whatever value it holds at
     * that moment.
     */
    String transfer_url;
    View view;

    /**
     * Stores the given text in the arguments under the key "msg". onCreateView looks only for the
     * "mobile" key when it prefills the number field.
     */
    public static PayTransferFragment newInstance(String text) {

        PayTransferFragment f = new PayTransferFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Casts the host to BaseNavigationActivity, so this fragment must be attached to that activity
     * type. It sets the toolbar title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.paymenttfr));
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transferpay, container, false);
        ButterKnife.bind(this, view);
        // Writes 4 into the shared static AppUtils.position. PostpaidFragment writes 3 into the
        // same field.
        AppUtils.position = 4;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancellable, so the user cannot dismiss it while a request runs. Only
        // Downloader.onPostExecute hides it.
        progressDialog.setCancelable(false);
        // Reloaded each time the view is created. If a key is absent, the field gets an empty
        // string, and onClick then builds the command and the URL with that empty value.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        initComponents(view);
        addComponents();
        Bundle bundle = getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // When arguments exist, the number field is prefilled from "mobile" and the amount field
        // is always cleared.
        if (bundle != null) {
            String mobile = bundle.getString("mobile");
            et_mobile.setText(mobile);
            et_amount.setText("");
            Log.e(TAG, "mobile: " + mobile);

        }
        return view;
    }

    private void initComponents(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        btn_payment_transfer = (Button) view.findViewById(R.id.btn_paymenttransfer);
    }

    private void addComponents() {
        btn_payment_transfer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming happens before the length check, so " 9876543210 " counts as 10 characters and
        // passes. Checks run in order, so a bad number is reported before an empty amount.
        if (v == btn_payment_transfer) {
            String mobile = et_mobile.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();
            if ((mobile.length() != 10)) {
                Toast toast1 = Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG);
                toast1.show();
            } else if (amount.length() <= 0) {
                Toast toast = Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG);
                toast.show();
            } else if ((mobile.length() == 10) && (amount.length() >= 0)) {
                // Space-separated command. For example, mobile 9876543210, amount 50 and PIN 1234
                // give "TFR 9876543210 50 1234".
                String m = "TFR " + mobile + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                // Builds one star per PIN character, so PIN 1234 becomes "****" and the dialog
                // shows "TFR 9876543210 50 ****".
                String maskedPw = "";
                for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
                    maskedPw += "*";
                }
                // String.replace swaps every occurrence of the PIN text, so any matching digits
                // inside the mobile or amount are starred as well.
                String msg = m.replace(AppUtils.RECHARGE_REQUEST_PIN, maskedPw);
                // Spaces become '+' so the command can sit in the query string, giving
                // "TFR+9876543210+50+1234".
                String send_msg = m.replace(" ", "+");
                Log.e(TAG, "msg " + msg);
                //Creating Payment Transfer Url
                transfer_url = "rechargeportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + send_msg + "&source=ANDROID";
                transfer_url = "https://" + transfer_url;
                // Logs the URL with the "+<pin>&" sequence, the PIN just before &source, replaced
                // by "+****&".
                Log.e(TAG, "Payment Transfer Url : " + transfer_url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&", "+****&"));
                //       Dialog For Confirm Details
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked only when the user confirms, not on the
                                // first click.
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    Downloader downloader = new Downloader();
                                    // On API 11 and later the task runs on the thread pool, so it
                                    // does not wait behind other AsyncTasks on the default serial
                                    // executor.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, transfer_url);
                                    else {
                                        downloader.execute(transfer_url);
                                    }
                                    // The form is cleared as soon as the request starts, before
                                    // any reply arrives.
                                    et_mobile.setText("");
                                    et_amount.setText("");
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert2 = builder.create();
                alert2.show();
            }
        }
    }

    /**
     * Runs one request. onPreExecute shows the progress dialog on the UI thread, doInBackground
     * passes the first URL to Download.getText off the main thread, and onPostExecute shows the
     * returned text.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is hidden before the attachment check, so it is closed even when the
            // fragment has left its activity.
            progressDialog.hide();
            // The dialog builder needs a live activity. Once detached, the reply is only hidden,
            // not shown.
            if (getActivity() == null) return;
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs the masked URL using the same "+<pin>&" replacement as the
                            // earlier log.
                            System.out.println("------>transfer_url " + transfer_url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&", "+****&"));
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert2 = builder.create();
            alert2.show();
        }
    }

    /**
     * Shows a message in a custom layout titled "Info". The text scrolls, and both buttons dismiss
     * the dialog. Back and outside touches do not close it because it is not cancellable.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.getWindow();
        // Window features must be requested before setContentView, or Android throws.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // Runs after setContentView so the dialog spans the full screen width.
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        textView1.setText("Info");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }
}
