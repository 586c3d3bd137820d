/*
 * Shows the user's debit entries: on view creation it reads the stored mobile number and PIN,
 * builds the DebitList service URL once, and, when the network is available, starts GetDebitList.
 * The task shows the shared dialog, fetches the response text in the background with
 * CustomHttpClient, and on the UI thread parses the Data array into DebitlistModel rows. Rows are
 * numbered from 1 and handed to a DebitListAdapter on the list view. A null response, from a
 * request failure, gives a network toast. An empty result gives the common error toast.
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
import com.ixdavia.payservice.recharge.adapter.DebitListAdapter;
import com.ixdavia.payservice.recharge.model.DebitlistModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebitlistFragment extends Fragment {


    String TAG = "DebitlistFragment";
    DebitListAdapter debitListAdapter;
    ArrayList<DebitlistModel> debitListArrayList;

    private View view;

    private ListView lazyListdd;
    ProgressDialog progressDialog;

    private String debit_url;

    String status;
    /**
     * Factory that packs the given text under the key "msg" in the argument bundle.
     */
    public static DebitlistFragment newInstance(String text) {

        DebitlistFragment f = new DebitlistFragment();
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
        // Kept in the field because initComponent looks the list up through this field rather than
        // its parameter, so it must be assigned first.
        view = inflater.inflate(R.layout.fragment_debitlist, container, false);

        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref","");
        initComponent(view);
        // Built once per view creation from the preferences just read; the mobile number and PIN
        // are inserted without encoding.
        debit_url = "recharge-api.example/ReCharge/AndroidApi.asmx/DebitList?MobileNo="
                + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
        debit_url = "https://" + debit_url;
        // only the address without the query is logged, the query carries the PIN
        Log.e(TAG,"debit url "+debit_url.split("\\?")[0]);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            GetDebitList debitTask=new GetDebitList();
            // From Honeycomb on, plain execute() runs tasks serially, so the thread pool is used
            // there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                debitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                debitTask.execute();
        }
        return view;
    }
    private void initComponent(View v) {

        debitListArrayList = new ArrayList<>();
        lazyListdd = (ListView) view.findViewById(R.id.lazyListdd);
    }
    private class GetDebitList extends AsyncTask<Void,Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null when the request throws, which onPostExecute treats as a network failure.
            String jsonStr = null;

            try {
                Log.d("debit_url : ",debit_url.split("\\?")[0]);
                jsonStr = CustomHttpClient.executeHttpGet(debit_url);

            } catch (Exception e) {
                Log.e(TAG,"Credit List Error :  "+e);
            }

            return jsonStr;
        }
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG,"response : "+res);
            progressDialog.dismiss();
            // After the dialog is dismissed, a fragment that is no longer attached stops here,
            // because getActivity and getString need an attached fragment.
            if (!isAdded()) return;
            if(res==null){
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            else
            {
                try {
                    // Cleared before parsing, so each response replaces the rows rather than
                    // adding to them.
                    debitListArrayList.clear();
                    JSONObject jsonObj = new JSONObject(res);

                    // Status, Message and Data are required: if any is missing, a JSONException
                    // skips the loop and leaves the list empty.
                    status=jsonObj.getString("Status");
                    String message=jsonObj.getString("Message");
                    Log.e(TAG,"status : "+status);
                    Log.e(TAG,"message : "+message);
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");


                    // looping through all debit entries

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        DebitlistModel debitListModel=new DebitlistModel();
                        // Display number counts from 1, so the third entry of Data gets "3".
                        debitListModel.setI(String.valueOf(i+1));
                        // optString gives "" for a missing field, so an entry without some fields
                        // still becomes a row.
                        String ClientId = jsonObject1.optString("ClientId");
                        String paymentTypeId = jsonObject1.optString("PaymentTypeId");
                        String amount = jsonObject1.optString("Amount");
                        String currentAmount=jsonObject1.optString("CurrentAmount");
                        String remark=jsonObject1.optString("Remark");
                        String userName=jsonObject1.optString("UserName");
                        String rechargeId=jsonObject1.optString("RechargeId");
                        String payTrfId=jsonObject1.optString("PayTrfId");
                        String debitTypeName=jsonObject1.optString("DebitTypeName");
                        String paymentTypeName=jsonObject1.optString("PaymentTypeName");
                        String debitType=jsonObject1.optString("DebitType");
                        String CreatedDate=jsonObject1.optString("CreatedDate");
                        String CreditUserName=jsonObject1.optString("CreditUserName");

                        debitListModel.setClientId(ClientId);
                        debitListModel.setPaymentTypeId(paymentTypeId);
                        debitListModel.setAmount(amount);
                        debitListModel.setUserName(userName);
                        debitListModel.setCurrentAmount(currentAmount);
                        debitListModel.setRemark(remark);
                        debitListModel.setRechargeId(rechargeId);
                        debitListModel.setPayTrfId(payTrfId);
                        debitListModel.setDebitTypeName(debitTypeName);
                        debitListModel.setPaymentTypeName(paymentTypeName);
                        debitListModel.setDebitType(debitType);
                        debitListModel.setCreatedDate(CreatedDate);
                        debitListModel.setCreditUserName(CreditUserName);

                        debitListArrayList.add(debitListModel);

                        Log.e(TAG,"amount : "+amount);

                    }
                } catch (JSONException e) {
                    // Rows parsed before a bad entry stay in the list and are still shown.
                    e.printStackTrace();
                }
                Log.e(TAG,String.valueOf(debitListArrayList.size()));
                // With no rows, only the toast appears and the list view keeps whatever adapter it
                // had before.
                if(debitListArrayList.size()<=0)
                {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_common),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    debitListAdapter =new DebitListAdapter(debitListArrayList, getActivity());
                    lazyListdd.setAdapter(debitListAdapter);
                    debitListAdapter.notifyDataSetChanged();
                }

            }

        }
    }
}
