/*
 * Shows the DTH recharge screen: a grid of providers, the user's balance and a scrolling news
 * line. onCreateView binds the views, copies the saved mobile number and PIN from default shared
 * preferences into static AppUtils fields, and then starts GetBalanceDetails, which reads those
 * fields on a background thread to call the balance service. The task posts the parsed balance, or
 * "-", back into tv_rs. Tapping a provider saves its grid position under "posoperator" in the same
 * preferences and replaces the container with DthFragmentproceed.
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

public class DthFragment extends BaseFragment{
    private String TAG = "DthFragment";
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    ProgressDialog progressDialog;
    String status;

    private GridView gridView1dth;
    /**
     * Static reference to the hosting activity, used for the grid adapter and for preference
     * access from the click listener.
     */
    static Context contfrggrech;

    @BindView(R.id.tv_rs)TextView tv_rs;
    @BindView(R.id.news)TextView news;

    /**
     * The text is stored under the "msg" key of the arguments bundle.
     */
    public static DthFragment newInstance(String text) {

        DthFragment f = new DthFragment();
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

        View view = inflater.inflate(R.layout.fragment_dth, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 3;

        initComponent(view);
        contfrggrech = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These must be loaded before the balance task starts, because the task builds its request
        // from them.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        String newss=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        // A marquee only scrolls while the view is selected, single-line and horizontally
        // scrolling.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // The message is repeated four times with wide gaps so the marquee shows a long,
        // continuous ribbon.
        news.setText(newss+"                             "+newss+"                             "+newss+"                             "+newss);

        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // From API 11 on, execute runs tasks one at a time, so the thread pool lets the balance
        // request run beside other tasks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            balanceTask.execute();

        // Names and images are parallel arrays: the item at a given grid position uses the same
        // index in both.
        MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(contfrggrech, dthProviders, dthProvidersImages);
        gridView1dth.setAdapter(maarech);
        maarech.notifyDataSetChanged();
        gridView1dth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The tapped position, for example 2 for TataSky, is stored as the operator index;
                // commit writes it synchronously before the next screen is shown.
                editor.putInt("posoperator", position);
                editor.commit();

                DthFragmentproceed proceedFragment = new DthFragmentproceed();
                // Adding to the back stack lets the back button return to this provider grid.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, proceedFragment)
                        .addToBackStack(HomeFragment.class.getName())
                        .commit();


            }
        });

        return view;
    }
    //GridView Images and names
    private final Integer[] dthProvidersImages = {R.drawable.airteldth, R.drawable.dishtv, R.drawable.tatasky,R.drawable.videocond2h,R.drawable.sundirect};
    private final String[] dthProviders = {
            "AirtelDTH",
            "DishTV",
            "TataSky",
            "VideoconD2H",
            "SunDirect"};

    //Initialize components
    private void initComponent(View v) {
        gridView1dth = (GridView)v.findViewById(R.id.gridView1dth);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.rechargedth));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    //Get Balance of user**********************************************
    public class GetBalanceDetails extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params){
            String balance_url="";
            String balresp;

            try {
                // The mobile number and PIN are sent as query parameters of a GET request.
                balance_url = "recharge-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo="+ AppUtils.RECHARGE_REQUEST_MOBILENO+"&PinNo="+AppUtils.RECHARGE_REQUEST_PIN;

                balance_url = "https://" + balance_url;

                // PIN is left out of the log
                Log.d("balance_url : ", balance_url.substring(0, balance_url.indexOf("&PinNo=")));
                // Returns the raw response body; any exception from building or sending the
                // request leads to null below.
                balresp = CustomHttpClient.executeHttpGet(balance_url);

            }
            catch (Exception e)
            {
                Log.e(TAG, "balance_url  Error :  " +e);
                balresp = null;
            }
            return balresp;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The task can finish after the fragment has been detached, and then getActivity and
            // getString cannot be used.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            String status,message,Balance;
            Log.e(TAG, "response : "+res);
            // A null response counts as a network failure: the balance reads "-" and a toast is
            // shown.
            if(res==null){
                Balance = "-";
                tv_rs.setText(Balance);
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            }else{
                try {
                    // Expects an object with "Status", "Message" and a nested "Data" object; a
                    // missing Status, Message or Data throws and gives "-".
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");

                    Log.e(TAG, "status : "+status);
                    Log.e(TAG, "message : "+message);

                    JSONObject JObjData = jsonObj.getJSONObject("Data");
                    // optString gives an empty string instead of throwing when Balance is absent.
                    Balance = JObjData.optString("Balance");
                    Log.e(TAG, "Balance : "+Balance);

                } catch (JSONException e) {
                    Balance = "-";
                    tv_rs.setText(Balance);
                    e.printStackTrace();
                }
                // Runs on both the success path and the parse-failure path, so the label always
                // shows the final value.
                tv_rs.setText(Balance);
            }
        }
    }
}
