/*
 * Shows the user's child accounts in a searchable list and lets the user send a balance transfer
 * to one of them. onCreateView copies the stored mobile number and PIN into AppUtils statics,
 * builds the child-list URL and starts SendChildListRequest. Its onPostExecute parses the JSON
 * into chldlist and hands that same list to a new ChildAdapter. Typing in the search box drives
 * the adapter's RecordFilter, which swaps the rows shown. Each row's transfer button opens an
 * editable dialog, then a confirmation showing the TFR command with the PIN masked, and finally a
 * Downloader task that sends it and shows the reply; both tasks share one progressDialog.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.ChildListModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferFragment extends BaseFragment {
    private EditText edtsearchchild;
    private ListView listView01;
    ChildAdapter childAdapter;
    /**
     * Filled only in SendChildListRequest.onPostExecute and passed to ChildAdapter, which keeps
     * references to this same list object rather than a copy.
     */
    private List<ChildListModel> chldlist = new ArrayList<ChildListModel>();
    private String Child_list_url;
    private String TAG = "ChildListFragment";
    View view;
    /**
     * Created in onCreateView and shown by both SendChildListRequest and Downloader; it is not
     * cancelable, so it blocks input until the running task's onPostExecute closes it.
     */
    private ProgressDialog progressDialog;
    String status;

    /**
     * Stores msg in the fragment arguments under the key "msg", so the framework keeps it when it
     * recreates the fragment.
     */
    public static TransferFragment newInstance(String msg) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_childlist, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position=4;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Stored credentials are copied into AppUtils statics, which the transfer URL and TFR
        // command read later; a missing key yields an empty string that is used unchanged.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Must run before the listener below is added, because it assigns edtsearchchild and
        // listView01.
        initComponents(view);
        String mob=AppUtils.RECHARGE_REQUEST_MOBILENO;
        String pin=AppUtils.RECHARGE_REQUEST_PIN;
        // Mobile number and PIN are placed into the query string as they are, without encoding;
        // UserId and UserMobileNo are sent empty.
        Child_list_url = "payportal.example/ReCharge/AndroidApi.asmx/GetchiledTree?"
                + "MobileNo=" +mob+ "&PinNo=" +pin
                + "&UserId=" + "" + "&UserMobileNo=" + "";

        Child_list_url = "https://" + Child_list_url;
        // Without a connection only a toast appears and chldlist stays empty, so the search
        // listener below never filters.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            SendChildListRequest childListTask = new SendChildListRequest();
            // On API 11 and later the task runs on the shared thread pool instead of the default
            // serial executor, so it does not queue behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                childListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                childListTask.execute();
        }

        edtsearchchild.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence mobb, int start, int before, int count) {
                // This guard also ensures childAdapter exists, because onPostExecute creates the
                // adapter only after adding at least one entry to chldlist.
                if (chldlist.size() > 0) {
                    // Trimming means a box holding only spaces counts as empty; input " ab " is
                    // filtered as "ab".
                    String fil = edtsearchchild.getText().toString().trim();
                    if (fil.length() > 0) {
                        childAdapter.getFilter().filter(fil);
                    } else {
                        // "-" tells the filter to show the full list
                        childAdapter.getFilter().filter("-");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        return view;
    }
    /**
     * Requires the host activity to be a BaseNavigationActivity, since each cast throws
     * ClassCastException otherwise; sets the payment title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity)getActivity()).getTextViewToolBarTitle().setText(getString(R.string.payment));
        ((BaseNavigationActivity)getActivity()).getTabs1().setVisibility(View.GONE);
        ((BaseNavigationActivity)getActivity()).getTabs().setVisibility(View.GONE);
    }

    private void initComponents(View view) {
        listView01 = (ListView) view.findViewById(R.id.ListView01);
        edtsearchchild = (EditText) view.findViewById(R.id.edtsearchchild);
    }

    /**
     * Fetches the child list off the UI thread and, on completion, fills chldlist and attaches the
     * adapter; doInBackground returns null when the request throws.
     */
    private class SendChildListRequest extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Will contain the raw JSON response as a string.
            String jsonStr = null;

            try {

                // Only the part before '?' is logged, so the mobile number and PIN in the query do
                // not reach the log.
                Log.e("Child_list_url : ", Child_list_url.substring(0, Child_list_url.indexOf('?')));
                jsonStr = CustomHttpClient.executeHttpGet(Child_list_url);

            } catch (Exception e) {
                // If the request failed, there is nothing to parse.
                Log.e(TAG, "Error :  " + e);
                jsonStr = null;
            }

            return jsonStr;
        }

        /**
         * Called after the completion of asynchronous method - doInBackground
         *
         * @param res - JSON response containing the child list
         */
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            // The progress dialog is dismissed before this check so it never stays open; once the
            // fragment is detached there is no activity for toasts or the adapter.
            if (getActivity() == null) return;
            // Clearing before parsing means entries from an earlier load never mix with the new
            // response.
            chldlist.clear();
            String message;
            // Status, Message and Data are required (getString and getJSONArray throw when
            // absent), while each entry's fields use optString, so a missing field becomes an
            // empty string instead of ending the parse.
            try {
                // Creating JSON Object
                JSONObject jsonObj = new JSONObject(res);

                // status
                status = jsonObj.getString("Status");

                // Message
                message = jsonObj.getString("Message");

                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                // assign the retrieved results to the list 'chldlist'
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String UserName = jsonObject1.optString("UserName");
                    String MobileNo = jsonObject1.optString("MobileNo");
                    String Balance = jsonObject1.optString("Balance");
                    String UserId = jsonObject1.optString("UserId");

                    ChildListModel childListModel = new ChildListModel();
                    childListModel.setUserName(UserName);
                    childListModel.setMobileNo(MobileNo);
                    childListModel.setBalance(Balance);
                    childListModel.setUserId(UserId);
                    chldlist.add(childListModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // An empty list only shows a toast; whatever adapter was set earlier stays on the list
            // view.
            if (chldlist.size() <= 0)
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            else {
                // A new adapter is built for each non-empty load, so its filter starts over from
                // the freshly parsed list.
                childAdapter = new ChildAdapter(getActivity(), chldlist);
                listView01.setAdapter(childAdapter);
            }
        }

    }

    /**
     * Sends a prepared request URL, passed as path[0], through Download.getText and shows the
     * returned text in an Info dialog whose two buttons both just close it.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... path) {
            return Download.getText(path[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.hide();
            // Returns before building the dialog when the fragment is no longer attached, since
            // AlertDialog.Builder needs the activity as its context.
            if (getActivity() == null) return;
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Adapter in which allChildren stays the full list searched by RecordFilter, while
     * shownChildren is what getCount and getView read and each filter run replaces.
     */
    public class ChildAdapter extends BaseAdapter {
        private Context context;
        private List<ChildListModel> shownChildren, allChildren;
        private LayoutInflater inflater;

        /**
         * Both list fields start as the same object passed in, so getCount equals the full list
         * size until a filter runs.
         */
        public ChildAdapter(Context activity, List<ChildListModel> children) {
            context = activity;
            shownChildren = children;
            allChildren = children;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return shownChildren.size();
        }

        /**
         * Returns the position index as an Integer; row data is read from shownChildren in getView
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private Filter fRecords;

        /**
         * Creates the RecordFilter on first use and reuses it for every later keystroke.
         */
        public Filter getFilter() {
            if (fRecords == null)
                fRecords = new RecordFilter();

            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // If the constraint is null or the "-" marker,
                // the full original list is shown
                if (constraint == null || constraint.equals("-")) {
                    List<ChildListModel> fRecords = allChildren;
                    results.values = fRecords;
                    results.count = fRecords.size();
                } else {
                    // Some search constraint has been passed
                    // so let's filter accordingly
                    List<ChildListModel> fRecords = new ArrayList<>();

                    // Keep every entry whose user name or mobile number
                    // contains the supplied string
                    for (ChildListModel c : allChildren) {
                        // Case-insensitive substring match on name or mobile: constraint "ab"
                        // matches user name "CABLE" because both sides are uppercased, and "987"
                        // matches mobile "9876543210".
                        if (c.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || c.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            fRecords.add(c);
                        }
                    }

                    // Finally set the filtered values and size/count
                    results.values = fRecords;
                    results.count = fRecords.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Now we have to inform the adapter about the new list filtered
                if (results.count == 0) {
                    shownChildren = (List<ChildListModel>) results.values;
                    notifyDataSetChanged();
                } else {
                    shownChildren = (List<ChildListModel>) results.values;
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.childrow1, parent, false);
                holder = new ViewHolder();
                holder.LinearLayout01 = (LinearLayout) vi.findViewById(R.id.LinearLayout01);
                holder.tv_username = (TextView) vi.findViewById(R.id.tv_username1);
                holder.tv_number = (TextView) vi.findViewById(R.id.tv_number1);
                holder.tv_balance = (TextView) vi.findViewById(R.id.tv_balance1);
                holder.btn_transfer = (Button) vi.findViewById(R.id.btn_transfer);
                holder.btn_childlist = (Button) vi.findViewById(R.id.btn_childlist);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            // position indexes shownChildren, the filtered list, so each row matches the current
            // search results.
            final ChildListModel rm = shownChildren.get(position);

            holder.tv_username.setText("" + rm.getUserName());
            holder.tv_number.setText("" + rm.getMobileNo());
            holder.tv_balance.setText("" + rm.getBalance());
            // The listener is set again on every bind because rows are recycled; capturing the
            // final rm makes each button act on the child shown in its row.
            holder.btn_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String childMobile = rm.getMobileNo().trim();
                    String childBalance = rm.getBalance().trim();
                    try {
                        // Drops the fraction to prefill a whole amount: balance "1250.75" becomes
                        // "1250", and a balance without a dot is used as is.
                        if (childBalance.contains("."))
                            childBalance = childBalance.substring(0, childBalance.lastIndexOf(".")).trim();
                    } catch (Exception e) {
                    }
                    // Editable transfer dialog prefilled with the child's mobile number and whole
                    // balance; being non-cancelable, only its OK and Cancel buttons close it.
                    final Dialog dialog2 = new Dialog(getActivity());
                    dialog2.getWindow();
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.fragment_transfer);
                    dialog2.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    final EditText et_mobile = (EditText) dialog2.findViewById(R.id.et_mobile);
                    final EditText et_amount = (EditText) dialog2.findViewById(R.id.et_amount);
                    Button buttonOK = (Button) dialog2.findViewById(R.id.btn_paymenttransfer);
                    Button buttonCancel = (Button) dialog2.findViewById(R.id.btn_paymenttransfercancel);
                    et_mobile.setText("" + childMobile);
                    et_amount.setText("" + childBalance);

                    dialog2.setCancelable(false);
                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String mobile = et_mobile.getText().toString().trim();
                            String amount = et_amount.getText().toString().trim();
                            // Checks only that the mobile number has exactly 10 characters and the
                            // amount is non-empty; on failure a toast appears and the dialog stays
                            // open for correction.
                            if (mobile.length() != 10) {
                                Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                if (amount.length() <= 0) {
                                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            dialog2.dismiss();
                            // TFR <receiver number> <amount> <pin>
                            String m = "TFR " + mobile + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
                            // maskedPw has one asterisk per PIN character, so the confirmation
                            // text for the example above reads "TFR 9876543210 500 ****".
                            String maskedPw = "";
                            for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++)
                                maskedPw = maskedPw + "*";
                            String msg = m.replace(AppUtils.RECHARGE_REQUEST_PIN, maskedPw);
                            // Spaces become '+' for the query string, giving
                            // "TFR+9876543210+500+1234"; the unmasked m is what gets sent.
                            String send_msg = m.replace(" ", "+");
                            Log.e(TAG, "msg " + msg);
                            String transfer_url = "payportal.example/ReCharge/APIs.aspx?"
                                    + "Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO
                                    + "&message=" + send_msg
                                    + "&source=ANDROID";
                            transfer_url = "https://" + transfer_url;
                            // Final copy so the confirmation button's anonymous listener can
                            // capture the URL.
                            final String fnlurl = transfer_url;
                            // Prints only the URL part before '?', leaving out the message that
                            // carries the PIN.
                            System.out.println("------>transfer_url " + transfer_url.substring(0, transfer_url.indexOf('?')));
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Confirm Details");
                            // Nothing is sent until the user confirms the masked details; OK
                            // rechecks connectivity and starts a Downloader, whose reply dialog
                            // shows the server's text.
                            builder.setMessage(msg)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Downloader downloader = new Downloader();
                                                // Same executor choice as the child-list request, so
                                                // the transfer does not wait behind other
                                                // AsyncTasks.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                                    downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fnlurl);
                                                else
                                                    downloader.execute(fnlurl);

                                            }

                                        }
                                    })
                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        }
                    });
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog2.dismiss();
                        }
                    });

                    dialog2.show();
                }
            });
            // INVISIBLE rather than GONE, so the button still takes its space in the row layout.
            holder.btn_childlist.setVisibility(View.INVISIBLE);
            return vi;
        }

        public class ViewHolder {
            public TextView tv_username, tv_number, tv_balance;
            public LinearLayout LinearLayout01;
            public Button btn_transfer, btn_childlist;
        }
    }

}
