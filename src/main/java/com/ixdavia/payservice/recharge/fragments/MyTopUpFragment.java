/*
 * Shows the user's top-up history for a chosen date range. Two date fields open pickers that share
 * one Calendar and write the picked day as yyyy/MM/dd text. The submit button checks that both
 * fields are filled, builds a GET URL from the stored mobile number, the PIN and the two dates,
 * and starts a GetCreditList task. The task fetches the response off the UI thread, parses its
 * Data array into MyTopUpModel rows and binds them to the ListView through MyTopUpListAdapter. The
 * URL, row list, progress dialog and adapter are fields, so the click handler and the task pass
 * data through them rather than through task parameters.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.MyTopUpListAdapter;
import com.ixdavia.payservice.recharge.model.MyTopUpModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTopUpFragment extends Fragment {

    private View view;
    private Button btn_submit;
    private EditText et_startdate, et_enddate;
    /**
     * mytopup_url is written by the submit handler just before a task starts and read later by
     * doInBackground, so a second submit replaces it. status is filled from each parsed response.
     */
    private String status, mytopup_url;
    private String TAG = "MyTopUpFragment";
    /**
     * Created in initComponent, then cleared and refilled on each non-null response before being
     * handed to the adapter.
     */
    private ArrayList<MyTopUpModel> mytopupListArrayList;
    private ProgressDialog progressDialog;
    /**
     * Reassigned to a fresh model for every row in the parse loop.
     */
    private MyTopUpModel mytopupListModel;
    private ListView lazyList;
    /**
     * Stays null until the first non-empty result, and is replaced by a new instance on each later
     * non-empty result.
     */
    private MyTopUpListAdapter mytopupListAdapter;

    public MyTopUpFragment() {
        // Required empty public constructor
    }

    /**
     * Bundles the given text under the "msg" argument key, so it survives when the system
     * recreates the fragment through the empty constructor.
     */
    public static MyTopUpFragment newInstance(String text) {
        MyTopUpFragment f = new MyTopUpFragment();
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
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);
        // Sets the shared static value 25 before the views are wired.
        AppUtils.position = 25;
        // initComponent looks views up through the view field rather than its parameter, so the
        // layout must be inflated and assigned before this call.
        initComponent(view);

        //Progress Dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // A non-cancelable dialog cannot be dismissed by Back while a request runs. It is
        // dismissed only in onPostExecute.
        progressDialog.setCancelable(false);

        //Read stored login data
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing preferences give "", and that value goes into the request URL unchanged.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        et_startdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months and Calendar.MONTH are both zero-based, so the value
                        // is stored as-is. A month index of 2 and day 5 is later formatted as
                        // ".../03/05".
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                    }
                };
                // The picker opens on myCalendar's current value, which is today at first and the
                // last picked date after that.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        et_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Uses the same Calendar as the start picker. Picking an end date moves
                        // it, but the start text that was already written stays the same.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelEnd();
                    }
                };
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startdate = et_startdate.getText().toString().trim();
                String enddate = et_enddate.getText().toString().trim();

                // Start is checked before end, so with both empty only the start message appears.
                // The third branch is reached only when both are non-empty.
                if (startdate.length() == 0) {
                    Toast.makeText(getActivity(), "Please select Start Date", Toast.LENGTH_SHORT).show();
                } else if (enddate.length() == 0) {
                    Toast.makeText(getActivity(), "Please select End Date", Toast.LENGTH_SHORT).show();
                } else if (startdate.length() > 0 && enddate.length() > 0) {

                    // The dates go in as the yyyy/MM/dd text from the fields. The mobile number
                    // and PIN come from the statics filled from preferences in onCreateView.
                    mytopup_url = "topup-api.example/ReCharge/AndroidApi.asmx/MyTopUpDate?MobileNo="
                            + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN
                            + "&StartDate=" + startdate + "&EndDate=" + enddate;


                    // The scheme is prepended after the rest of the URL is assembled.
                    mytopup_url = "https://" + mytopup_url;
                    // The URL carries the PIN, so only the date range is logged
                    Log.e(TAG, "mytopup_url StartDate=" + startdate + " EndDate=" + enddate);

                    //Check Network Connection
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                    } else {
                        // A new task is made for each click because an AsyncTask instance can be
                        // executed only once.
                        GetCreditList topUpTask = new GetCreditList();
                        // From Honeycomb on, plain execute() runs tasks one after another on a
                        // single thread. executeOnExecutor with the thread pool lets tasks run at
                        // the same time. Before Honeycomb, execute() already used a pool.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                            topUpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {

                            topUpTask.execute();
                        }


                    }

                }


            }
        });


        return view;
    }

    /**
     * Creates the empty row list and binds the two date fields, the submit button and the list
     * view from the inflated layout.
     */
    private void initComponent(View v) {
        mytopupListArrayList = new ArrayList<MyTopUpModel>();
        et_startdate = (EditText) view.findViewById(R.id.et_startdate);
        et_enddate = (EditText) view.findViewById(R.id.et_enddate);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        lazyList = (ListView) view.findViewById(R.id.lazyList);


    }

    /**
     * Initialized to the current time when the fragment is constructed. Both pickers read and
     * write this one instance.
     */
    Calendar myCalendar = Calendar.getInstance();

    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        // Locale.US keeps the digits ASCII whatever the device locale, so the text sent in the URL
        // has a stable form.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Fetches the top-up list for mytopup_url and fills the ListView, using the fragment's fields
     * for the URL, dialog, list and adapter.
     */
    private class GetCreditList extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // request.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            String jsonStr = null;

            try {
                Log.d(TAG, "Loading top-up list");
                // Any exception leaves jsonStr null, and onPostExecute treats that as a network
                // error.
                jsonStr = CustomHttpClient.executeHttpGet(mytopup_url);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);

            }

            return jsonStr;
        }


        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // Once the fragment is detached, getActivity can be null, so the dialog is dismissed
            // and no toast or list update is attempted.
            if (!isAdded()) {
                progressDialog.dismiss();
                return;
            }

            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Old rows are cleared before parsing so results from separate searches never
                    // mix. The dialog is dismissed before parsing because it has no other
                    // dismissal on this path.
                    mytopupListArrayList.clear();
                    progressDialog.dismiss();

                    JSONObject jsonObj = new JSONObject(res);
                    // getString and getJSONArray throw JSONException when a key is absent. That
                    // jumps to the catch, and any rows already added stay in the list.
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Every field starts as "", so the model gets an empty string rather than
                        // null when a value cannot be read.
                        String paymentTypeId, amount = "", currentAmount = "", remark = "", userName = "", rechargeId = "", payTrfId = "", creditTypeName = "",
                                paymentTypeName = "", creditType = "", CreatedDate = "", invoice_name = "", invoice_url = "";


                        //1
                        try {
                            // optString returns "" for an absent key, and the catch also falls
                            // back to "" on any exception.
                            paymentTypeId = jsonObject1.optString("PaymentTypeId");
                        } catch (Exception e) {
                            paymentTypeId = "";
                        }
                        //2
                        try {
                            amount = jsonObject1.optString("Amount");
                        } catch (Exception e) {
                            amount = "";

                        }
                        //3
                        try {
                            currentAmount = jsonObject1.optString("CurrentAmount");
                        } catch (Exception e) {
                            currentAmount = "";

                        }
                        //4
                        try {
                            remark = jsonObject1.optString("Remark");
                        } catch (Exception e) {
                            remark = "";
                        }
                        //5
                        try {
                            userName = jsonObject1.optString("UserName");
                        } catch (Exception e) {
                            userName = "";
                        }
                        //6
                        try {
                            rechargeId = jsonObject1.optString("RechargeId");
                        } catch (Exception e) {
                            rechargeId = "";
                        }
                        //7
                        try {
                            payTrfId = jsonObject1.optString("PayTrfId");
                        } catch (Exception e) {
                            payTrfId = "";
                        }
                        //8
                        try {
                            creditTypeName = jsonObject1.optString("CreditTypeName");
                        } catch (Exception e) {
                            creditTypeName = "";
                        }
                        //9
                        try {
                            paymentTypeName = jsonObject1.optString("PaymentTypeName");
                        } catch (Exception e) {
                            paymentTypeName = "";
                        }
                        //10

                        try {
                            creditType = jsonObject1.optString("CreditType");
                        } catch (Exception e) {
                            creditType = "";
                        }

                        //11
                        try {
                            CreatedDate = jsonObject1.optString("CreatedDate");
                        } catch (Exception e) {
                            CreatedDate = "";
                        }

                        //12
                        try {
                            invoice_name = jsonObject1.optString("InvoiceName");
                        } catch (Exception e) {
                            invoice_name = "";
                        }

                        //13
                        try {
                            invoice_url = jsonObject1.optString("InvoiceUrl");
                        } catch (Exception e) {
                            invoice_url = "";
                        }


                        //Set Model
                        mytopupListModel = new MyTopUpModel();
                        // The row number is one-based for display, so i = 0 becomes "1".
                        mytopupListModel.setI(String.valueOf(i + 1));
                        mytopupListModel.setPaymentTypeId(paymentTypeId);
                        mytopupListModel.setAmount(amount);
                        mytopupListModel.setCurrentAmount(currentAmount);
                        mytopupListModel.setRemark(remark);
                        mytopupListModel.setUserName(userName);
                        mytopupListModel.setRechargeId(rechargeId);
                        mytopupListModel.setPayTrfId(payTrfId);
                        mytopupListModel.setCreditTypeName(creditTypeName);
                        mytopupListModel.setPaymentTypeName(paymentTypeName);
                        mytopupListModel.setCreditType(creditType);
                        mytopupListModel.setCreatedDate(CreatedDate);
                        mytopupListModel.setInvoiceName(invoice_name);
                        mytopupListModel.setInvoiceUrl(invoice_url);
                        mytopupListArrayList.add(mytopupListModel);

                    }


                } catch (JSONException e) {
                    // After a parse error, execution falls through to the size check below. A
                    // failure before any row is added then shows "Data Not Found".
                    e.printStackTrace();
                }


                // With no rows, an adapter from an earlier search is notified so it can redraw
                // after the clear above.
                if (mytopupListArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    if (mytopupListAdapter != null) mytopupListAdapter.notifyDataSetChanged();
                } else {
                    // A non-empty result gets a new adapter built on the refilled list, and it is
                    // attached to the ListView again.
                    mytopupListAdapter = new MyTopUpListAdapter(getActivity(), mytopupListArrayList);
                    lazyList.setAdapter(mytopupListAdapter);
                    mytopupListAdapter.notifyDataSetChanged();

                }

            }
        }

    }
}
