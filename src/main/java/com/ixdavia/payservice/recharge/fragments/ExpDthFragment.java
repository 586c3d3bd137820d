/*
 * Displays a grid of five DTH providers, fetches the account balance in the background, and opens
 * ExpDthFragmentproceed when a provider is tapped. onCreateView binds the views and copies the
 * stored mobile number and PIN from default SharedPreferences into static AppUtils fields. Only
 * after that does it start GetBalanceDetails, which reads those fields off the UI thread to build
 * the balance request. The task writes Data.Balance from the JSON reply into tv_rs, or "-" on any
 * failure. A tap saves the grid position under "posoperator" and then swaps in the follow-up
 * fragment.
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

public class ExpDthFragment extends BaseFragment {

    private String TAG = "DthFragment";
    private GridView gridView1dth;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.tv_rs)
    TextView tv_rs;

    /**
     * Same order and length as dthProviders; both arrays go to the adapter together, and only the
     * tapped position (0 to 4) is saved, so reordering one array without the other changes what
     * that index means.
     */
    private final Integer[] dthProvidersImages = {
            R.drawable.airteldth, R.drawable.dishtv, R.drawable.tatasky,
            R.drawable.videocond2h, R.drawable.sundirect
    };
    private final String[] dthProviders = {
            "AirtelDTH", "DishTV", "TataSky", "VideoconD2H", "SunDirect"
    };


    /**
     * Static and set in onCreateView; the adapter and the click listener use it to reach default
     * SharedPreferences.
     */
    static Context contfrggrech;

    /**
     * Puts the given text into the argument bundle under "msg"; nothing else in this class reads
     * that key.
     */
    public static ExpDthFragment newInstance(String text) {

        ExpDthFragment f = new ExpDthFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }


    public ExpDthFragment() {
        // Required empty public constructor
    }

    ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    String status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_dth, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position=3;

        initComponent(view);

        contfrggrech=getActivity();
        progressDialog =new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        SharedPreferences mPrefstt;
        mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // GetBalanceDetails reads these static fields when it builds its URL, so they must be set
        // before the task starts below; a missing key yields an empty string, which is still sent.
        AppUtils.RECHARGE_REQUEST_MOBILENO=mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN=mPrefstt.getString("upinpref", "");


        String newss =  PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        // A TextView marquee scrolls only while selected; a repeat limit of -1 makes it loop
        // forever.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);


        // The message is repeated four times, separated by runs of spaces, to give the ticker a
        // long line to scroll.
        news.setText(newss+"                             "+newss+"                             "+newss+"                             "+newss);

        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // From API 11 onward, plain execute() runs tasks one at a time on a serial executor, so
        // the thread pool lets this fetch run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            balanceTask.execute();
        }

        final MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(contfrggrech, dthProviders, dthProvidersImages);
        gridView1dth.setAdapter(maarech);
        maarech.notifyDataSetChanged();
        gridView1dth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // commit() writes synchronously, so the stored position is already persisted when
                // the transaction below replaces this fragment.
                SharedPreferences sharedPrefs =PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("posoperator",position);
                editor.commit();
                ExpDthFragmentproceed proceedFragment = new ExpDthFragmentproceed();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, proceedFragment)
                        .addToBackStack(HomeFragment.class.getName())
                        .commit();
            }

        });



        return view;
    }

    private void initComponent(View v) {
        gridView1dth = (GridView) v.findViewById(R.id.gridView1dth);
    }
    /**
     * Casts the host to BaseNavigationActivity, so hosting this fragment in any other activity
     * throws ClassCastException; sets the title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().
                setText(getString(R.string.exprechdth));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Non-static inner class, so its callbacks reach this fragment's progressBar and tv_rs
     * directly.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            String jsonStr = null,balance_url=null;

            try {
                balance_url = "recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo="
                        +AppUtils.RECHARGE_REQUEST_MOBILENO
                        +"&PinNo="
                        +AppUtils.RECHARGE_REQUEST_PIN;

                // Always sent over https
                balance_url = "https://" + balance_url;

                // Logs only the part up to and including "&PinNo=" followed by "****"; for example
                // ...MobileNo=123&PinNo=4567 is logged as ...MobileNo=123&PinNo=****.
                Log.d("balance_url : ",balance_url.substring(0, balance_url.indexOf("&PinNo=") + "&PinNo=".length()) + "****");
                jsonStr= CustomHttpClient.executeHttpGet(balance_url);

            } catch (Exception e) {
                Log.e(TAG, "balance_url  Error :  " + e);
                jsonStr = null;
            }


            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The request can finish after the fragment is detached; without this check, getString
            // and getActivity would fail.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "response : " + res);


            String Balance = "";
            if (res==null){
                tv_rs.setText("-");
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

            } else {
                try {

                    // Expects {"Status":…, "Message":…, "Data":{"Balance":…}}; a missing Status,
                    // Message or Data throws and leads to "-", while a missing Balance makes
                    // optString return "" and blanks the field.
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
