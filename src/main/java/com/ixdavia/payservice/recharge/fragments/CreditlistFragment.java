/*
 * Fetches a credit list from a web service for the mobile number and PIN saved in preferences and
 * shows it in a list. onCreateView copies those two values from default shared preferences into
 * AppUtils statics and builds the request URL from them. If a network is available, it starts a
 * GetCreditList task. The task shows a blocking progress dialog, runs the HTTP GET on a worker
 * thread, then parses the JSON "Data" array into CreditListModel rows in creditListArrayList.
 * Those rows are handed to a CreditListAdapter. With no connectivity, only a toast is shown and no
 * request is made.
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
import android.widget.ListView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.CreditListAdapter;
import com.ixdavia.payservice.recharge.model.CreditListModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditlistFragment extends Fragment {

    private View view;
    private String TAG = "CreditlistFragment";
    private ListView lazyListdd;
    /**
     * Rows from the latest response; the task clears it before parsing and the adapter is built
     * over this same list.
     */
    private ArrayList<CreditListModel> creditListArrayList;
    private String credit_url;
    ProgressDialog progressDialog;
    CreditListAdapter creditListAdapter;
    String status;
    // newInstance constructor for creating fragment with arguments
    public static CreditlistFragment newInstance(String msg) {
        CreditlistFragment creditlistFragment = new CreditlistFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        creditlistFragment.setArguments(args);
        return creditlistFragment;
    }
    /**
     * Full request URL, set in onCreateView before the task starts and read by doInBackground on
     * the worker thread.
     */
    String credit_list_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the fragment_debitlist layout, so that layout must contain the ListView with id
        // lazyListdd that initComponent looks up.
        view = inflater.inflate(R.layout.fragment_debitlist, container, false);
        initComponent(view);


        // Not cancelable so it stays up while the request is pending; onPostExecute dismisses it
        // on every branch.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Missing keys fall back to empty strings, so the URL then carries empty MobileNo and
        // PinNo values.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        credit_list_url = "api-host.example/ReCharge/AndroidApi.asmx/CreditList?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN;
        credit_list_url = "https://" + credit_list_url;
        // Splitting on the first '?' logs only the part before the query string, so the number and
        // PIN are not written to the log.
        Log.e(TAG ,"credit_url url up "+credit_list_url.split("\\?")[0]);
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        } else {
            GetCreditList creditListTask = new GetCreditList();
            // From API 11 plain execute() runs AsyncTasks one after another on a single thread, so
            // the pool executor is used there to run this request in parallel; older versions use
            // execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                creditListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                creditListTask.execute();
            }

        }

        return view;

    }
    // this is initComponent method which
    // helps to initialize all views from layouts
    private void initComponent(View v) {
        // Must run before the task starts, because the task clears and fills this list.
        creditListArrayList = new ArrayList<>();
        lazyListdd = (ListView) view.findViewById(R.id.lazyListdd);



    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * the raw response body passes between them as the String result.
     */
    private class GetCreditList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String jsonStr = null;
            try {
                Log.d("credit_list_url : ", credit_list_url.split("\\?")[0]);
                // Any exception from the HTTP call is caught and logged, leaving jsonStr null,
                // which onPostExecute reports as a network problem.
                jsonStr = CustomHttpClient.executeHttpGet(credit_list_url);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  "+e);
            }

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);
            // If the fragment is no longer attached, getActivity() and getString() cannot be used,
            // so only the dialog is dismissed.
            if (!isAdded()) {
                progressDialog.dismiss();
                return;
            }
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    creditListArrayList.clear();
                    progressDialog.dismiss();
                    // getString and getJSONArray throw JSONException when Status, Message or Data
                    // is absent; the catch below then leaves the list empty.
                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // optString returns an empty string for a missing field, so an entry
                        // lacking some fields is still added.
                        String PaymentTypeId = jsonObject1.optString("PaymentTypeId");
                        String Amount = jsonObject1.optString("Amount");
                        String CurrentAmount = jsonObject1.optString("CurrentAmount");
                        String Remark = jsonObject1.optString("Remark");
                        String UserName = jsonObject1.optString("UserName");
                        String RechargeId = jsonObject1.optString("RechargeId");
                        String PayTrfId = jsonObject1.optString("PayTrfId");
                        String CreditTypeName = jsonObject1.optString("CreditTypeName");
                        String PaymentTypeName = jsonObject1.optString("PaymentTypeName");
                        String CreditType = jsonObject1.optString("CreditType");
                        String CreatedDate = jsonObject1.optString("CreatedDate");
                        String DebitUserName = jsonObject1.optString("DebitUserName");

                        CreditListModel creditListModel = new CreditListModel();
                        // Stores a 1-based position, e.g. the entry at index 0 gets "1".
                        creditListModel.setI(String.valueOf(i+1));
                        creditListModel.setPaymentTypeId(PaymentTypeId);
                        creditListModel.setAmount(Amount);
                        creditListModel.setCurrentAmount(CurrentAmount);
                        creditListModel.setRemark(Remark);
                        creditListModel.setUserName(UserName);
                        creditListModel.setRechargeId(RechargeId);
                        creditListModel.setPayTrfId(PayTrfId);
                        creditListModel.setCreditTypeName(CreditTypeName);
                        creditListModel.setPaymentTypeName(PaymentTypeName);
                        creditListModel.setCreditType(CreditType);
                        creditListModel.setCreatedDate(CreatedDate);
                        creditListModel.setDebitUserName(DebitUserName);
                        creditListArrayList.add(creditListModel);

                        Log.e(TAG, "amount : " + Amount);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

                // An empty list covers both an empty Data array and a parse failure before any
                // row; both cases show the common error toast.
                if (creditListArrayList.size() <= 0) {

                    Toast.makeText(getActivity(), getString(R.string.err_msg_common), Toast.LENGTH_SHORT).show();

                } else {
                    // A new adapter is created over the filled list for each response.
                    creditListAdapter = new CreditListAdapter(creditListArrayList, getActivity());
                    lazyListdd.setAdapter(creditListAdapter);
                    creditListAdapter.notifyDataSetChanged();
                }

            }

        }

    }
}
