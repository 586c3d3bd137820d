/*
 * Lets the user choose a start and end date, fetches the refund report for the mobile number and
 * PIN kept in default SharedPreferences, and shows the returned rows in a ListView. onCreateView
 * inflates the layout, copies the stored credentials into AppUtils statics and wires two date
 * pickers that write formatted dates into the text fields. The submit handler checks the fields
 * and the network, builds the request URL into a field, and starts GetTransactionList. That task
 * shows a progress dialog, runs the GET off the UI thread, then parses the JSON on the UI thread
 * into RefundModel rows and binds them through RefundListAdapter.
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
import com.ixdavia.payservice.recharge.adapter.RefundListAdapter;
import com.ixdavia.payservice.recharge.model.RefundModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundListFragment extends Fragment {
    private String TAG = "RefundLisFragment";
    private View view;
    private ProgressDialog progressDialog;
    private EditText et_startdate, et_enddate;
    private Button btn_submit;
    /**
     * transaction_list_url is written by the submit handler before the task starts, and read later
     * by maskedUrl and doInBackground. status holds the Status field of the latest parsed
     * response.
     */
    private String transaction_list_url, status;
    private ListView lazyList;
    /**
     * The list is created once in initComponent and cleared at the start of each parsed response,
     * so repeated submits reuse one list object.
     */
    private ArrayList<RefundModel> refundListArrayList;
    private RefundModel refundModel;
    private RefundListAdapter refundAdapter;

    /**
     * Both pickers share this one Calendar, so each dialog opens on whichever date was last chosen
     * in either field, and each selection overwrites it.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Stores the given text under the key "msg" in the arguments Bundle, which survives fragment
     * re-creation.
     */
    public static RefundListFragment newInstance(String text) {
        RefundListFragment f = new RefundListFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Initialisation order matters here: the credentials and views must be set up before the click
     * listeners run, because every listener reads them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);
        AppUtils.position = 26;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // A missing key yields "", so a fresh install sends empty MobileNo and PinNo values rather
        // than failing here.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Must run before the listeners are attached, since et_startdate, et_enddate and
        // btn_submit stay null until it looks them up.
        initComponent(view);

        et_startdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The calendar is updated first because updateLabelStart formats
                        // myCalendar, not the picker's arguments.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                    }

                };

                // DatePicker months are zero-based like Calendar.MONTH, so the calendar's fields
                // can be passed straight through.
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
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Same flow as the start picker, but the formatted date goes into the end
                        // field.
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
                String mob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                String pin = AppUtils.RECHARGE_REQUEST_PIN;
                String startdate = et_startdate.getText().toString().trim();
                String enddate = et_enddate.getText().toString().trim();

                // Each empty field gets its own toast and stops the request. The start date is
                // checked first, so with both fields empty only the start-date message appears.
                if (startdate.length() == 0) {
                    Toast.makeText(getActivity(), "Please select Start Date", Toast.LENGTH_SHORT).show();
                } else if (enddate.length() == 0) {
                    Toast.makeText(getActivity(), "Please select End Date", Toast.LENGTH_SHORT).show();
                } else if (startdate.length() > 0 && enddate.length() > 0) {
                    // The dates go into the query exactly as updateLabelStart and updateLabelEnd
                    // formatted them (yyyy/MM/dd), and the scheme is prefixed afterwards.
                    transaction_list_url = "payportal.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=" + mob + "&PinNo=" + pin + "&StartDate=" + startdate + "&EndDate=" + enddate;
                    transaction_list_url = "https://" + transaction_list_url;
                    // Logs the masked form so the PIN does not reach the log.
                    Log.e(TAG, "transaction_list_url url up " + maskedUrl());
                    // Without connectivity only a toast is shown; no task is created, and the
                    // progress dialog is never opened.
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    } else {
                        GetTransactionList transactionListTask = new GetTransactionList();
                        // From Honeycomb onward, plain execute() runs tasks one at a time on a
                        // serial executor. THREAD_POOL_EXECUTOR lets this fetch run in parallel
                        // with other AsyncTasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            transactionListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            transactionListTask.execute();
                        }
                    }
                }
            }
        });
        return view;
    }

    // Hides the PIN before the URL is written to the log.
    private String maskedUrl() {
        // The regex replaces everything from PinNo= up to the next '&'. For example,
        // "...&PinNo=1234&StartDate=..." becomes "...&PinNo=****&StartDate=...".
        return transaction_list_url.replaceAll("PinNo=[^&]*", "PinNo=****");
    }

    /**
     * Creates the backing list and looks up the views in the inflated layout held in the view
     * field.
     */
    private void initComponent(View v) {
        refundListArrayList = new ArrayList<RefundModel>();
        et_startdate = (EditText) view.findViewById(R.id.et_startdate);
        et_enddate = (EditText) view.findViewById(R.id.et_enddate);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        lazyList = (ListView) view.findViewById(R.id.lazyList);
    }

    /**
     * Locale.US keeps the digits and separators in ASCII whatever the device locale is, because
     * this text is sent unchanged as the StartDate parameter.
     */
    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Mirrors updateLabelStart for the end field and reads the same shared calendar.
     */
    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Runs one report request. The result String is the raw response body, or null when the
     * request threw.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog was made non-cancelable in onCreateView, so it stays up until one of the
            // dismiss calls in onPostExecute.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonStr = null;
            try {
                Log.d("transaction_list_url : ", maskedUrl());
                // Any exception from the HTTP call is logged and swallowed, leaving jsonStr null.
                // onPostExecute treats that as a network error.
                jsonStr = CustomHttpClient.executeHttpGet(transaction_list_url);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // If the fragment has been detached, getActivity() would return null for the toasts
            // below, so the task only dismisses the dialog and stops.
            if (!isAdded()) {
                progressDialog.dismiss();
                return;
            }
            // A null result means the GET threw; the list and the adapter are left as they were.
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Cleared before parsing, so a response that fails to parse ends up reported
                    // as "Data Not Found" instead of showing the previous rows.
                    refundListArrayList.clear();
                    JSONObject jsonObj = new JSONObject(res);
                    // getString and getJSONArray throw JSONException when Status, Message or Data
                    // is missing, which skips the whole loop and goes to the catch below.
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // Each array element becomes one RefundModel, in the order the server sends
                    // them.
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String RechargeId, ServiceName, MobileNo, Amount, Status, IPAddress, Circle, OperatorId, Surcharge,CreatedDate, PersonalSurcharge, Incentive, Source, Reason, RechargeType, GateWayName, OpeningBal, ClosingBal, Commission, sStatus;

                        try {
                            // optString returns "" for a missing key, so absent fields come
                            // through as empty strings rather than errors.
                            RechargeId = jsonObject1.optString("RechargeId");
                        } catch (Exception e) {
                            RechargeId = "";
                        }
                        try {
                            ServiceName = jsonObject1.optString("ServiceName");
                        } catch (Exception e) {
                            ServiceName = "";
                        }
                        try {
                            MobileNo = jsonObject1.optString("MobileNo");
                        } catch (Exception e) {
                            MobileNo = "";
                        }

                        try {
                            Amount = jsonObject1.optString("Amount");
                        } catch (Exception e) {
                            Amount = "";
                        }
                        try {
                            Status = jsonObject1.optString("Status");
                        } catch (Exception e) {
                            Status = "";
                        }
                        try {
                            Circle = jsonObject1.optString("Circle");
                        } catch (Exception e) {
                            Circle = "";
                        }
                        try {
                            IPAddress = jsonObject1.optString("IPAddress");
                        } catch (Exception e) {
                            IPAddress = "";
                        }
                        try {
                            OperatorId = jsonObject1.optString("OperatorId");
                        } catch (Exception e) {
                            OperatorId = "";
                        }
                        try {
                            Surcharge = jsonObject1.optString("Surcharge");
                        } catch (Exception e) {
                            Surcharge = "";
                        }
                        try {
                            CreatedDate = jsonObject1.optString("CreatedDate");
                        } catch (Exception e) {
                            CreatedDate = "";
                        }
                        try {
                            PersonalSurcharge = jsonObject1.optString("PersonalSurcharge");
                        } catch (Exception e) {
                            PersonalSurcharge = "";
                        }
                        try {
                            Incentive = jsonObject1.optString("Incentive");
                        } catch (Exception e) {
                            Incentive = "";
                        }
                        try {
                            Source = jsonObject1.optString("Source");
                        } catch (Exception e) {
                            Source = "";
                        }
                        try {
                            Reason = jsonObject1.optString("Reason");
                        } catch (Exception e) {
                            Reason = "";
                        }
                        try {
                            // The JSON key names differ from the model names here: CreditTypeName
                            // is stored as RechargeType.
                            RechargeType = jsonObject1.optString("CreditTypeName");
                        } catch (Exception e) {
                            RechargeType = "";
                        }
                        try {
                            GateWayName = jsonObject1.optString("GateWayName");
                        } catch (Exception e) {
                            GateWayName = "";
                        }
                        try {
                            // Likewise, Remark is stored as OpeningBal and, below, CurrentAmount
                            // is stored as ClosingBal.
                            OpeningBal = jsonObject1.optString("Remark");
                        } catch (Exception e) {
                            OpeningBal = "";
                        }
                        try {
                            ClosingBal = jsonObject1.optString("CurrentAmount");
                        } catch (Exception e) {
                            ClosingBal = "";
                        }
                        try {
                            Commission = jsonObject1.optString("Commission");
                        } catch (Exception e) {
                            Commission = "";
                        }
                        try {
                            sStatus = jsonObject1.optString("sStatus");
                        } catch (Exception e) {
                            sStatus = "";
                        }
                        //Initialize model and store all value into refundModel.
                        refundModel = new RefundModel();
                        // A 1-based row number: element 0 gets "1", element 1 gets "2".
                        refundModel.setI(String.valueOf(i + 1));
                        refundModel.setRechargeId(RechargeId);
                        refundModel.setServiceName(ServiceName);
                        refundModel.setMobileNo(MobileNo);
                        refundModel.setAmount(Amount);
                        refundModel.setStatus(Status);
                        refundModel.setIPAddress(IPAddress);
                        refundModel.setOperatorId(OperatorId);
                        refundModel.setSurcharge(Surcharge);
                        refundModel.setPersonalSurcharge(PersonalSurcharge);
                        refundModel.setIncentive(Incentive);
                        refundModel.setCreatedDate(CreatedDate);
                        refundModel.setCircle(Circle);
                        refundModel.setSource(Source);
                        refundModel.setReason(Reason);
                        refundModel.setRechargeType(RechargeType);
                        refundModel.setGateWayName(GateWayName);
                        refundModel.setOpeningBal(OpeningBal);
                        refundModel.setClosingBal(ClosingBal);
                        refundModel.setCommission(Commission);
                        refundModel.setsStatus(sStatus);

                        //Add all refundModel into refund List.
                        refundListArrayList.add(refundModel);
                    }
                } catch (JSONException e) {
                    // If an element in the middle fails to parse, the rows already added stay in
                    // the list and are still displayed below.
                    e.printStackTrace();
                }
                // An empty result shows a toast and notifies any existing adapter, so it re-reads
                // the now-cleared list.
                if (refundListArrayList.size() <= 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    if (refundAdapter != null) refundAdapter.notifyDataSetChanged();
                } else {
                    progressDialog.dismiss();
                    // A fresh adapter is built for each non-empty response and set on the
                    // ListView, replacing the previous one.
                    refundAdapter = new RefundListAdapter(getActivity(), refundListArrayList);
                    lazyList.setAdapter(refundAdapter);
                    refundAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
