/*
 * Postpaid screen. It shows a scrolling news line, the account balance, and a grid of five
 * operators. onCreateView loads the account number and PIN into static AppUtils fields before it
 * starts GetBalanceDetails, because that task builds its URL from those fields. The task fetches
 * JSON over HTTPS and writes the Balance value, or "-" on failure, into tv_rs. Tapping an operator
 * saves its grid index under "posoperator" and replaces the container with
 * PostpaidFragmentproceed, keeping this screen on the back stack.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.MenuArrayAdapterRecharge;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PostpaidFragment extends BaseFragment {

    private GridView gridView1dth;
    private String TAG = "DthFragment";
    /**
     * Parallel to postpaidProviders: the same index means the same operator. The saved
     * "posoperator" value is an index into these arrays, so both must keep the same order.
     */
    private final Integer[] postpaidProvidersImages = {
            R.drawable.vodafone,
            R.drawable.airtel,
            R.drawable.idea,
            R.drawable.bsnl,
            R.drawable.reliancejio,
    };

    private final String[] postpaidProviders = {
            "VODAFONE",
            "AIRTEL",
            "IDEA",
            "BSNL",
            "RELIANCEJIO",
    };
    String status;
    /**
     * Static reference to the activity, set in onCreateView. The adapter and the item click
     * handler use it for their context.
     */
    static Context contfrggrech;

    ProgressDialog progressDialog;
    /**
     * These views are filled only by ButterKnife.bind in onCreateView. Using them before that call
     * would hit null.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.news)
    TextView news;

    public static PostpaidFragment newInstance(String text) {

        PostpaidFragment f = new PostpaidFragment();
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

        View view =  inflater.inflate(R.layout.fragment_pp, container, false);
        // Must run before news, progressBar or tv_rs are touched below.
        ButterKnife.bind(this,view);
        AppUtils.position=3;
        initComponent(view);
        contfrggrech =getActivity();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Must come before the balance task starts, because doInBackground reads these static
        // fields. Missing keys give empty strings.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // An absent "newmsg" key yields an empty string, which leaves the news line blank.
        String newss=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg","");
        // A marquee only scrolls while its view is selected. A repeat limit of -1 makes it scroll
        // forever.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // Repeats the text four times with wide gaps, so the scrolling line shows several copies
        // in one pass.
        news.setText(newss+"                             "+newss+"                             "+newss+"                             "+newss);
        //Checking for Balance
        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // On API 11 and later the task uses the thread pool rather than the serial AsyncTask
        // queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            balanceTask.execute();
        }
        MenuArrayAdapterRecharge maarech= new MenuArrayAdapterRecharge(contfrggrech,postpaidProviders,postpaidProvidersImages);
        gridView1dth.setAdapter(maarech);
        maarech.notifyDataSetChanged();
        gridView1dth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Saves the tapped index, from 0 for VODAFONE to 4 for RELIANCEJIO. commit writes
                // synchronously, so the value is stored before the fragment transaction runs.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("posoperator", position);
                editor.commit();

                PostpaidFragmentproceed proceedFragment = new PostpaidFragmentproceed();
                // Named with HomeFragment's class name on the back stack. Pressing back returns to
                // this grid.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, proceedFragment)
                        .addToBackStack(HomeFragment.class.getName()).commit();

            }
        });
        return view;
    }
    private void initComponent(View v) {
        gridView1dth = (GridView) v.findViewById(R.id.gridView1dth);
    }
    /**
     * Shows the progress bar, performs a GET to the balance endpoint off the main thread, then
     * parses the reply on the UI thread.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        protected String doInBackground(Void... unused) {
            try {
                //Creating Getbalance  Url
                String balance_url = "rechargeportal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;
                // Logs the URL with the PinNo value replaced by "****".
                Log.d("balance_url : ", balance_url.replace("PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "PinNo=****"));
                String jsonStr = CustomHttpClient.executeHttpGet(balance_url);
                return jsonStr;
            } catch (Exception e) {
                Log.e(TAG, "balance_url  Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Stops if the fragment is no longer attached, since the toast needs an activity.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "response : " + res);

            String Balance = "";
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects an object holding Status, Message and a Data object. getString and
                    // getJSONObject throw if their key is missing, while optString returns "" when
                    // Balance is absent.
                    JSONObject jsonObj = new JSONObject(res);
                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONObject data = jsonObj.getJSONObject("Data");
                    Balance = data.optString("Balance");
                    Log.e(TAG, "Balance : " + Balance);

                } catch (JSONException e) {
                    tv_rs.setText("-");
                    // JSON error
                    e.printStackTrace();
                }
                tv_rs.setText(Balance);
            }
        }
    }

    /**
     * Casts the host to BaseNavigationActivity. It sets the postpaid title and hides both tab
     * bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.postpaid));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
