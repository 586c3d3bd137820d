/*
 * Lets the user pick a start and end date, fetches the downline payment records for that range
 * from an HTTPS API, and shows them in a ListView. onCreateView binds the views through
 * initComponent and copies the stored mobile number and PIN into static AppUtils fields. It then
 * wires two date pickers that write formatted dates into the text fields. The submit handler
 * checks both dates, builds the request URL into a field and starts GetPaymentList. That task runs
 * the GET in the background, then parses the JSON "Data" array into models and attaches them to
 * the list through a new adapter.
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
import com.ixdavia.payservice.recharge.adapter.MydownLinePaymentAdapter;
import com.ixdavia.payservice.recharge.model.MydownLinePaymentModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MydownLinePaymentFragment extends Fragment {

    /**
     * Log tag used by every Log call in this class, including those inside GetPaymentList.
     */
    private String TAG = "MydownLinePaymentFragment";

    private View view;

    private ListView lazyList;

    /**
     * status holds the last response's "Status" value. The submit handler assigns the URL before
     * starting the task, and doInBackground reads it, so that order must be kept.
     */
    private String status, mydownLinePayment_list_url;

    private EditText et_startdate, et_enddate;
    private Button btn_submit;

    private ProgressDialog progressDialog;

    /**
     * Backing list for the adapter; it is created once in initComponent and cleared and refilled
     * on each non-null response.
     */
    private ArrayList<MydownLinePaymentModel> mydownLinePaymentArrayList;
    private MydownLinePaymentAdapter mydownLinePaymentListAdapter;
    private MydownLinePaymentModel mydownLinePaymentListModel;

    /**
     * A single calendar is shared by both date pickers, so each picker opens at the last date
     * chosen in either field, and each onDateSet overwrites it.
     */
    Calendar myCalendar = Calendar.getInstance();

    public MydownLinePaymentFragment() {

    }

    /**
     * Factory that stores msg in the arguments bundle under "msg"; nothing in this class reads it
     * back.
     */
    public static MydownLinePaymentFragment newInstance(String msg) {
        MydownLinePaymentFragment frag = new MydownLinePaymentFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);
        // Writes 24 into the shared static AppUtils.position for code outside this class.
        AppUtils.position = 24;

        // Must run before the listeners below are attached, since it assigns et_startdate,
        // et_enddate and btn_submit, which would otherwise be null.
        initComponent(view);

        // One non-cancelable dialog is reused for every request; GetPaymentList shows it in
        // onPreExecute and dismisses it on each path of onPostExecute.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Credentials are reloaded on each view creation, and missing keys give empty strings,
        // which are still placed into the request URL.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Start-date listener that stores the picked day in myCalendar and formats it into
        // et_startdate. monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelStart();
            }

        };

        //setting onclick on start date field
        et_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker preset to whatever date myCalendar currently holds.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // End-date listener, the same as the start one except that it writes into et_enddate
        // through updateLabelEnd.
        final DatePickerDialog.OnDateSetListener dates = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelEnd();
            }

        };

        //setting onclick on end date field
        et_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dates, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        // Only one toast appears per tap because the start date is checked before the end date.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                String pin = AppUtils.RECHARGE_REQUEST_PIN;
                String startdate = et_startdate.getText().toString().trim();
                String enddate = et_enddate.getText().toString().trim();

                // The text is trimmed first, so a field holding only spaces counts as empty.
                if (startdate.length() == 0) {
                    Toast.makeText(getActivity(), "Please select Start Date", Toast.LENGTH_SHORT)
                            .show();
                } else if (enddate.length() == 0) {
                    Toast.makeText(getActivity(), "Please select End Date", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Both lengths are already known to be positive on this branch.
                    if (startdate.length() > 0 && enddate.length() > 0) {
                        // Values are concatenated into the query as they are, and the dates keep
                        // the yyyy/MM/dd form set by the pickers.
                        mydownLinePayment_list_url = "api.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDate?MobileNo=" + mob + "&PinNo=" + pin +
                                "&StartDate=" + startdate + "&EndDate=" + enddate;
                        mydownLinePayment_list_url = "https://" + mydownLinePayment_list_url;

                        // Masks the PIN before logging by replacing "PinNo=" plus the PIN with
                        // "PinNo=****".
                        Log.e(TAG, "credit_url url up " + mydownLinePayment_list_url.replace("PinNo=" + pin, "PinNo=****"));
                        // With no network the request is skipped and only a toast is shown.
                        if (AppUtils.isNetworkAvailable(getActivity())) {

                            GetPaymentList paymentListTask = new GetPaymentList();
                            // On HONEYCOMB and later, the thread-pool executor lets this task run
                            // alongside other AsyncTasks instead of waiting on the serial default
                            // executor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                paymentListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                paymentListTask.execute();
                        } else {
                            Toast.makeText(getActivity(), "Internet Connection Not Available",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        return view;
    }


    /**
     * Creates the empty list and binds the views. Lookups go through the view field rather than
     * the parameter v, so view must already be assigned, as onCreateView does.
     */
    private void initComponent(View v) {

        mydownLinePaymentArrayList = new ArrayList<MydownLinePaymentModel>();

        et_startdate = (EditText) view.findViewById(R.id.et_startdate);
        et_enddate = (EditText) view.findViewById(R.id.et_enddate);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        lazyList = (ListView) view.findViewById(R.id.lazyList);

    }


    /**
     * Formats myCalendar as yyyy/MM/dd with Locale.US so the digits stay ASCII on any device
     * locale. For example, month index 0 and day 5 appear as /01/05 after the year.
     */
    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Uses the same format as updateLabelStart but writes into the end-date field.
     */
    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Runs the GET off the UI thread and returns the raw body, or null when the request throws;
     * onPostExecute turns that result into list rows.
     */
    private class GetPaymentList extends AsyncTask<Void, Void, String> {

        public GetPaymentList() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground begins.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String res = "";
            try {

                Log.d(TAG, mydownLinePayment_list_url.replace("PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "PinNo=****"));
                res = CustomHttpClient.executeHttpGet(mydownLinePayment_list_url);


            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
                // null marks a failed request, and onPostExecute shows a network-error toast for
                // it.
                res = null;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // When the fragment is detached, the dialog is still dismissed, but parsing is skipped
            // because the toasts and adapter need a non-null activity.
            if (getActivity() == null) {
                progressDialog.dismiss();
                return;
            }

            Log.e(TAG, "response : " + res);

            String message, paymenttypeid, amount, currentamount, remark, creditusername, rechargeid,
                    paytrfid, creditypename, paymenttypename, credittype, date, invoice_name, invoice_url;

            if (res == null) {

                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {


                try {

                    // Old rows are cleared first so the size check below reflects only this
                    // response.
                    mydownLinePaymentArrayList.clear();

                    progressDialog.dismiss();

                    // new JSONObject, getString and getJSONArray throw JSONException when the body
                    // is not JSON or Status, Message or Data is missing. The catch then leaves
                    // only the rows added before the failure.
                    JSONObject jsonObj = new JSONObject(res);

                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray jsonArray = jsonObj.getJSONArray("Data");

                    // looping through all payment entries
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        try {
                            // optString returns an empty string for a missing key, so absent
                            // fields become empty rather than ending the loop.
                            paymenttypeid = jsonObject1.optString("PaymentTypeId");
                        } catch (Exception e) {
                            paymenttypeid = "";
                        }
                        try {
                            amount = jsonObject1.optString("Amount");
                        } catch (Exception e) {
                            amount = "";
                        }
                        try {
                            currentamount = jsonObject1.optString("CurrentAmount");
                        } catch (Exception e) {
                            currentamount = "";
                        }
                        try {
                            remark = jsonObject1.optString("Remark");
                        } catch (Exception e) {
                            remark = "";
                        }
                        try {
                            creditusername = jsonObject1.optString("CreditUserName");
                        } catch (Exception e) {
                            creditusername = "";
                        }
                        try {
                            rechargeid = jsonObject1.optString("RechargeId");
                        } catch (Exception e) {
                            rechargeid = "";
                        }
                        try {
                            paytrfid = jsonObject1.optString("PayTrfId");
                        } catch (Exception e) {
                            paytrfid = "";
                        }
                        try {
                            // The DebitTypeName and DebitType keys feed creditypename and
                            // credittype, which are stored through setDebitTypeName and
                            // setCreditType.
                            creditypename = jsonObject1.optString("DebitTypeName");
                        } catch (Exception e) {
                            creditypename = "";
                        }
                        try {
                            paymenttypename = jsonObject1.optString("PaymentTypeName");
                        } catch (Exception e) {
                            paymenttypename = "";
                        }
                        try {
                            credittype = jsonObject1.optString("DebitType");
                        } catch (Exception e) {
                            credittype = "";
                        }
                        try {
                            date = jsonObject1.optString("CreatedDate");
                        } catch (Exception e) {
                            date = "";
                        }
                        try {
                            invoice_name = jsonObject1.optString("InvoiceName");
                        } catch (Exception e) {
                            invoice_name = "";
                        }
                        try {
                            invoice_url = jsonObject1.optString("InvoiceUrl");
                        } catch (Exception e) {
                            invoice_url = "";
                        }

                        // One-based row number for display; index 0 becomes "1".
                        int serialNo = i + 1;

                        // A fresh model is built for each entry; the field keeps only the last one
                        // built.
                        mydownLinePaymentListModel = new MydownLinePaymentModel();
                        mydownLinePaymentListModel.setI(serialNo + "");
                        mydownLinePaymentListModel.setPaymentTypeId(paymenttypeid);
                        mydownLinePaymentListModel.setAmount(amount);
                        mydownLinePaymentListModel.setCurrentAmount(currentamount);
                        mydownLinePaymentListModel.setRemark(remark);
                        mydownLinePaymentListModel.setUserName(creditusername);
                        mydownLinePaymentListModel.setRechargeId(rechargeid);
                        mydownLinePaymentListModel.setPayTrfId(paytrfid);
                        mydownLinePaymentListModel.setDebitTypeName(creditypename);
                        mydownLinePaymentListModel.setPaymentTypeName(paymenttypename);
                        mydownLinePaymentListModel.setCreditType(credittype);
                        mydownLinePaymentListModel.setCreatedDate(date);
                        mydownLinePaymentListModel.setInvoiceName(invoice_name);
                        mydownLinePaymentListModel.setInvoiceUrl(invoice_url);
                        mydownLinePaymentArrayList.add(mydownLinePaymentListModel);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty list, whether from an empty Data array or from a parse failure before
                // any row, shows a toast and leaves the ListView's previous adapter in place.
                if (mydownLinePaymentArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter is created for each response over the same list instance.
                    mydownLinePaymentListAdapter = new MydownLinePaymentAdapter(getActivity(),
                            mydownLinePaymentArrayList);
                    lazyList.setAdapter(mydownLinePaymentListAdapter);
                    mydownLinePaymentListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
