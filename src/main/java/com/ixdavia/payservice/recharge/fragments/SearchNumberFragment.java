/*
 * Looks up past recharges for a mobile number the user types and lists them in a RecyclerView. A
 * button click builds the inquiry URL into number_url from the stored account number and PIN plus
 * the typed number, shows a blocking progress dialog and starts GetSearchNumberDetails. A
 * swipe-to-refresh starts the same task again with whatever number_url holds. The task fetches the
 * response off the main thread, then on the main thread rebuilds searchListArrayList from the Data
 * array and either hides the list with a toast or attaches a new adapter. The click handler, the
 * refresh listener and the task share the list, URL and dialog fields.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.SearchMobileAdapter;
import com.ixdavia.payservice.recharge.model.SearchNumberModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNumberFragment extends BaseFragment{

    View view;

    /**
     * status receives the top-level Status value of the latest parsed response.
     */
    String Message,status;


    @BindView(R.id.edit_complaint)
    EditText editComplaint;
    @BindView(R.id.button_complaintok)
    Button buttonComplaintok;

    /**
     * Holds the full inquiry URL of the most recent search. onClick writes it and the background
     * task reads it, so a swipe refresh repeats the last search. It stays empty until the first
     * search.
     */
    String number_url = "";




    /**
     * Holds the rows the adapter shows. It is cleared on each click and again before each response
     * is parsed, so results never pile up across searches.
     */
    ArrayList<SearchNumberModel> searchListArrayList;

    SearchMobileAdapter searchMobileAdapter;
    ProgressDialog progressDialog;

    RecyclerView recyclerView;
    /**
     * One reference is reused while parsing, but every loop iteration assigns a new instance, so
     * the list rows are distinct objects.
     */
    SearchNumberModel searchNumberModel;

    String TAG = "SearchNumberFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores msg in the arguments bundle under "msg"; nothing in this class reads it back.
     */
    public static SearchNumberFragment newInstance(String msg) {
        SearchNumberFragment searchNumberFragment = new SearchNumberFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        searchNumberFragment.setArguments(args);
        return searchNumberFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_searchnumber, container, false);
        ButterKnife.bind(this, view);
        // Sets the shared position index to 12 while this screen is shown; StatementFragment sets
        // 9 for its screen.
        AppUtils.position = 12;
        // Loads the saved credentials into static AppUtils fields that onClick splices into the
        // URL; a missing key gives an empty string.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        searchListArrayList = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);

        swiperefresh(view);


        // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        return view;
    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay this stops the spinner and reruns the task. Unlike the
                // button path, it does not show the progress dialog.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stop animation, then reload the last search
                        mSwipeRefreshLayout.setRefreshing(false);
                        GetSearchNumberDetails task = new GetSearchNumberDetails();
                        // From Honeycomb on, execute() runs tasks one at a time on a single
                        // thread. executeOnExecutor with the thread pool lets this task run
                        // alongside others, and older versions fall back to execute().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            task.execute();
                        }
                    }
                }, 100);

            }
        });

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    @OnClick({R.id.button_complaintok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_complaintok:
                hideKeyboardFrom(getActivity(), view);

                // Shows the list again, because an earlier empty result may have hidden it.
                recyclerView.setVisibility(View.VISIBLE);
                searchListArrayList.clear();
                // The check uses the untrimmed length, so input made only of spaces passes and is
                // sent as an empty SearchMobileNo.
                if (editComplaint.getText().length() > 0) {
                    String mobile = editComplaint.getText().toString().trim();

                    progressDialog.show();

                    // The query is built by plain concatenation of the stored number, the PIN and
                    // the typed number; the next step prefixes the scheme.
                    number_url = "recharge-api.example/ReCharge/AndroidApi.asmx/Inquiry?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&SearchMobileNo=" + mobile;

                    number_url = "https://" + number_url;


                    GetSearchNumberDetails task = new GetSearchNumberDetails();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }


                    // The field can be cleared at once because the typed number is already stored
                    // in number_url.
                    editComplaint.setText("");
                } else {
                    Toast.makeText(getActivity(), "Please Enter Valid Number", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.search));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }


    /**
     * Hides the soft keyboard using the window token of any view attached to that window; here
     * that view is the clicked button.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Runs one GET of number_url and hands the raw body to onPostExecute on the main thread.
     */
    private class GetSearchNumberDetails extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            String jsonStr = null;
            try {
                // Any exception is caught and ignored, and null is returned as the body.
                jsonStr = CustomHttpClient.executeHttpGet(number_url);
            } catch (Exception ex) {
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, "response : " + res);
            // The dialog is dismissed first, then the method returns if the fragment is detached,
            // because the adapter and toast need getActivity().
            progressDialog.dismiss();
            if (getActivity() == null) return;
            // The list is cleared again so that a refresh, which skips onClick, also starts from
            // an empty list.
            searchListArrayList.clear();
            try {
                JSONObject jsonObj = new JSONObject(res);

                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");

                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                // Status, Message and Data are read with throwing getters, so a response missing
                // any of them produces no rows.
                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // optString returns an empty string for a missing field, so a partial row
                    // still appears with blanks.
                    String RechargeId = jsonObject1.optString("RechargeId");
                    String ServiceName = jsonObject1.optString("ServiceName");
                    String MobileNo = jsonObject1.optString("MobileNo");
                    String Status = jsonObject1.optString("Status");
                    String CreatedDate = jsonObject1.optString("CreatedDate");
                    String Surcharge = jsonObject1.optString("Surcharge");
                    String PersonalSurcharge = jsonObject1.optString("PersonalSurcharge");
                    String Incentive = jsonObject1.optString("Incentive");
                    String OpeningBal = jsonObject1.optString("OpeningBal");
                    String Amount = jsonObject1.optString("Amount");
                    String ClosingBal = jsonObject1.optString("ClosingBal");
                    String Commission = jsonObject1.optString("Commission");
                    String sStatus = jsonObject1.optString("sStatus");

                    searchNumberModel = new SearchNumberModel();
                    searchNumberModel.setRechargeId(RechargeId);
                    // The display index is 1-based: the first row, at i = 0, gets "1".
                    searchNumberModel.setI(String.valueOf(i + 1));
                    searchNumberModel.setServiceName(ServiceName);
                    searchNumberModel.setMobileNo(MobileNo);
                    searchNumberModel.setStatus(Status);
                    searchNumberModel.setCreatedDate(CreatedDate);
                    searchNumberModel.setSurcharge(Surcharge);
                    searchNumberModel.setPersonalSurcharge(PersonalSurcharge);
                    searchNumberModel.setIncentive(Incentive);
                    searchNumberModel.setOpeningBal(OpeningBal);
                    searchNumberModel.setAmount(Amount);
                    searchNumberModel.setClosingBal(ClosingBal);
                    searchNumberModel.setCommission(Commission);
                    searchNumberModel.setsStatus(sStatus);

                    searchListArrayList.add(searchNumberModel);

                }

            } catch (JSONException | NullPointerException e1) {
                // Rows added before a parse failure are kept. For example, if the third Data
                // element is not an object, the first two rows are still shown.
                e1.printStackTrace();
            }

            Log.e(TAG, String.valueOf(searchListArrayList.size()));

            // An empty list hides the RecyclerView and shows a toast. The list is empty when Data
            // has no rows or when the body could not be parsed.
            if (searchListArrayList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                // Each response gets a new adapter and layout manager instead of updating the
                // previous adapter.
                searchMobileAdapter = new SearchMobileAdapter(searchListArrayList, getActivity());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(searchMobileAdapter);
                // Scrolls the view toward the last row.
                recyclerView.scrollToPosition(searchListArrayList.size());

            }

        }
    }
}
