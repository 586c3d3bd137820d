/*
 * Shows recharge counts and amount totals by status as soon as its view is created. onCreateView
 * loads the mobile number and PIN from default shared preferences, puts them into
 * AppUtils.DASHBOARDDETAILSURL in place of <mob> and <pin>, and starts GetCreditList when the
 * network is available. The task fetches the URL off the UI thread. Its onPostExecute parses the
 * Data object into four two-line labels, a count above a ₹ amount, for success, pending, failed
 * and overall.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.json.JSONObject;

public class TodaylistFragment extends Fragment {
    private View view;
    private TextView success, pending, failed, refund;
    private ProgressDialog progressDialog;
    private String TAG = TodaylistFragment.class.getSimpleName();
    private String dashboardurl = "";

    public static TodaylistFragment newInstance(String text) {
        TodaylistFragment f = new TodaylistFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_todaylist, container, false);
        // Views are looked up before the task starts, so they exist when onPostExecute fills them.
        initComponent(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefstt = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        // String.replace swaps every occurrence of each placeholder; empty stored values leave
        // those query values empty.
        dashboardurl = AppUtils.DASHBOARDDETAILSURL.replace("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
        dashboardurl = "https://" + dashboardurl;

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        } else {
            GetCreditList getCreditList = new GetCreditList();
            // From Honeycomb on, execute() serializes AsyncTasks, so the thread-pool executor
            // keeps this fetch from waiting behind others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getCreditList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                getCreditList.execute();
        }
        return view;
    }

    private void initComponent(View v) {
        success = (TextView) v.findViewById(R.id.success);
        pending = (TextView) v.findViewById(R.id.pending);
        failed = (TextView) v.findViewById(R.id.failed);
        refund = (TextView) v.findViewById(R.id.refund);

    }

    private class GetCreditList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Starts empty, so any exception during the request returns "", which onPostExecute
            // treats as a network failure.
            String jsonStr = "";
            try {
                jsonStr = CustomHttpClient.executeHttpGet(dashboardurl);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // When the fragment is detached, only the dialog is closed; getActivity and getString
            // would need it attached.
            if (!isAdded()) {
                progressDialog.dismiss();
                return;
            }
            // Responses of two characters or fewer, such as "" or "{}", are treated as no network
            // rather than parsed.
            if (res.length() <= 2) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Default shown when parsing fails: a count of 0 over an amount of 0.0.
                String allamt = "0\n₹ 0.0";
                String successamt = "0\n₹ 0.0",
                        pendingamt = "0\n₹ 0.0",
                        failedamt = "0\n₹ 0.0";
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                    Log.e("dashboard", "res   " + jsonObject1.toString());
                    successamt = jsonObject1.getString("SuccessRechargeCount") + "\n₹ "
                            + jsonObject1.getString("SuccessAmountTotal");
                    pendingamt = jsonObject1.getString("PendingRechargeCount") + "\n₹ "
                            + jsonObject1.getString("PendingAmountTotal");
                    failedamt = jsonObject1.getString("FailRechargeCount") + "\n₹ "
                            + jsonObject1.getString("FailAmountTotal");
                    // allamt holds the totals across all statuses and is shown in the refund view.
                    allamt = jsonObject1.getString("TotalRechargeCount") + "\n₹ "
                            + jsonObject1.getString("TotalAmount");
                } catch (Exception e) {
                    // Resets the three partial values so a failure part-way through parsing shows
                    // all zeros; allamt needs no reset, because it is assigned last and keeps its
                    // default on any exception.
                    successamt = "0\n₹ 0.0";
                    pendingamt = "0\n₹ 0.0";
                    failedamt = "0\n₹ 0.0";
                }
                success.setText(successamt);
                pending.setText(pendingamt);
                failed.setText(failedamt);
                refund.setText(allamt);
            }
        }
    }
}
