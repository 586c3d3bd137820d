/*
 * Shows the signed-in user's recharge complaints in a searchable list. When the view is created,
 * it reads the mobile number and PIN from the default shared preferences into static AppUtils
 * fields and builds the complaint-list URL. If a network is available, it then starts
 * GetComplaintList, which fetches the JSON off the main thread and fills comlist from its "Data"
 * array. When at least one row is parsed, the task installs a comlistAdapter over that same list.
 * Typing in the search box runs the adapter's RecordFilter, which swaps the adapter's visible list
 * for either a matching subset or the full one.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.ComplaintListModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintlistFragment extends Fragment {
    private View view;
    private String TAG = ComplaintlistFragment.class.getSimpleName();
    private ListView listView;
    private ProgressDialog progressDialog;
    private Dialog progressDialog1;
    private EditText edtsearchchild;
    /**
     * Filled only by GetComplaintList. The adapter holds this same list object as both its visible
     * and its full list, so clearing it here also empties the adapter's data.
     */
    private ArrayList<ComplaintListModel> comlist = new ArrayList<ComplaintListModel>();
    /**
     * Stays null until a fetch yields at least one complaint, which is why the search listener
     * checks that comlist is non-empty before using it.
     */
    private comlistAdapter comadpt;
    private String comlist_url = "";

    /**
     * Stores the given text under the "msg" argument key, but nothing in this class reads it back.
     */
    public static ComplaintlistFragment newInstance(String text) {

        ComplaintlistFragment f = new ComplaintlistFragment();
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

        view = inflater.inflate(R.layout.fragment_complaintlist, container, false);


        listView = (ListView) view.findViewById(R.id.ListView01);
        edtsearchchild = (EditText) view.findViewById(R.id.EditText01);

        edtsearchchild.setText("");

        // Non-cancelable, so the back key cannot close it while the list loads. GetComplaintList
        // shows it and closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The credentials overwrite whatever the static AppUtils fields held. Both default to
        // empty strings when nothing was saved, and the request is still sent with those empty
        // values.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        // Start and end dates are sent empty. The PIN travels in the query string, which is why
        // each log line that prints the URL masks it as ****.
        comlist_url = "rechargeportal.example/ReCharge/AndroidApi.asmx/UserwiseComplain?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&StartDate=&EndDate=";
        comlist_url = "https://" + comlist_url;
        Log.e(TAG, "credit_url url up " + comlist_url.replace("&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            GetComplaintList complaintListTask = new GetComplaintList();
            // From Honeycomb on, a plain execute() runs tasks one at a time on a shared serial
            // executor. The thread pool is used instead so this fetch can run alongside other
            // AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                complaintListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                complaintListTask.execute();
            }
        }

        edtsearchchild.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence mobb, int start,
                                      int before, int count) {
                // Filtering waits until a fetch has produced rows, because comadpt is only created
                // at that point.
                if (comlist.size() > 0) {
                    String fil = edtsearchchild.getText().toString().trim();
                    // "-" makes the filter return the full list
                    if (fil.length() <= 0)
                        comadpt.getFilter().filter("-");
                    else
                        comadpt.getFilter().filter(fil);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    /**
     * Fetches the complaint list on a background thread and turns the reply into
     * ComplaintListModel rows on the main thread. The progress dialog is shown before the request
     * and dismissed on every path through onPostExecute.
     */
    private class GetComplaintList extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String jsonStr = null;

            try {
                Log.d("credit_list_url : ", comlist_url.replace("&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));
                // Any exception from the request is logged and leaves jsonStr null, which
                // onPostExecute then reports as a network error.
                jsonStr = CustomHttpClient.executeHttpGet(comlist_url);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }

            return jsonStr;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Once the fragment is detached, getString and the Toast have no context to use, so
            // the dialog is closed and the result is dropped.
            if (getActivity() == null) {
                progressDialog.dismiss();
                return;
            }
            Log.e(TAG, "response : " + res);
            // Earlier rows are cleared before parsing so that a new reply replaces the list rather
            // than appending to it.
            comlist.clear();
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {

                    progressDialog.dismiss();

                    // The reply must be an object holding a "Data" array. A missing array or
                    // malformed JSON throws and ends in the catch below.
                    JSONObject object_data = new JSONObject(res);
                    JSONArray jsonArray = object_data.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // optString returns an empty string for a missing key instead of throwing,
                        // so a row with absent fields is still kept.
                        String Id = jsonObject1.optString("Id");
                        String RechargeId = jsonObject1.optString("RechargeId");
                        String Status = jsonObject1.optString("Status");
                        String ComplainRemark = jsonObject1.optString("ComplainRemark");
                        String ResolveRemark = jsonObject1.optString("ResolveRemark");
                        String ComplainDate = jsonObject1.optString("ComplainDate");
                        String ResolveDate = jsonObject1.optString("ResolveDate");


                        ComplaintListModel complaintModel = new ComplaintListModel();

                        complaintModel.setId(Id);
                        complaintModel.setRechargeId(RechargeId);
                        complaintModel.setStatus(Status);
                        complaintModel.setComplainDate(ComplainDate);
                        complaintModel.setComplainRemark(ComplainRemark);
                        complaintModel.setResolveRemark(ResolveRemark);
                        complaintModel.setResolveDate(ResolveDate);
                        comlist.add(complaintModel);
                    }

                } catch (Exception e) {
                    // Rows parsed before the failure are discarded, so a partly bad reply shows no
                    // list at all and falls through to the error toast.
                    comlist.clear();
                    e.printStackTrace();
                }

                // An empty Data array and a parse failure end the same way: the generic error
                // message is shown and no adapter is set.
                if (comlist.size() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_common), Toast.LENGTH_SHORT).show();
                } else {
                    comadpt = new comlistAdapter(getActivity(), comlist);
                    listView.setAdapter(comadpt);
                    comadpt.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adapter over the complaint rows, with a text filter. items is what the list shows and
     * allItems is the unfiltered source. Both start as the list passed to the constructor, and
     * only RecordFilter reassigns items.
     */
    public class comlistAdapter extends BaseAdapter {

        private String TAG = comlistAdapter.class.getSimpleName();
        private Context activity;
        private LayoutInflater inflater;
        private List<ComplaintListModel> items;
        private Filter fRecords;

        public comlistAdapter(Context activity, List<ComplaintListModel> allItems) {
            this.activity = activity;
            this.items = allItems;
            this.allItems = allItems;
            this.inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();
            }
            return fRecords;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View vi = convertView;

            // A recycled row view is reused as it is. Every text, colour and visibility below is
            // set again on each call, so nothing carries over from the row it last showed.
            if (convertView == null)
                vi = inflater.inflate(R.layout.fullcomplainrlist_row, null);


            final TableRow tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
            final TextView tv_username = (TextView) vi.findViewById(R.id.tv_username);
            final TextView tv_firstname = (TextView) vi.findViewById(R.id.tv_firstname);
            final TextView tv_last = (TextView) vi.findViewById(R.id.tv_last);
            final TextView tv_email = (TextView) vi.findViewById(R.id.tv_email);
            final TextView tv_mobile = (TextView) vi.findViewById(R.id.tv_mobile);
            final TextView tv_companyname = (TextView) vi.findViewById(R.id.tv_companyname);
            final TextView tv_address = (TextView) vi.findViewById(R.id.tv_address);
            final TableRow tblrwcomrmk = (TableRow) vi.findViewById(R.id.tblrwcomrmk);
            final TableRow tblrwresdtt = (TableRow) vi.findViewById(R.id.tblrwresdtt);
            final TableRow tblrwresrmk = (TableRow) vi.findViewById(R.id.tblrwresrmk);

            final ComplaintListModel complaint = items.get(i);


            String stid = complaint.getStatus().trim();
            String stt = "PENDING";
            // Only a trimmed status of "2" counts as solved. Any other value, including an empty
            // one, shows as pending, and the row background follows that choice.
            if (stid.equalsIgnoreCase("2")) {
                stt = "SOLVED";
            } else {
                stt = "PENDING";
            }

            tv_last.setText("" + stt);

            if (stt.contains("SOLVED")) {
                tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
            } else {
                tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
            }

            // The dates carry epoch milliseconds between round brackets
            String comdt = "NA";
            try {
                String str = complaint.getComplainDate();
                // Takes the text between the last "(" and the last ")". For "x(1500)" that is
                // indices 2 to 6, giving "1500". With no brackets, lastIndexOf returns -1 and
                // substring(0, -1) throws, so the label stays "NA". A null date or non-numeric
                // digits also throw and leave "NA".
                String datetime = str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")"));
                long millisecond = Long.parseLong(datetime);
                // The formatted text follows the device's default locale and time zone.
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                comdt = df.format(new Date(millisecond)).toString();
            } catch (Exception e) {
            }
            tv_companyname.setText("" + comdt);

            String rsldt = "NA";
            try {
                String str = complaint.getResolveDate();
                String datetime = str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")"));
                long millisecond = Long.parseLong(datetime);
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                rsldt = df.format(new Date(millisecond)).toString();
            } catch (Exception e) {
            }
            tv_email.setText("" + rsldt);
            // The resolve-date row is hidden when its date could not be parsed. The complaint
            // date, by contrast, is always shown, with "NA" as its fallback.
            if (rsldt.equalsIgnoreCase("NA")) {
                tblrwresdtt.setVisibility(View.GONE);
            } else {
                tblrwresdtt.setVisibility(View.VISIBLE);
            }

            tv_username.setText(" :"+complaint.getId());
            tv_firstname.setText("" + complaint.getRechargeId());

            String comrmk = "" + complaint.getComplainRemark().trim();
            try {
                // A remark that is empty or the literal text "null", compared ignoring case, is
                // treated as absent, and its row is hidden below.
                if (comrmk.equalsIgnoreCase("null") || comrmk.equalsIgnoreCase("")) {
                    comrmk = "NA";
                }
            } catch (Exception e) {
                comrmk = "NA";
            }
            tv_mobile.setText("" + comrmk);
            if (comrmk.equalsIgnoreCase("NA")) {
                tblrwcomrmk.setVisibility(View.GONE);
            } else {
                tblrwcomrmk.setVisibility(View.VISIBLE);
            }

            String resrmk = "" + complaint.getResolveRemark().trim();
            try {
                if (resrmk.equalsIgnoreCase("null") || resrmk.equalsIgnoreCase("")) {
                    resrmk = "NA";
                }
            } catch (Exception e) {
                resrmk = "NA";
            }
            tv_address.setText("" + resrmk);
            if (resrmk.equalsIgnoreCase("NA")) {
                tblrwresrmk.setVisibility(View.GONE);
            } else {
                tblrwresrmk.setVisibility(View.VISIBLE);
            }

            return vi;
        }

        /**
         * The full, unfiltered list that every filter pass searches. It is set once, in the
         * constructor.
         */
        private List<ComplaintListModel> allItems;


        /**
         * Filter runs performFiltering on a worker thread and publishResults on the main thread,
         * so items is only replaced on the main thread, where the list reads it.
         */
        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // The "-" sent for an empty search box, or a null constraint, returns the full
                // list without copying it. A search for a lone "-" therefore also shows every row.
                if (constraint == null || constraint.equals("-")) {
                    List<ComplaintListModel> fRecords = allItems;
                    results.values = fRecords;
                    results.count = fRecords.size();
                } else {
                    List<ComplaintListModel> fRecords = new ArrayList<ComplaintListModel>();
                    for (ComplaintListModel s : allItems) {
                        // A row matches when the search text appears, ignoring case, anywhere in
                        // the recharge id, the status, the raw date strings or either remark. The
                        // complaint Id is not searched. For example, "2" matches a solved row
                        // through its status, and also any row whose recharge id or raw dates
                        // contain a 2.
                        if (
                                s.getRechargeId().toUpperCase().contains(constraint.toString().toUpperCase())
                                        || s.getStatus().toUpperCase().contains(constraint.toString().toUpperCase())
                                        || s.getComplainDate().toUpperCase().contains(constraint.toString().toUpperCase())
                                        || s.getResolveDate().toUpperCase().contains(constraint.toString().toUpperCase())
                                        || s.getResolveRemark().toUpperCase().contains(constraint.toString().toUpperCase())
                                        || s.getComplainRemark().toUpperCase().contains(constraint.toString().toUpperCase())
                                ) {
                            fRecords.add(s);
                        }
                    }

                    results.values = fRecords;
                    results.count = fRecords.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // An empty match set is published like any other, which leaves the list blank
                // until the search text changes.
                if (results.count == 0) {
                    items = (List<ComplaintListModel>) results.values;
                    notifyDataSetChanged();
                } else {

                    items = (List<ComplaintListModel>) results.values;
                    notifyDataSetChanged();
                }
            }

        }
    }
}
