/*
 * Shows an account statement for a date range the user picks. The start and end fields open date
 * pickers that write yyyy/MM/dd text into them. On submit, the mobile number and PIN loaded from
 * default shared preferences in onCreateView are joined with both dates into a request URL.
 * GetStatementReport fetches that URL on a worker thread and parses each entry of the Data array
 * into a ModelClassStatement. Its onPostExecute then either shows a no-records toast or binds the
 * list to LazyAdapterStatementGridView.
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
import com.ixdavia.payservice.recharge.adapter.LazyAdapterStatementGridView;
import com.ixdavia.payservice.recharge.model.ModelClassStatement;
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

public class StatementsFragment extends Fragment implements View.OnClickListener {

    private View view;
    private EditText et_enddate, et_startdate;
    private Button btn_submit;
    private ListView lazyList;
    /**
     * Shared by both date pickers: each selection overwrites it before being formatted, so either
     * picker opens on whichever date was chosen last in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    private ProgressDialog progressDialog;
    /**
     * Statement_report_url is built on submit and read by the background task, and status keeps
     * the response's Status value; the rest are scratch values overwritten for each row while
     * parsing.
     */
    private String Statement_report_url, CreateDate, Remark, PaymentType, Amount, UserAmount, PaymentTypeId, UserName, MobileNo, PayTrfId, RechargeId, status;
    /**
     * Replaced with a fresh empty list at the start of every fetch, so the adapter only ever sees
     * rows from the latest response.
     */
    private ArrayList<ModelClassStatement> statement_report_list;
    private ModelClassStatement modelClassStatement;
    private LazyAdapterStatementGridView adapterStatementGridView;
    private HorizontalScrollView scrollView;


    private String TAG = StatementsFragment.class.getSimpleName();

    /**
     * Stores the text under the "msg" argument key; nothing in this class reads it back.
     */
    public static StatementsFragment newInstance(String text) {
        StatementsFragment f = new StatementsFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_statements, container, false);

        // Created once per view and reused by every GetStatementReport run; it is not cancelable,
        // so the user has to wait for the fetch to finish.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Copies the saved credentials into static AppUtils fields; a missing key yields an empty
        // string, which still goes into the request URL.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        // initComponents must run before addComponents, because the listeners are attached to the
        // views it looks up.
        initComponents(view);
        addComponents();
        return view;
    }

    private void initComponents(View view) {
        et_startdate = (EditText) view.findViewById(R.id.et_startdate);
        et_enddate = (EditText) view.findViewById(R.id.et_enddate);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        lazyList = (ListView) view.findViewById(R.id.lazyList);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
    }

    private void addComponents() {
        btn_submit.setOnClickListener(this);
        et_startdate.setOnClickListener(this);
        et_enddate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches compare view identity, so each of the three registered views triggers exactly
        // one branch.
        if (v == et_startdate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }
            };
            // The picker opens on the date held in myCalendar, for example after picking a start
            // date the end picker opens on that same day.
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
        if (v == et_enddate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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
        if (v == btn_submit) {
            String mob = AppUtils.RECHARGE_REQUEST_MOBILENO;
            String pin = AppUtils.RECHARGE_REQUEST_PIN;
            String startdate = et_startdate.getText().toString().trim();
            String enddate = et_enddate.getText().toString().trim();
            // Start date is checked first, so with both fields empty only the start-date toast is
            // shown.
            if (startdate.length() == 0) {
                Toast.makeText(getActivity(), "Please select Start Date", Toast.LENGTH_SHORT).show();
            } else if (enddate.length() == 0) {
                Toast.makeText(getActivity(), "Please select End Date", Toast.LENGTH_SHORT).show();
            } else if (startdate.length() > 0 && enddate.length() > 0) {
                // Dates are inserted exactly as the picker formatted them, slashes included; the
                // scheme is prefixed on the next line.
                Statement_report_url = "recharge.example/ReCharge/AndroidApi.asmx/Statement?MobileNo=" + mob + "&PinNo=" + pin + "&StartDate=" + startdate + "&EndDate=" + enddate;
                Statement_report_url = "https://" + Statement_report_url;
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } else {
                    GetStatementReport statementReport = new GetStatementReport();
                    // From Honeycomb on, execute() runs AsyncTasks one at a time, so the
                    // thread-pool executor lets this fetch run alongside other tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        statementReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        statementReport.execute();
                }
            }
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is; updateLabelEnd differs only
     * in the field it writes.
     */
    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Shows the dialog on the UI thread, downloads and parses on a worker thread, then binds the
     * rows back on the UI thread.
     */
    private class GetStatementReport extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHelper serviceHelper = new ServiceHelper();
            // Created before the try so onPostExecute always gets a non-null list, even when the
            // download or parsing throws.
            statement_report_list = new ArrayList<>();
            try {
                String jsondata = serviceHelper.getInfoData(Statement_report_url);
                Log.e("JSON DATA", jsondata);

                JSONObject jsonObj = new JSONObject(jsondata);
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                // getJSONArray throws when Data is absent or is not an array, which jumps to the
                // catch and leaves the list empty.
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    CreateDate = jsonObject1.optString("CreateDate");
                    Remark = jsonObject1.optString("Remark");
                    PaymentType = jsonObject1.optString("PaymentType");
                    Amount = jsonObject1.optString("Amount");
                    UserAmount = jsonObject1.optString("UserAmount");
                    PaymentTypeId = jsonObject1.optString("PaymentTypeId");
                    UserName = jsonObject1.optString("UserName");
                    MobileNo = jsonObject1.optString("MobileNo");
                    RechargeId = jsonObject1.optString("RechargeId");
                    PayTrfId = jsonObject1.optString("PayTrfId");


                    modelClassStatement = new ModelClassStatement();

                    modelClassStatement.setCreateDate(CreateDate);
                    modelClassStatement.setRemark(Remark);
                    modelClassStatement.setPaymentType(PaymentType);
                    // optString returns an empty string for a missing key, and Double.valueOf
                    // throws NumberFormatException on that or on non-numeric text; the catch below
                    // then stops the loop, keeping only the rows added before the bad entry.
                    modelClassStatement.setAmount(Double.valueOf(Amount));
                    modelClassStatement.setUserAmount(Double.valueOf(UserAmount));
                    modelClassStatement.setPaymentTypeId(PaymentTypeId);
                    modelClassStatement.setUserName(UserName);
                    modelClassStatement.setMobileNo(MobileNo);
                    modelClassStatement.setRechargeId(RechargeId);
                    modelClassStatement.setPayTrfId(PayTrfId);


                    statement_report_list.add(modelClassStatement);
                }

            } catch (JSONException | NumberFormatException e1) {
                // A failure ends up looking like an empty statement, because onPostExecute only
                // checks the list size.
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before the isAdded check so the dialog never stays up after the fragment
            // is detached.
            progressDialog.dismiss();
            // getActivity and getString below need the fragment to still be attached.
            if (!isAdded()) return;
            if (statement_report_list.size() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.record_note), Toast.LENGTH_LONG).show();
                // Removes any rows shown by an earlier successful request.
                lazyList.setAdapter(null);
            } else {
                // The scrolling table is made visible only once at least one row has been parsed.
                scrollView.setVisibility(View.VISIBLE);
                adapterStatementGridView = new LazyAdapterStatementGridView(getActivity(), statement_report_list);
                lazyList.setAdapter(adapterStatementGridView);
                // The adapter is new and already holds the list, so this refresh only repeats what
                // setAdapter triggers.
                adapterStatementGridView.notifyDataSetChanged();

            }
        }
    }


}
