/*
 * Shows a per-day commission report: a Calendar holds the chosen day, which is written into the
 * date field and into AppUtils.date, and GetCommisionList fetches that day's rows from the
 * DateWiseCommission service. The left and right arrow buttons move the day back or forward by
 * one, and the date picker sets it directly. Each of these paths zeroes the running totals before
 * it starts a new task. The task builds its URL on the UI thread from the stored credentials and
 * the date field, downloads in the background, then parses on the UI thread. It fills the shared
 * row list, the two total labels and a fresh adapter for the list view.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.CommissionModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.ServiceHelper;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateWiseCommissionFragment extends BaseFragment {
    EditText et_date;
    /**
     * The day being viewed; it starts at the current moment and is changed only by the arrow
     * buttons and the date picker.
     */
    Calendar myCalendar = Calendar.getInstance();
    ImageButton ib_left, ib_right;
    private String TAG = "DateWiseCommissionFragment";
    private TextView tv_totalamt, tv_totalcommision;
    ListView listView;
    /**
     * Rows of the latest response; each task run clears and refills this list, and each new
     * adapter is given this same list object.
     */
    private List<CommissionModel> commissionArrayList = new ArrayList<>();
    /**
     * Running sums that onPostExecute adds to; every caller resets them to 0.0 before starting a
     * task, otherwise a new day's sums would be added onto the previous day's.
     */
    private Double total_recharge_amt = 0.0;
    private Double total_commission_amt = 0.0;
    /**
     * One dialog shared by all task runs: shown in onPreExecute, dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datewisecommision, container, false);
        AppUtils.position = 25;
        this.context = getActivity();
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The mobile number and PIN go into AppUtils statics, which GetCommisionList later reads;
        // a missing preference gives an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");

        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        // Must run before updateLabelStart, which writes into et_date.
        initComponent(view);

        // The label has to be set before the first task, because onPreExecute takes the Date
        // parameter from et_date's text.
        updateLabelStart();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            total_recharge_amt = 0.0;
            total_commission_amt = 0.0;
            GetCommisionList commissionTask = new GetCommisionList();
            // From Honeycomb on, plain execute() runs tasks one after another, so the thread pool
            // is chosen to let a fetch run without waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                commissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                commissionTask.execute();
            }
        }
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries over month and year, so stepping back from the first of a
                // month lands on the last day of the previous month.
                myCalendar.add(Calendar.DATE, -1);
                updateLabelStart();
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } else {
                    total_recharge_amt = 0.0;
                    total_commission_amt = 0.0;
                    GetCommisionList commissionTask = new GetCommisionList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        commissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        commissionTask.execute();
                    }
                }
            }
        });
        ib_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCalendar.add(Calendar.DATE, 1);
                updateLabelStart();
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } else {

                    total_recharge_amt = 0.0;
                    total_commission_amt = 0.0;

                    GetCommisionList commissionTask = new GetCommisionList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        commissionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        commissionTask.execute();
                    }
                }
            }
        });

        return view;
    }


    private void initComponent(View view) {
        et_date = (EditText) view.findViewById(R.id.et_startdate);
        ib_left = (ImageButton) view.findViewById(R.id.iv_left);
        ib_right = (ImageButton) view.findViewById(R.id.iv_right);
        tv_totalamt = (TextView) view.findViewById(R.id.tv_totalrecharge1);
        tv_totalcommision = (TextView) view.findViewById(R.id.tv_totalcommission1);
        listView = (ListView) view.findViewById(R.id.rv_Debit);


        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                        total_recharge_amt = 0.0;
                        total_commission_amt = 0.0;
                        // Unlike the arrow paths, this starts the task directly on the thread
                        // pool, without the network check or the SDK branch.
                        new GetCommisionList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                };
                // The picker opens on the stored day; both Calendar and DatePicker count months
                // from 0, so the month passes through unchanged.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void updateLabelStart() {
        // Month, day, four-digit year with slashes, US locale so digits do not vary with the
        // device language.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // The same formatted day is also published in AppUtils.date for other code to read.
        AppUtils.date = sdf.format(myCalendar.getTime());
        et_date.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.app_intro_two_title));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * One fetch for the current day: it takes the credentials from AppUtils, the day from et_date,
     * and writes into the fragment's list, totals and dialog.
     */
    private class GetCommisionList extends AsyncTask<Void, Void, Void> {
        String commission_url = "";
        String jsondata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built here on the UI thread because it reads the EditText; URLEncoder turns each
            // slash of the date into %2F, while the mobile number and PIN are inserted as they
            // are.
            commission_url = "recharge-api.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo="
                    + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&Date="
                    + URLEncoder.encode(et_date.getText().toString());
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The scheme is prepended in the background step, so the full address exists only from
            // here on.
            commission_url = "https://" + commission_url;
            // only the address without the query is logged, the query carries the PIN
            Log.d("Daily_report_url", commission_url.split("\\?")[0]);
            ServiceHelper serviceHelper = new ServiceHelper();
            try {
                jsondata = serviceHelper.getInfoData(commission_url);
                Log.d("commission_url", commission_url.split("\\?")[0]);
                Log.d("JSON DATA", jsondata);
            } catch (Exception e) {
                // On failure jsondata stays "", so new JSONObject in onPostExecute throws, the
                // list stays empty and the common error toast appears.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Cleared and dismissed before the isAdded check, so even a detached fragment drops
            // old rows and does not leave the dialog open.
            commissionArrayList.clear();
            progressDialog.dismiss();
            if (!isAdded()) return;
            try {
                JSONObject jsonRootObject = new JSONObject(jsondata);
                // Data is read as text and then parsed a second time as a JSON array.
                String dataa = jsonRootObject.getString("Data");
                Log.e(TAG, "dataa : " + dataa);
                JSONArray jsonArray = new JSONArray(dataa);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String servicename = jsonObject1.getString("ServiceName");
                    String commisionin = jsonObject1.getString("CommissionIn");
                    String rechamount = jsonObject1.getString("RechargeAmount");
                    String surchargeout = jsonObject1.getString("SurchargeOut");

                    // Both sums share one try: if RechargeAmount does not parse, neither sum
                    // changes; if only CommissionIn fails, the recharge amount is already added.
                    // The row is kept either way.
                    try {
                        total_recharge_amt = total_recharge_amt + Double.parseDouble(rechamount);
                        total_commission_amt = total_commission_amt + Double.parseDouble(commisionin);
                    } catch (Exception t) {
                        t.printStackTrace();
                    }

                    CommissionModel commissionModel = new CommissionModel();
                    commissionModel.setServiceName(servicename);
                    commissionModel.setCommission(commisionin);
                    commissionModel.setSurCharge(surchargeout);
                    // The recharge amount is stored through setRechargeType; the adapter shows it
                    // in tv_servicename.
                    commissionModel.setRechargeType(rechamount);
                    commissionArrayList.add(commissionModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "total_recharge_amt " + String.valueOf(total_recharge_amt));
            Log.e(TAG, "total_commission_amt " + String.valueOf(total_commission_amt));

            // An empty list still falls through, so the totals are printed and an empty adapter
            // replaces the previous rows.
            if (commissionArrayList.size() <= 0) {

                Toast.makeText(getActivity(), getString(R.string.err_msg_common),
                        Toast.LENGTH_LONG).show();
            }
            // Double.toString always shows a decimal part: rows of 100 and 50 with commissions 2.5
            // and 1.5 show 150.0 and 4.0.
            tv_totalamt.setText(total_recharge_amt.toString());
            tv_totalcommision.setText(total_commission_amt.toString());
            DatewiseCommissionAdaapter commissionAdapter = new DatewiseCommissionAdaapter(getActivity(), commissionArrayList);
            listView.setAdapter(commissionAdapter);
            commissionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the list passed in; it reads the list on each call, so later changes to that
     * list show after notifyDataSetChanged.
     */
    public class DatewiseCommissionAdaapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CommissionModel> items;

        public DatewiseCommissionAdaapter(Activity context, List<CommissionModel> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vi = view;
            final ViewHolder holder;

            // Rows are inflated only when no recycled view is offered; a recycled row carries its
            // ViewHolder in its tag, which saves repeating the findViewById lookups.
            if (vi == null) {
                vi = inflater.inflate(R.layout.commision_row, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_rechargetype = (TextView) vi.findViewById(R.id.tv_rechargetype);
                holder.tv_servicename = (TextView) vi.findViewById(R.id.tv_servicename);
                holder.tv_commision = (TextView) vi.findViewById(R.id.tv_commision);
                holder.tv_surcharge = (TextView) vi.findViewById(R.id.tv_surcharge);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }
            // Setting all values in listview

            CommissionModel commission = items.get(i);

            // The id names and the content are crossed: tv_rechargetype shows the service name and
            // tv_servicename shows the recharge amount.
            holder.tv_rechargetype.setText(commission.getServiceName());
            holder.tv_servicename.setText(commission.getRechargeType());
            holder.tv_commision.setText(commission.getCommission());
            holder.tv_surcharge.setText(commission.getSurCharge());

            return vi;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public class ViewHolder {
            public TextView tv_rechargetype, tv_servicename, tv_commision, tv_surcharge;
        }
    }
}
