/*
 * Lists the banks for the logged-in account. onCreateView copies the saved mobile number and PIN
 * from the default shared preferences into the AppUtils request fields, then starts DownloadBanks
 * on the thread pool. Its background step fetches the Banklist JSON, and its UI-thread step turns
 * the reply into BankBean name and IFSC pairs and binds them to the ListView through BankAdapter.
 * Nothing is listed until the download finishes.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.BankAdapter;
import com.ixdavia.payservice.recharge.model.BankBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankFragment extends BaseFragment {

    private Context contfrgbank;
    private ListView lvbanklist;
    private List<BankBean> banklist = new ArrayList<BankBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgmntbank, container, false);
        // Stores 3 in the shared AppUtils position field, the same value the DMT validation screen
        // stores.
        AppUtils.position = 3;
        contfrgbank = getActivity();
        lvbanklist = (ListView) view.findViewById(R.id.lvbanklist);

        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgbank);
        // Both values must be in the AppUtils fields before the task starts, because
        // doInBackground reads them from there; a missing preference becomes an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("upinpref", "");

        new DownloadBanks().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    // Banklist, as the DMT screen's bank spinner loads it
    private class DownloadBanks extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // The placeholders are replaced by the PIN and mobile number, and then the https
            // scheme is prefixed; any exception from the GET becomes an empty reply.
            String parameter = new String("payservice.example/ReCharge/CBRMoneytransfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>");
            parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
            parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            parameter = "https://" + parameter;
            try {
                return CustomHttpClient.executeHttpGet(parameter);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty reply shows the generic error, and the ListView gets no adapter.
            if (result == null || result.length() <= 0) {
                Toast.makeText(contfrgbank, contfrgbank.getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jo = new JSONObject(result);
                // The top-level status must read True, ignoring case and spaces; otherwise the
                // server's message is shown and banklist is not cleared.
                if (!jo.getString("status").trim().equalsIgnoreCase("True")) {
                    Toast.makeText(contfrgbank, "" + jo.getString("message").trim(), Toast.LENGTH_LONG).show();
                    return;
                }
                banklist.clear();
                // data holds the array as a JSON string, so it is read with getString and parsed a
                // second time.
                JSONArray ja = new JSONArray(jo.getString("data").trim());
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject job = ja.getJSONObject(i);
                    BankBean bb = new BankBean();
                    bb.setBankName(job.getString("bank_name").trim());
                    bb.setShortCode(job.getString("branch_ifsc").trim());
                    banklist.add(bb);
                }
            } catch (Exception e) {
                // After a parse error, control still reaches setAdapter, so only the rows added
                // before the failing element are listed: if element 2 lacks bank_name, elements 0
                // and 1 are shown.
                Toast.makeText(contfrgbank, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            lvbanklist.setAdapter(new BankAdapter(contfrgbank, R.layout.spinner, banklist));
        }
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity)getActivity()).getTextViewToolBarTitle().setText(getString(R.string.bank));
        ((BaseNavigationActivity)getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity)getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
