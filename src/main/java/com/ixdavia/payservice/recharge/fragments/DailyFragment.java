/*
 * Lets the user pick a start and end date, then fetches a statement for that range and lists each
 * entry's balances and in/out amounts. onCreateView copies the mobile number and PIN from default
 * shared preferences into AppUtils statics, finds the views, and registers this fragment as click
 * listener for both date fields and the submit button. onClick either opens a DatePickerDialog
 * that writes a yyyy/MM/dd date into the tapped field, or checks that both fields are filled,
 * builds the request URL and starts GetDailyReport. The task downloads and parses the JSON on a
 * worker thread into daily_statement_list. onPostExecute binds that list to the ListView or shows
 * an error toast.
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
import com.ixdavia.payservice.recharge.adapter.LazyAdapterDailyStatementGridView;
import com.ixdavia.payservice.recharge.model.DailyStatementsModel;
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

public class DailyFragment extends Fragment implements View.OnClickListener {

    private View view;
    private LazyAdapterDailyStatementGridView adapterDailyStmt;
    /**
     * Scratch values for the row being parsed. They are written on the worker thread in
     * doInBackground and only used to fill each DailyStatementsModel.
     */
    private String Daily_report_url, status, CreatedDate, openingbal,compayin, compayout, Bookingin,
            surchargein, surchargeout, paymentin,paymentout, revertin,revertout,
            refundin, refundout, closingbal;
    private Button btn_submit;
    private EditText et_startdate, et_enddate;
    private ProgressDialog progressDialog;
    private ArrayList<DailyStatementsModel> daily_statement_list;
    private HorizontalScrollView scrollView;
    private DailyStatementsModel dailyStatementsModel;
    private ListView lazyList;
    /**
     * One calendar serves both pickers, so each dialog opens on the date last chosen in either
     * field, and the label methods format whatever date it holds at that moment.
     */
    Calendar myCalendar = Calendar.getInstance();
    private String TAG = "DailyFragment";

    /**
     * Stores msg under the key "msg" in the fragment's arguments bundle, which Android keeps when
     * it re-creates the fragment.
     */
    public static DailyFragment newInstance(String msg) {
        DailyFragment dailyFragment = new DailyFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        dailyFragment.setArguments(args);
        return dailyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_daily, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so the user cannot dismiss it while a statement request is running.
        progressDialog.setCancelable(false);

        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing keys fall back to empty strings, which then go into the request as empty
        // MobileNo and PinNo values.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        // Must run before addComponents, which sets listeners on the views found here.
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
        // The clicked view is compared by reference with the stored fields, so only these three
        // views trigger any action.
        if (v == et_startdate) {

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // DatePicker reports a zero-based month, the same convention Calendar.MONTH
                    // uses, so it is stored unchanged; for example March arrives as 2.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }

            };

            // The dialog opens on the calendar's current date: today on first use, or the last
            // date picked in either field.
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();


        }

        if (v == et_enddate) {

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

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

        if (v == btn_submit) {
            // The dates are sent exactly as the fields show them, which is the yyyy/MM/dd text the
            // pickers write.
            String startdate = et_startdate.getText().toString().trim();
            String enddate = et_enddate.getText().toString().trim();
            String mob = AppUtils.RECHARGE_REQUEST_MOBILENO;
            String pin = AppUtils.RECHARGE_REQUEST_PIN;
            if (startdate.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.stdt), Toast.LENGTH_SHORT).show();
            } else if (enddate.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.enddt), Toast.LENGTH_SHORT).show();
            } else if (startdate.length() > 0 && enddate.length() > 0) {

                // Stored in a field because GetDailyReport reads it from doInBackground rather
                // than receiving it as a parameter.
                Daily_report_url = "api-host.example/ReCharge/AndroidApi.asmx/DailyStatement?MobileNo="
                        + mob + "&PinNo=" + pin + "&StartDate=" + startdate + "&EndDate=" + enddate;

                Daily_report_url = "https://" + Daily_report_url;
                // Only the part before '?' is logged, so the number, PIN and dates in the query
                // string stay out of the log.
                Log.d("Daily_report_url", Daily_report_url.split("\\?")[0]);

                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

                } else {
                    GetDailyReport dailyReportTask = new GetDailyReport();
                    // From API 11 plain execute() runs AsyncTasks one after another, so the pool
                    // executor lets this request run in parallel; older versions use execute().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        dailyReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        dailyReportTask.execute();
                    }

                }

            }
        }
    }

    private void updateLabelStart() {
        String myFormat = "yyyy/MM/dd";
        // Locale.US keeps the digits and separators in this fixed form whatever the device
        // language is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelEnd() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Returns Void; the parsed rows reach onPostExecute through the daily_statement_list field
     * instead of the task result.
     */
    private class GetDailyReport extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.d("Daily_report_url", Daily_report_url.split("\\?")[0]);
            ServiceHelper serviceHelper = new ServiceHelper();

            // A fresh list is created before the request, so if the download or parse fails before
            // any row is added, onPostExecute sees an empty list.
            daily_statement_list = new ArrayList<>();
            try {
                String jsondata = serviceHelper.getInfoData(Daily_report_url);

                Log.d("Daily_report_url", Daily_report_url.split("\\?")[0]);
                Log.d("JSON DATA", jsondata);
                Log.e("JSON DATA", jsondata);

                // getString and getJSONArray throw JSONException when Status, Message or Data is
                // absent, ending the parse with no rows.
                JSONObject jsonObj = new JSONObject(jsondata);
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);
                JSONArray jsonArray = jsonObj.getJSONArray("Data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // optString gives an empty string for a missing key, and Double.valueOf("")
                    // throws NumberFormatException. That ends the loop at that row and keeps
                    // earlier rows: for three entries where the second lacks closingbal, the list
                    // holds one row.
                    CreatedDate = jsonObject1.optString("CreatedDate");
                    openingbal = jsonObject1.optString("openingbal");
                    compayin = jsonObject1.optString("compayin");
                    compayout = jsonObject1.optString("compayout");
                    Bookingin = jsonObject1.optString("Bookingin");
                    surchargein = jsonObject1.optString("surchargein");
                    surchargeout = jsonObject1.optString("surchargeout");
                    paymentin = jsonObject1.optString("paymentin");
                    paymentout = jsonObject1.optString("paymentout");
                    revertin = jsonObject1.optString("revertin");
                    revertout = jsonObject1.optString("revertout");
                    refundin = jsonObject1.optString("refundin");
                    refundout = jsonObject1.optString("refundout");
                    closingbal = jsonObject1.optString("closingbal");


                    dailyStatementsModel = new DailyStatementsModel();
                    dailyStatementsModel.setCreatedDate(CreatedDate);
                    dailyStatementsModel.setOpeningbal(Double.valueOf(openingbal));
                    dailyStatementsModel.setCompayin(Double.valueOf(compayin));
                    dailyStatementsModel.setCompayout(Double.valueOf(compayout));
                    dailyStatementsModel.setBookingin(Double.valueOf(Bookingin));
                    dailyStatementsModel.setSurchargein(Double.valueOf(surchargein));
                    dailyStatementsModel.setSurchargeout(Double.valueOf(surchargeout));
                    dailyStatementsModel.setPaymentin(Double.valueOf(paymentin));
                    dailyStatementsModel.setPaymentout(Double.valueOf(paymentout));
                    dailyStatementsModel.setRevertin(Double.valueOf(revertin));
                    dailyStatementsModel.setRevertout(Double.valueOf(revertout));
                    dailyStatementsModel.setRefundin(Double.valueOf(refundin));
                    dailyStatementsModel.setRefundout(Double.valueOf(refundout));
                    dailyStatementsModel.setClosingbal(Double.valueOf(closingbal));

                    daily_statement_list.add(dailyStatementsModel);


                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Dismissed before the isAdded check, so the dialog does not stay on screen when the
            // fragment has been detached.
            progressDialog.dismiss();
            if (!isAdded()) return;
            // Clearing the adapter removes rows left from an earlier submit when this request
            // yields none.
            if (daily_statement_list.size() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                lazyList.setAdapter(null);
            } else {
                // The scroll view holding the list is made visible only once rows exist.
                scrollView.setVisibility(View.VISIBLE);
                // A new adapter is built over the new list on every successful submit.
                adapterDailyStmt = new LazyAdapterDailyStatementGridView(getActivity(), daily_statement_list);
                lazyList.setAdapter(adapterDailyStmt);
                progressDialog.dismiss();
                adapterDailyStmt.notifyDataSetChanged();
            }
        }
    }
}
