/*
 * Shows a grid of ten mobile operators, a scrolling news line and the account balance, and opens
 * the next recharge step for the operator that is tapped. onCreateView first copies the saved
 * mobile number and PIN from the default SharedPreferences into static fields on AppUtils, then
 * starts GetBalanceDetails, which builds its request URL from those fields. The task runs off the
 * main thread and writes the parsed balance into tv_rs. A tap stores the operator's grid position
 * under "posoperator" and swaps MobileFragmentproceed into R.id.container.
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

//Mobile Recharge Fragment code
public class MobileFragment extends BaseFragment {
    private static final String TAG = "MobileFragment";
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    //For display Balance
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.news)
    TextView news;
    ProgressDialog progressDialog;
    static Context contfrggrech;
    private GridView gridView1mob;
    /**
     * Operator logos, index-aligned with mobileProviderArray so that one grid position picks both
     * the logo and the name; positions 8 and 9 share the same drawable.
     */
    private final Integer[] mobileProviderArrayImages = {
            //imageid and name of Operator
            R.drawable.vodafone,//0
            R.drawable.airtel,//1
            R.drawable.airtelthanks,//2
            R.drawable.airtelmoney,//3
            R.drawable.idea,//4
            R.drawable.bsnl,//5
            R.drawable.reliancejio,//6
            R.drawable.jiopos,//7
            R.drawable.mtnl, //8
            R.drawable.mtnl //9
    };

    /**
     * Operator names, ten entries like the image array; the adapter pairs the two arrays by index,
     * so adding an operator means adding to both at the same position.
     */
    private final String[] mobileProviderArray = {
            "VODAFONE",
            "AIRTEL",
            "AirtelThanks",
            "AirtelMoney",
            "IDEA",
            "BSNL",
            "RELIANCEJIO",
            "JioPosLite",
            "MTNLMumbai",
            "MTNLDelhi"
    };


    /**
     * Puts the given text into the arguments bundle under "msg" before returning; arguments set
     * this way are restored when the system recreates the fragment.
     */
    public static MobileFragment newInstance(String text) {
        MobileFragment fragment = new MobileFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile, container, false);
        ButterKnife.bind(this, view);
        // Writes 3 into the static AppUtils.position shared across screens; the commission screen
        // writes 15 into the same field.
        AppUtils.position = 3;
        initComponent(view);
        // Static reference to the hosting activity, used later by the adapter and by the click
        // listener to open the default preferences.
        contfrggrech = getActivity();
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The balance task reads these static fields when it builds its URL, so they must be set
        // before the task starts; a missing preference yields an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        //For wait duration for calling
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        //Live Scroll Text display
        String newss = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        // A marquee only scrolls while its TextView is selected, and a repeat limit of -1 makes it
        // loop without end.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // Repeats the saved message four times with wide gaps so the scrolling line stays filled;
        // if "newmsg" is not set, only the spaces remain.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);

        //Colling AsyncTask equivallent
        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // From API 11 on, execute() uses a serial executor, so the thread pool lets the balance
        // request run alongside other tasks; before that, execute() already ran tasks in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            balanceTask.execute();
        }

        // calling operator Array Adapter
        MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(contfrggrech, mobileProviderArray, mobileProviderArrayImages);
        gridView1mob.setAdapter(maarech);
        // adapter.notifyDataSetChanged() is used  for refresing example if data changes
        maarech.notifyDataSetChanged();
        gridView1mob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes the position synchronously, so the next fragment can read it
                // straight away; for example, tapping the IDEA tile stores 4.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("posoperator", position);
                editor.commit();
                MobileFragmentproceed proceedFragment = new MobileFragmentproceed();
                // Replacing the container and adding the transaction to the back stack lets Back
                // return to this grid; the entry is named after HomeFragment.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        proceedFragment).addToBackStack(HomeFragment.class.getName()).commit();
            }
        });

        return view;
    }

    private void initComponent(View v) {
        gridView1mob = (GridView) v.findViewById(R.id.gridView1mob);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.recharge));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Fetches the balance over HTTP on a background thread, then updates the progress bar and
     * tv_rs on the UI thread.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            progressBar.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(Void... args) {
            String jsonStr = null;
            try {
                // The mobile number and PIN are concatenated into the query as they are, with no
                // URL encoding.
                String balance_url = "recharge-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;
                // the PIN is left out of the log
                Log.d("balance_url : ", balance_url.split("&PinNo=")[0]);

                // Any exception leaves jsonStr null, and onPostExecute treats null as a network
                // error.
                jsonStr = CustomHttpClient.executeHttpGet(balance_url);

            } catch (Exception e) {
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                Log.e(TAG, "balance_url  Error :  " + e);
            }
            return jsonStr;

        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // If the fragment was detached while the request ran, it returns before touching views
            // or getActivity(), which would be null by then.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            String Balance = "";
            Log.e(TAG, "response : " + res);
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects {"Status":..,"Message":..,"Data":{"Balance":..}}: getString and
                    // getJSONObject throw if a key is missing, while optString returns "" when
                    // Balance is absent.
                    JSONObject jsonObj = new JSONObject(res);
                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONObject jsonDataobject = jsonObj.getJSONObject("Data");
                    Balance = jsonDataobject.optString("Balance");
                    Log.e(TAG, "Balance : " + Balance);
                } catch (JSONException e) {
                    tv_rs.setText("-");
                    e.printStackTrace();
                }

                tv_rs.setText(Balance);
            }
        }
    }

}
