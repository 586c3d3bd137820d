/*
 * Fetches the user's commission list from the CommissionList endpoint, turns each entry into a
 * CommissionModel and shows the results in a ListView through MyCommisionAdapter. onCreateView
 * reads the saved credentials into AppUtils, builds commission_url once and starts
 * GetCommisionList if the network is available. Pull-to-refresh starts a new task against the same
 * URL. The task replaces commissionArrayList on its background thread, and onPostExecute reads
 * that list on the UI thread, which is safe because it runs only after doInBackground has
 * finished. A non-cancelable progress dialog covers the screen from onPreExecute until
 * onPostExecute.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.MyCommisionAdapter;
import com.ixdavia.payservice.recharge.model.CommissionModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommisionFragment extends BaseFragment {
    String TAG = "DebitlistFragment";
    ProgressDialog progressDialog;
    private String commission_url;
    CommissionModel commissionModel;
    MyCommisionAdapter commissionAdapter;
    List<CommissionModel> commissionArrayList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Scratch fields holding the values of the entry currently being parsed; after a run they hold
     * the last entry's values.
     */
    String servicename, commision, surcharge, RechargeType, status;

    @BindView(R.id.pager)
    ViewPager pager;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycommision, container, false);
        // Writes 15 into the static AppUtils.position shared across screens; the mobile screen
        // writes 3.
        AppUtils.position = 15;
        initComponent(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());

        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        // Built only once per view, so refreshes keep using the credentials that were read here
        // even if the preferences change later.
        commission_url = "recharge-api.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;

        commission_url = "https://" + commission_url;

        // With no connection, only a toast is shown and the list stays empty until a refresh
        // succeeds.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            GetCommisionList commissionTask = new GetCommisionList();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                commissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                commissionTask.execute();
            }
        }
        return view;
    }

    private void initComponent(View v) {
        // Starts the list empty so it is never null before the first task finishes.
        commissionArrayList = new ArrayList<>();
        listView = (ListView) v.findViewById(R.id.rv_Debit);
        swiperefresh(v);

    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is hidden after 100 ms and the task's progress dialog takes
                // its place; the network check is repeated on every pull.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            GetCommisionList commissionTask = new GetCommisionList();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                commissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                commissionTask.execute();
                            }
                        }
                    }
                }, 100L);
            }
        });
        // Both spinner colours are the same resource, so the refresh indicator stays one colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.commission));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private class GetCommisionList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog was made non-cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // the PIN is left out of the log
            Log.d("Daily_report_url", commission_url.split("&PinNo=")[0]);
            ServiceHelper serviceHelper = new ServiceHelper();
            // A fresh list on each run means a refresh replaces the previous entries instead of
            // appending duplicates.
            commissionArrayList = new ArrayList<CommissionModel>();
            try {
                // getInfoData can throw IOException, which is caught below and leaves the list as
                // it stands.
                String jsondata = serviceHelper.getInfoData(commission_url);

                Log.d("commission_url", commission_url.split("&PinNo=")[0]);
                Log.d("JSON DATA", jsondata);
                Log.e("JSON DATA", jsondata);
                // Expects {"Status":..,"Message":..,"Data":[{..},..]}; for example, a Data array
                // of three objects yields three models, and any missing entry key becomes ""
                // through optString.
                JSONObject jsonObj = new JSONObject(jsondata);
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject transferListObject = jsonArray.getJSONObject(i);
                    servicename = transferListObject.optString("ServiceName");
                    commision = transferListObject.optString("Commission");
                    surcharge = transferListObject.optString("SurCharge");
                    RechargeType = transferListObject.optString("RechargeType");

                    commissionModel = new CommissionModel();
                    commissionModel.setServiceName(servicename);
                    commissionModel.setCommission(commision);
                    commissionModel.setSurCharge(surcharge);
                    commissionModel.setRechargeType(RechargeType);
                    commissionArrayList.add(commissionModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before the isAdded check, so it does not stay on screen when
            // the fragment has been detached.
            progressDialog.dismiss();
            if (!isAdded()) return;
            // An empty list, whether from no data or a failed request, shows a toast and leaves
            // the current adapter in place.
            if (commissionArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found ..!", Toast.LENGTH_LONG).show();
            } else {
                progressDialog.dismiss();
                // A new adapter is built from each result, so the list view always shows the
                // latest fetch.
                commissionAdapter = new MyCommisionAdapter(getActivity(), commissionArrayList);
                listView.setAdapter(commissionAdapter);
                commissionAdapter.notifyDataSetChanged();

            }
        }
    }
}
