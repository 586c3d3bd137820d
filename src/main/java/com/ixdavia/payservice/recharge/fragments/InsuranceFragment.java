/*
 * Shows a grid of insurance providers, a scrolling news line and the user's current balance. When
 * the view is created, the saved mobile number and PIN are loaded into static AppUtils fields, and
 * then a GetBalanceDetails task is started that reads those fields to call the balance service
 * over HTTPS. The task's result fills tv_rs with the balance, or with "-" on failure. Tapping a
 * grid tile saves its index under "posoperator" in the default shared preferences and swaps the
 * container to InsuranceFragmentproceed.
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

public class InsuranceFragment extends BaseFragment {

    private String TAG = "DthFragment";
    String status;
    /**
     * Static reference to the hosting activity, set in onCreateView; the adapter and the click
     * listener use it as their context.
     */
    static Context contfrggrech;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.news)
    TextView news;
    ProgressDialog progressDialog;


    private GridView gridView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    // provider logos and names shown in the grid
    private final Integer[] insuranceProvidersImages = {R.drawable.tataaig, R.drawable.iciciinsurance,R.drawable.bhartiaxa,
            R.drawable.indiafirst};

    /**
     * Parallel to insuranceProvidersImages by index, so entry i of each array describes the same
     * tile.
     */
    private final String[] insuranceProviders = {"TataAIGLife", "ICICIPruLife","BhartiAxaLifeInsurance", "INDIAFIRSTLifeInsurance"};


    /**
     * Packs the given text into the fragment arguments under the key "msg".
     */
    public static InsuranceFragment newInstance(String text) {
        InsuranceFragment f = new InsuranceFragment();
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
        View view = inflater.inflate(R.layout.fragment_ins, container, false);
        // Must run before any @BindView field is touched; news, tv_rs and progressBar are null
        // until then.
        ButterKnife.bind(this, view);
        AppUtils.position = 3;
        initComponent(view);
        contfrggrech = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // These must be set before the balance task starts below, because doInBackground builds
        // its URL from them; an unsaved value reads as an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        String newss = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls forever, and the earlier setSelected(true) is what lets the
        // marquee animate at all.
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // The message is repeated four times with wide gaps so the marquee line stays long enough
        // to keep scrolling.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);

        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
        // used to let this task run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            GetBalanceDetails balanceTask = new GetBalanceDetails();
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            GetBalanceDetails balanceTask = new GetBalanceDetails();
            balanceTask.execute();
        }
        // create a new ArrayAdapter
        MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(contfrggrech, insuranceProviders, insuranceProvidersImages);
        gridView.setAdapter(maarech);
        maarech.notifyDataSetChanged();
        // perform setOnItemClickListener event on GridView
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The tapped position matches the arrays' indexes, e.g. tapping the second tile
                // stores 1; commit() writes synchronously, so the value is saved before the
                // fragment switch.
                editor.putInt("posoperator", position);
                editor.commit();
                // Replace fragment with new

                InsuranceFragmentproceed proceedFragment = new InsuranceFragmentproceed();
                // Adding to the back stack lets Back return to this grid; the entry is named after
                // HomeFragment's class.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, proceedFragment).addToBackStack(HomeFragment.class.getName()).commit();
            }
        });
        return view;
    }

    /**
     * gridView is not bound by ButterKnife, so it is looked up here; this must happen before the
     * adapter is set on it.
     */
    private void initComponent(View v) {
        gridView = (GridView) v.findViewById(R.id.gridView1dth);
    }


    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.utilityins));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

    }


    /**
     * Non-static inner class, so it can reach this fragment's views and call isAdded().
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {

            String jsonStr = null;
            try {
                String balance_url = "paybalance.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;


                // the PIN is left out of the log
                Log.d("balance_url : ", balance_url.substring(0, balance_url.indexOf("&PinNo=")));
                jsonStr = CustomHttpClient.executeHttpGet(balance_url);


            } catch (Exception e) {
                // Any failure, including from the HTTP call, becomes null, which onPostExecute
                // reports as a network error.
                Log.e(TAG, "balance_url  Error :  " + e);
                jsonStr = null;
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The fragment may have been detached during the request; getActivity() would then be
            // null, so it returns before touching views or showing a Toast.
            if (!isAdded()) return;

            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "response : " + res);
            String Balance = "";
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    // Expects Status, Message and a Data object. If any of these is missing, a
                    // JSONException is thrown and "-" is shown; a missing Balance only yields an
                    // empty string through optString.
                    JSONObject jsonObj = new JSONObject(res);

                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    Balance = jsonObj.getJSONObject("Data").optString("Balance");
                    Log.e(TAG, "Balance : " + Balance);
                    tv_rs.setText(Balance);


                } catch (JSONException e) {
                    tv_rs.setText("-");
                    e.printStackTrace();
                }
            }


        }
    }

}
