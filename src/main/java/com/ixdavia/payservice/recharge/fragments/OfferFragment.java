/*
 * Shows a list of offers fetched from a remote service for the stored account. onCreateView copies
 * the saved mobile number and PIN from default shared preferences into AppUtils static fields,
 * then starts GetOfferData if a network is available; a pull-to-refresh gesture starts the same
 * task again. GetOfferData parses the JSON reply on a background thread into offerlist, status and
 * message. onPostExecute then reads these on the main thread and either fills the RecyclerView or
 * shows a toast, while a modal progress dialog covers each fetch.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.OfferAdapter;
import com.ixdavia.payservice.recharge.model.OfferModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.ServiceHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferFragment extends BaseFragment {

    View view;
    OfferAdapter offerAdapter;
    OfferModel offerModel;
    /**
     * Scratch values for the item being parsed, overwritten on each loop pass before being copied
     * into a new OfferModel; status and message hold the reply's top-level fields for
     * onPostExecute.
     */
    String Id, ItemName, ItemDescription, ItemUrl, ItemImage, Price, SellerName, status, message, MinQty, OfferState, IsActive;
    private String TAG = "OfferFragment";
    /**
     * Shown by each GetOfferData run before fetching and hidden on every path of onPostExecute; it
     * is not cancelable, so the user waits for the fetch to finish.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_offer;
    /**
     * Replaced with a new list at the start of each fetch, so a refresh never appends to earlier
     * results.
     */
    private ArrayList<OfferModel> offerlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_offer, container, false);
        initComponents(view);

        AppUtils.position = 7;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // These reads must happen before any GetOfferData starts, because the task builds its URL
        // from these AppUtils fields; a missing key yields an empty string.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Without a network only a toast is shown, and the list stays empty until a later
        // pull-to-refresh succeeds.
        if (!AppUtils.isNetworkAvailable(getActivity())) {

            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            GetOfferData task = new GetOfferData();
            // From Honeycomb on, plain execute runs tasks one at a time on a single thread, so the
            // thread pool lets this fetch start without queuing behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
        // Only wires the gesture; it does not fetch by itself.
        swiperefresh(view);
        return view;
    }

    private void initComponents(View view) {
        rv_offer = (RecyclerView) view.findViewById(R.id.rv_offer);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.offer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    private void swiperefresh(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs after 100 ms on the main thread and stops the swipe spinner at once; the
                // task's progress dialog then serves as the busy indicator.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);

                        if (!AppUtils.isNetworkAvailable(getActivity())) {

                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            GetOfferData task = new GetOfferData();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                task.execute();
                            }
                        }
                    }
                }, 100);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Results travel through fields rather than the return value, and AsyncTask makes the
     * background writes visible to onPostExecute on the main thread.
     */
    private class GetOfferData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String offer_url = "rechargehub.example/ReCharge/AndroidApi.asmx/OfferList?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
            offer_url = "https://" + offer_url;
            ServiceHelper serviceHelper = new ServiceHelper();
            offerlist = new ArrayList<>();
            // Reset to null so that onPostExecute can tell a reply that was never read, or that
            // lacked Status, from one the server answered.
            status = null;
            try {
                String jsondata = serviceHelper.getInfoData(offer_url);

                // Masks the PIN before logging, so with PIN 1234 the logged query ends in
                // &PinNo=**** instead of &PinNo=1234.
                Log.e("offer_url", offer_url.replace("&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));
                Log.e("JSON DATA", jsondata);
                JSONObject jsonObj = new JSONObject(jsondata);
                // getString and getJSONArray throw JSONException on a missing key, which ends
                // parsing. For example, Status "True" with no Data leaves status set and offerlist
                // empty, which leads to the no-data toast.
                status = jsonObj.getString("Status");
                message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                JSONArray jsonArray = jsonObj.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // optString returns an empty string for a missing key, so an incomplete item
                    // is still added instead of stopping the loop.
                    Id = jsonObject1.optString("Id");
                    ItemName = jsonObject1.optString("ItemName");
                    ItemDescription = jsonObject1.optString("ItemDescription");
                    ItemUrl = jsonObject1.optString("ItemUrl");
                    ItemImage = jsonObject1.optString("ItemImage");
                    Price = jsonObject1.optString("Price");
                    SellerName = jsonObject1.optString("SellerName");
                    MinQty = jsonObject1.optString("MinQty");
                    OfferState = jsonObject1.optString("OfferState");
                    IsActive = jsonObject1.optString("IsActive");
                    Log.e(TAG, "Id " + " " + Id);
                    // A fresh model for each item; reusing one object would make every entry in
                    // the list the same.
                    offerModel = new OfferModel();
                    offerModel.setId(Id);
                    offerModel.setItemName(ItemName);
                    offerModel.setItemDescription(ItemDescription);
                    offerModel.setItemUrl(ItemUrl);
                    offerModel.setItemImage(ItemImage);
                    offerModel.setPrice(Price);
                    offerModel.setSellerName(SellerName);
                    offerModel.setMinQty(MinQty);
                    offerModel.setOfferState(OfferState);
                    offerModel.setIsActive(IsActive);
                    offerlist.add(offerModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the fragment was detached during the fetch, only the dialog is hidden, because
            // getString and the views need an attached activity.
            if (getActivity() == null) {
                progressDialog.hide();
                return;
            }
            // When the list is empty: a null status means no usable reply; a status other than
            // "True" (in any case) shows the server's message; and "True" shows the no-data toast.
            if (offerlist.size() <= 0) {
                progressDialog.hide();
                if (status == null) {
                    // no reply, or one that is not the offer list
                    Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
                } else if (!status.equalsIgnoreCase("True")) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
                }
            } else {
                // A new adapter and layout manager are set on each successful fetch, so a refresh
                // replaces the list on screen.
                offerAdapter = new OfferAdapter(offerlist, getActivity());
                rv_offer.setLayoutManager(new LinearLayoutManager(rv_offer.getContext()));
                rv_offer.setAdapter(offerAdapter);
                offerAdapter.notifyDataSetChanged();
                rv_offer.scrollToPosition(offerlist.size());
                progressDialog.hide();
            }
        }
    }
}
