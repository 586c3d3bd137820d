/*
 * Lets the user pick a start and end date, then fetches recharge transactions in that range from a
 * web service and shows them in a horizontally scrollable list. onCreateView copies the stored
 * mobile number and PIN into AppUtils fields and routes taps on the date fields and submit button
 * to onClick. Tapping a date field opens a DatePickerDialog that writes the chosen day back as
 * yyyy/MM/dd. Tapping submit checks both fields, builds the request URL and, if a network is
 * available, starts GetRechargeReport. That task shows a blocking progress dialog, parses the JSON
 * reply into rechargeList on a worker thread, then binds the list to
 * LazyAdapterRechargeReportGridView on the UI thread or reports that nothing was found.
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
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.LazyAdapterRechargeReportGridView;
import com.ixdavia.payservice.recharge.model.ModelClassRechargeReport;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.ServiceHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REchargesFragment extends Fragment implements View.OnClickListener{
    /**
     * One calendar backs both date pickers, so each picker opens on whichever date was picked
     * last, in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    private Button btn_submit;
    private EditText et_startdate,et_enddate;
    private View view;
    HorizontalScrollView scrollView;
    ListView lazyList;

    ModelClassRechargeReport modelClassRechargeReport;

    /**
     * Scratch fields reused for every record in the parse loop; after parsing they hold only the
     * last record's values, and they are written from the background thread.
     */
    String ServiceName, MobileNo, OpeningBal, Amount,ClosingBal,Commission,Status,PSurcharge,RechargeType,RequestDate, Id, TransactionId, ClientTxid,Source,Circle,Incentive,Surcharge;
    String Recharge_report_url;

    ProgressDialog progressDialog ;

    LazyAdapterRechargeReportGridView lazyAdapterRechargeReportGridView;
    /**
     * Top-level Status of the last response, separate from the per-record Status field above.
     */
    String status;
    /**
     * Replaced with a fresh list at the start of each fetch; filled on the worker thread and read
     * in onPostExecute, which AsyncTask runs after doInBackground returns.
     */
    private ArrayList<ModelClassRechargeReport> rechargeList;
    private String TAG =REchargesFragment.class.getSimpleName();

    /**
     * Stores the given text in the arguments Bundle under the key "msg", so it survives when the
     * framework re-creates the fragment.
     */
    public static REchargesFragment newInstance(String text) {
        REchargesFragment f = new REchargesFragment();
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

        // Inflated without attaching to container (false), because the Fragment framework adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_recharges, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so a back press cannot close it while a fetch runs; onPostExecute is
        // what dismisses it.
        progressDialog.setCancelable(false);

        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both credentials default to an empty string when the keys are absent; they are cached in
        // static AppUtils fields that onClick reads when building the request.
        AppUtils.RECHARGE_REQUEST_MOBILENO=mPrefstt.getString("unmaepref","");
        AppUtils.RECHARGE_REQUEST_PIN=mPrefstt.getString("upinpref","");

        initComponents(view);
        addComponents();


        return view;
    }

    /**
     * Must run before addComponents, which uses the button and edit texts looked up here.
     */
    private void initComponents(View view) {
        et_startdate=(EditText)view.findViewById(R.id.et_startdate);
        et_enddate=(EditText)view.findViewById(R.id.et_enddate);
        btn_submit=(Button)view.findViewById(R.id.btn_submit);

        lazyList = (ListView) view.findViewById(R.id.lazyList);
        scrollView=(HorizontalScrollView)view.findViewById(R.id.horizontalScrollView1);
    }

    private void addComponents() {
        btn_submit.setOnClickListener(this);
        et_startdate.setOnClickListener(this);
        et_enddate.setOnClickListener(this);
    }

    /**
     * One listener for the two date fields and the submit button, told apart by comparing the view
     * against the references bound in initComponents.
     */
    @Override
    public void onClick(View v) {

        if (v==et_startdate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged;
                    // the "MM" pattern later prints month 0 as "01".
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }

            };
            // The dialog opens on the current contents of myCalendar, which starts at the current
            // date when the fragment is created.
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        if(v==et_enddate){
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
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

        if(v==btn_submit){
            String mob=AppUtils.RECHARGE_REQUEST_MOBILENO;
            String pin=AppUtils.RECHARGE_REQUEST_PIN;
            String startdate= et_startdate.getText().toString().trim();
            String enddate= et_enddate.getText().toString().trim();

            // The date fields are filled only by the pickers, so an empty field means no date was
            // chosen; the first missing one is reported and no request is sent.
            if (startdate.length()==0){
                Toast.makeText(getActivity(),"Please select Start Date",Toast.LENGTH_SHORT).show();
            }
            else  if (enddate.length()==0){
                Toast.makeText(getActivity(),"Please select End Date",Toast.LENGTH_SHORT).show();
            }
            else if(startdate.length()>0 && enddate.length()>0){
                // The query carries the cached mobile number and PIN plus both dates in the
                // yyyy/MM/dd text the pickers wrote.
                Recharge_report_url="paysvc.example/ReCharge/AndroidApi.asmx/RechargeSearch?MobileNo=" + mob +"&PinNo=" + pin + "&StartDate=" + startdate +"&EndDate=" + enddate;
                // doInBackground reads the finished https URL from this field, so it must be set
                // before the task starts.
                Recharge_report_url = "https://" + Recharge_report_url;

                if(!AppUtils.isNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                } else {
                    // Fetch the report in a background thread
                    GetRechargeReport rechargeReportTask = new GetRechargeReport();
                    // From Honeycomb on, plain execute() runs tasks one at a time on a shared
                    // serial executor; the thread-pool executor lets this fetch run alongside
                    // other AsyncTasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        rechargeReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        rechargeReportTask.execute();
                }
            }
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so the date text placed in the
     * URL has one fixed form.
     */
    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Same pattern as updateLabelStart, so both dates reach the URL in the same form.
     */
    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; the task
     * reads its input and leaves its output only through the fragment's fields.
     */
    private class GetRechargeReport extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the worker starts, blocking input until onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The URL carries the PIN, so mask it before logging
            String loggedUrl = Recharge_report_url.replaceAll("PinNo=[^&]*", "PinNo=****");
            // The pattern stops at the next '&', so for example "PinNo=1234&StartDate=" becomes
            // "PinNo=****&StartDate=" and the other parameters stay readable.
            Log.d("Daily_report_url", loggedUrl);


            ServiceHelper serviceHelper = new ServiceHelper();
            // Reset before the request, so a failed request leaves an empty list rather than the
            // previous search's rows.
            rechargeList = new ArrayList<>();
            try {
                // getInfoData is given the unmasked URL and returns the response body as text; its
                // IOException is caught below, leaving the list empty.
                String jsondata = serviceHelper.getInfoData(Recharge_report_url);
                Log.d("Daily_report_url", loggedUrl);
                Log.d("JSON DATA", jsondata);
                Log.e("JSON DATA", jsondata);

                // The reply must be an object with Status, Message and a Data array; getString and
                // getJSONArray throw JSONException when a key is missing, which ends parsing with
                // no rows.
                JSONObject jsonObj = new JSONObject(jsondata);

                status= jsonObj.getString("Status");
                String message = jsonObj.getString("Message");

                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);



                JSONArray jsonArray = jsonObj.getJSONArray("Data");

                // Each element of Data becomes one ModelClassRechargeReport, kept in response
                // order.
                for ( int i = 0;i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // optString returns an empty string for an absent key rather than throwing.
                    ServiceName = jsonObject1.optString("ServiceName");
                    MobileNo = jsonObject1.optString("MobileNo");
                    OpeningBal = jsonObject1.optString("OpeningBal");
                    Amount = jsonObject1.optString("Amount");
                    ClosingBal = jsonObject1.optString("ClosingBal");
                    Commission = jsonObject1.optString("Commission");
                    Surcharge = jsonObject1.optString("Surcharge");
                    try {
                        PSurcharge = jsonObject1.optString("PSurcharge");
                    } catch (Exception  e) {
                        PSurcharge = "";
                    }
                    try {
                        Incentive = jsonObject1.optString("Incentive");
                    } catch (Exception  e) {
                        Incentive = "";
                    }
                    try {
                        RechargeType = jsonObject1.optString("RechargeType");
                    } catch (Exception  e) {
                        RechargeType = "";
                    }
                    try {
                        // The record's CreatedDate key is what is stored as the request date.
                        RequestDate = jsonObject1.optString("CreatedDate");
                    } catch (Exception  e) {
                        RequestDate = "";
                    }
                    try {
                        Id = jsonObject1.optString("Id");
                    } catch (Exception  e) {
                        Id = "";
                    }
                    try {
                        TransactionId= jsonObject1.optString("TransactionId");
                    } catch (Exception  e) {
                        TransactionId = "";
                    }
                    try {
                        ClientTxid= jsonObject1.optString("ClientTxid");
                    } catch (Exception  e) {
                        ClientTxid = "";
                    }
                    try {
                        Source = jsonObject1.optString("Source");
                    } catch (Exception  e) {
                        Source = "";
                    }
                    try {
                        Circle = jsonObject1.optString("Circle");
                    } catch (Exception  e) {
                        Circle = "";
                    }
                    try {
                        Status = jsonObject1.optString("Status");
                    } catch (Exception  e) {
                        Status = "";
                    }

                    modelClassRechargeReport = new ModelClassRechargeReport();

                    modelClassRechargeReport.setServiceName(ServiceName);
                    modelClassRechargeReport.setMobileNo(MobileNo);
                    // Numeric fields are parsed here; an empty or non-numeric value throws
                    // NumberFormatException, which is caught below and ends the loop, keeping the
                    // rows already added.
                    modelClassRechargeReport.setOpeningBal(Double.valueOf(OpeningBal));
                    modelClassRechargeReport.setAmount(Double.valueOf(Amount));
                    modelClassRechargeReport.setClosingBal(Double.valueOf(ClosingBal));
                    modelClassRechargeReport.setCommission(Commission);
                    modelClassRechargeReport.setSurcharge(Double.valueOf(Surcharge));
                    modelClassRechargeReport.setPSurcharge(PSurcharge);
                    modelClassRechargeReport.setIncentive(Double.valueOf(Incentive));
                    modelClassRechargeReport.setRechargeType(RechargeType);
                    modelClassRechargeReport.setRequestDate(RequestDate);
                    // Id and Status must be integer text: "3" becomes 3, while "3.0" throws
                    // NumberFormatException.
                    modelClassRechargeReport.setId(Integer.valueOf(Id));
                    modelClassRechargeReport.setTransactionId(TransactionId);
                    modelClassRechargeReport.setClientTxid(ClientTxid);
                    modelClassRechargeReport.setSource(Source);
                    modelClassRechargeReport.setCircle(Circle);
                    modelClassRechargeReport.setStatus(Integer.valueOf(Status));
                    // A new model object is made for each record, so list entries stay independent
                    // even though the string fields are reused.
                    rechargeList.add(modelClassRechargeReport);

                }
            } catch (JSONException | NumberFormatException e) {
                // Both handlers only log, so the task still finishes and onPostExecute shows
                // whatever rows were parsed.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is passed through rechargeList, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before the isAdded check so the dialog closes even when the fragment has
            // left its activity.
            progressDialog.dismiss();
            // Once detached, getActivity() can return null and the views belong to a discarded
            // layout, so nothing more is touched.
            if (!isAdded()) return;
            scrollView.setVisibility(View.VISIBLE);

            // An empty list covers a reply with no records as well as a failed request or parse;
            // clearing the adapter removes the rows of any earlier search.
            if (rechargeList.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
                lazyList.setAdapter(null);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                // A new adapter is built for each search, bound to the fresh rechargeList.
                lazyAdapterRechargeReportGridView = new LazyAdapterRechargeReportGridView(getActivity(), rechargeList);
                lazyList.setAdapter(lazyAdapterRechargeReportGridView);
                progressDialog.dismiss();
                lazyAdapterRechargeReportGridView.notifyDataSetChanged();
            }

        }
    }


}
