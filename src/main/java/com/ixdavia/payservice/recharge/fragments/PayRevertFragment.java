/*
 * Collects a mobile number and an amount, builds a text command from them and the stored PIN, and
 * sends it to a remote service as a GET request once the user confirms. onCreateView loads the
 * stored mobile number and PIN into AppUtils static fields and can prefill the number from the
 * fragment's arguments. onClick validates the input, builds transfer_url and shows a confirmation
 * dialog whose OK button starts Downloader. Downloader fetches the URL in the background and shows
 * the reply text in a dialog, and the PIN appears masked with asterisks in the confirmation text
 * and in logs.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.webservices.Download;

public class PayRevertFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "PayTransferFragment";

    View view;
    private EditText et_mobile, et_amount;
    private Button btn_payment_transfer;
    /**
     * Set by onClick and read later by the OK listener and by Downloader's result dialog, so it
     * holds the URL of the most recently built request.
     */
    String transfer_url;

    private ProgressDialog progressDialog;

    /**
     * Stores the given text under the "msg" key of the fragment's arguments.
     */
    public static PayRevertFragment newInstance(String text) {

        PayRevertFragment f = new PayRevertFragment();

        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.payrvrt));
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transferpay, container, false);
        ButterKnife.bind(this, view);

        AppUtils.position = 4;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The PIN has to be loaded here, before onClick embeds it in the command; missing keys
        // give empty strings.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        initComponents(view);
        addComponents();
        Bundle bundle = this.getArguments();
        Log.e(TAG, "bundle: " + bundle);
        // When arguments exist, their "mobile" value prefills the number field and the amount
        // field is cleared.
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

        if (v == btn_payment_transfer) {

            String mobile = et_mobile.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();

            // The trimmed number must be exactly 10 characters long and the trimmed amount must
            // not be empty; only input that passes both checks reaches the request branch.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
            } else if (amount.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
            } else if (mobile.length() == 10 && amount.length() >= 0) {
                // For example, mobile 9876543210, amount 50 and PIN 1234 give "RET 9876543210 50
                // 1234".
                String m = "RET " + mobile + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                String maskedPw = "";
                // Adds one asterisk per PIN character, so PIN 1234 becomes ****.
                for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
                    maskedPw = maskedPw + "*";
                }

                // The masked text is shown in the confirmation dialog and the log; the example
                // becomes "RET 9876543210 50 ****".
                String msg = m.replace(AppUtils.RECHARGE_REQUEST_PIN, maskedPw);
                // Spaces become + for the query string, giving "RET+9876543210+50+1234".
                String send_msg = m.replace(" ", "+");

                Log.e(TAG, "msg " + msg);

                transfer_url = "rechargehub.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + send_msg + "&source=ANDROID";
                transfer_url = "https://" + transfer_url;

                // Masks the PIN where it sits between the last + and &source=, so ...+1234&source=
                // is logged as ...+****&source=.
                Log.e(TAG, "Payment revert Url : " + transfer_url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=", "+****&source="));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The request goes out only after OK and a network check, and the
                                // fields are cleared as soon as the task starts, not when the
                                // reply arrives.
                                if (!AppUtils.isNetworkAvailable(getActivity())) {

                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    Downloader downloadTask = new Downloader();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, transfer_url);
                                    } else {
                                        downloadTask.execute(transfer_url);
                                    }
                                    et_mobile.setText("");
                                    et_amount.setText("");
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }


        }

    }

    /**
     * Takes the URL as its single parameter and returns the reply text from Download.getText for
     * display.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return Download.getText(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is hidden before the activity check so that it is not left on screen when
            // the fragment has been detached.
            progressDialog.hide();
            if (getActivity() == null) return;
            System.out.println("------>recharge" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            // The raw reply is shown unchanged; both buttons close the dialog, and OK also logs
            // the masked URL.
            builder.setMessage(result)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("------>transfer_url " + transfer_url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=", "+****&source="));
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
}
