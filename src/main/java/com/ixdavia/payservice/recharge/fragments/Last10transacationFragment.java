/*
 * Shows the user's recent recharge transactions, fetched from a web service, and lets the user act
 * on each successful one. onCreateView, the refresh button and a swipe gesture each start a
 * GetTransactionList task. That task reads the mobile number and PIN from static AppUtils fields,
 * calls the LastTransaction endpoint, parses the JSON Data array into TranscationModel objects and
 * hands the shared list to a new TransactionAdapter. The adapter binds each row and picks an
 * operator icon. For rows whose status is Success it offers a complaint request and a complaint
 * status request, both sent through Downloader, plus a PDF receipt that is written to external
 * storage and offered through a share chooser.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.TranscationModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;
import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the transaction list. initComponent fills the view fields before any load can
 * finish, and the background task and the adapter share the list field.
 */
public class Last10transacationFragment extends BaseFragment {

    private String TAG = "Last10transacationFragment";
    /**
     * Replaced by a new adapter after every load that returns a non-null response.
     */
    TransactionAdapter transactionAdapter;
    FloatingActionButton fab_refresh;
    /**
     * Non-cancelable dialog shown in GetTransactionList.onPreExecute and dismissed on each path of
     * its onPostExecute. The adapter keeps its own separate dialog for complaint requests.
     */
    ProgressDialog progressDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View view;
    private String transaction_url;
    /**
     * Backing list passed by reference to each TransactionAdapter. GetTransactionList clears and
     * refills it on every load, so the adapter never holds a copy.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    private RecyclerView recyclerView;
    /**
     * Holds the top-level Status of the last parsed response. Row icons and buttons use each row's
     * own status, read from its model, not this field.
     */
    String status;

    /**
     * Factory that stores the given text in the fragment arguments under the key msg. Unlike
     * constructor parameters, arguments are kept when the system recreates the fragment.
     */
    public static Last10transacationFragment newInstance(String text) {
        Last10transacationFragment f = new Last10transacationFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host must be a BaseNavigationActivity, or the casts throw ClassCastException. The method
     * sets the toolbar title and hides both tab rows for this screen.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.lasttxn));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment framework. The
        // container is still used for layout parameters.
        view = inflater.inflate(R.layout.fragment_last10transaction, container, false);
        AppUtils.position = 50;
        // Created once per view creation. It is non-cancelable, so the back button cannot close it
        // while a load is running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // load the saved mobile number and PIN
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing keys yield empty strings. Those empty values then go into the request URLs
        // unchanged.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Must run before the load starts, because GetTransactionList.onPostExecute clears
        // transctionListArrayList and sets the adapter on recyclerView, and both are created here.
        initComponent(view);
        // With no network no task is started, so the dialog is never shown and only a short toast
        // appears.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            GetTransactionList task = new GetTransactionList();
            // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor.
            // The thread pool lets this load run alongside other tasks, such as a Downloader
            // started from a row.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Creates the backing list and wires two more ways to reload: the floating button and the
     * swipe gesture. Both repeat the same network check and task start as onCreateView.
     */
    private void initComponent(View v) {
        transctionListArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) v.findViewById(R.id.fab);

        // Each click builds a new GetTransactionList, because an AsyncTask instance can be
        // executed only once. Rapid clicks can start overlapping loads that all clear and refill
        // the same list.
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkAvailable(getActivity())) {
                    GetTransactionList task = new GetTransactionList();
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        swiperefresh(v);
    }


    /**
     * Finds the swipe layout and makes a pull-down gesture reload the list.
     */
    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the swipe spinner is turned off before the task starts.
                // Progress is then shown only by the dialog from onPreExecute, not by two
                // indicators at once.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            GetTransactionList task = new GetTransactionList();
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                task.execute();
                            }

                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 100);
            }
        });
        // The same color is passed twice, so the swipe spinner shows a single color.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }


    /**
     * Binds TranscationModel rows to the lastfive item layout and wires per-row actions. It reads
     * the list it was given directly, so later changes to that list appear only when rows are
     * bound again.
     */
    public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.CreditHolder> {
        List<TranscationModel> transactionList;
        /**
         * Shared by all rows and rebuilt on every button click before its dialog opens. The https
         * scheme is prepended only when the user confirms, so each built URL gets the prefix once.
         */
        String complaint_url, complainStatus_url;
        /**
         * Replaced in every onCreateViewHolder call. Downloader shows and hides whichever dialog
         * was created last.
         */
        ProgressDialog progressDialog;
        String Message;
        String TAG = "TransactionAdapter1";

        /**
         * Lookup keys matched, lowercased, as substrings of a row's service name. Index i pairs
         * with allProvidersImages[i], so any added or removed entry must be mirrored at the same
         * position in both arrays.
         */
        String allProviders[] = {"ICICI", "AIALife", "PaschimGujaratVij", "MadhyaGujaratVij", "UttarGujaratVij",
                "DakshinGujaratVij", "Torrent", "MSEDC", "Calcutta", "DamanandDiu", "Jaipur", "Kota", "MadhyaPradesh", "Rajasthan",
                "INDIA", "WestBengal", "Assam", "NONRAPDR", "Bangalore", "Bharatpur", "Bikaner", "BrihanMumbai", "BSESRajdhani", "BSESYamuna", "Chhattisgarh", "Haryana",
                "DNH", "Eastern", "Gulbarga", "PowerCorporationLimited", "Jamshedpur", "Jodhpur", "Jharkhand", "Meghalaya", "MUZAFFARPUR", "NorthDelhi", "NorthBihar",
                "Noida", "MUNICIPALCORPORATION", "PunjabState", "SouthBihar", "SNDLNagpur", "SouthernPower", "Tripura", "TamilNadu", "TPAjmerDistributionLtd",
                "TataPower", "UttarHaryanaBijliVitranNigam", "UttarakhandPower", "UttarPradeshPowerCorpLtd", "UttarPradeshPower", "UITBhiwadi", "UttarakhandJalSansthan",
                "DelhiJalBoard", "ADANIGAS", "GujaratGascompany", "Vadodara", "Sabarmati", "MahanagarGas", "IndraprasthGas", "HaryanaCitygas", "SitiEnergy", "TripuraNaturalGas", "UniqueCentral",
                "DTH", "BigTv", "DishTV", "TataSky", "VideoconD2H", "SunDirect", "VODAFONE",
                "AIRTEL", "IDEA", "DOCOMO", "BSNL", "TELENOR", "RELIANCEJIO", "MTNL", "RecipientVerification", "AirtelMoney", "AirtelThanks", "JioPosLite", "IMPS", "NEFT"};


        /**
         * Icons parallel to allProviders, position by position. Several positions reuse the same
         * drawable for different keys.
         */
        Integer allProvidersImages[] = {R.drawable.iciciprudentiallifeinsurance, R.drawable.tataaialifeinsurance, R.drawable.pgvcl, R.drawable.mgvcl, R.drawable.ugvcl, R.drawable.dgvcl,
                R.drawable.torrentpower, R.drawable.msedc, R.drawable.cesce, R.drawable.ddl, R.drawable.jvvnl, R.drawable.cesce, R.drawable.mppachim, R.drawable.rajele,
                R.drawable.indiapower, R.drawable.wbsedcl, R.drawable.apdcl, R.drawable.apdcl, R.drawable.bescom, R.drawable.cesce,
                R.drawable.cesce, R.drawable.bestele, R.drawable.bsesrajdhani, R.drawable.bsesyamuna, R.drawable.cpgcl, R.drawable.dhbvn, R.drawable.dnhpdcl,
                R.drawable.apepdcl, R.drawable.gescom, R.drawable.indiapower, R.drawable.jusco, R.drawable.jovvnl, R.drawable.jbvnl, R.drawable.mepdcl,
                R.drawable.northbihar, R.drawable.ndpl, R.drawable.northbihar, R.drawable.npcl, R.drawable.mcg, R.drawable.pspcl, R.drawable.southbihar,
                R.drawable.sndl, R.drawable.andhraele, R.drawable.tsecl, R.drawable.tneb, R.drawable.tpadl, R.drawable.tatapower,
                R.drawable.uhbvn, R.drawable.upcl,
                R.drawable.uppcl,
                R.drawable.uppcl, R.drawable.uitbhiwandi,
                R.drawable.uttjal,
                R.drawable.djb, R.drawable.adani, R.drawable.ggas, R.drawable.vadogas, R.drawable.sabarmatigas, R.drawable.mgas, R.drawable.igl, R.drawable.hcg, R.drawable.sitigas, R.drawable.tngcl,
                R.drawable.ucpgl,
                R.drawable.airteldth, R.drawable.reliancebigtv, R.drawable.dishtv, R.drawable.tatasky, R.drawable.videocond2h, R.drawable.sundirect, R.drawable.vodafone,
                R.drawable.airtel, R.drawable.idea, R.drawable.docomo, R.drawable.bsnl, R.drawable.telenor, R.drawable.reliancejio, R.drawable.mtnl, R.drawable.verification,
                R.drawable.airtelmoney, R.drawable.airtelthanks, R.drawable.jiopos, R.drawable.imps, R.drawable.neft};


        /**
         * Keeps a reference to the given list, not a copy. The context argument is not stored; the
         * adapter uses getActivity() instead.
         */
        public TransactionAdapter(List<TranscationModel> transactions, Context context) {
            transactionList = transactions;
        }

        /**
         * Caches each row's views once, so binding does not repeat findViewById lookups.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {

            private TextView tv_mobile, tv_transaction1, tv_serviceName, tv_amount, tv_seemore, tv_rechargeId, tv_openingBal, tv_closingBal, tv_Date, tv_type, tv_commis1, tv_surchg1, tv_surchg2;
            private ImageView iv_service, iv_status;
            private LinearLayout relativeLayout;
            private Button btn_complaint, btn_complaintStatus, btn_printrec;

            public CreditHolder(View itemView) {
                super(itemView);
                tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobilenum);
                tv_transaction1 = (TextView) itemView.findViewById(R.id.tv_transaction1);
                tv_serviceName = (TextView) itemView.findViewById(R.id.tv_servicename);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_seemore = (TextView) itemView.findViewById(R.id.tv_seemore);
                tv_rechargeId = (TextView) itemView.findViewById(R.id.tv_id1);
                tv_openingBal = (TextView) itemView.findViewById(R.id.tv_openingbal1);
                tv_closingBal = (TextView) itemView.findViewById(R.id.tv_closingbal1);
                tv_Date = (TextView) itemView.findViewById(R.id.date1);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type1);
                tv_commis1 = (TextView) itemView.findViewById(R.id.tv_commis1);
                tv_surchg1 = (TextView) itemView.findViewById(R.id.tv_surchg1);
                tv_surchg2 = (TextView) itemView.findViewById(R.id.tv_surchg1pp);
                iv_service = (ImageView) itemView.findViewById(R.id.productImage);
                iv_status = (ImageView) itemView.findViewById(R.id.iv_success);
                relativeLayout = (LinearLayout) itemView.findViewById(R.id.rltv_seemore);
                btn_complaint = (Button) itemView.findViewById(R.id.btn_complaint);
                btn_complaintStatus = (Button) itemView.findViewById(R.id.btn_complainStatus);
                btn_printrec = (Button) itemView.findViewById(R.id.btn_printrec);
            }
        }

        @Override
        public TransactionAdapter.CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so layout parameters from the row's root element are
            // not applied against the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lastfive, null);
            // Each new holder replaces the adapter-wide dialog with a fresh one.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);
            CreditHolder viewHolder = new CreditHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final CreditHolder creditHolder, final int position) {
            // Rows are read by position from the shared list. The final position is also captured
            // by the receipt button's listener below.
            final TranscationModel model = transactionList.get(position);

            model.getI().toString();
            // Each toString() throws NullPointerException on a null field. GetTransactionList
            // fills every field read here with optString, which gives an empty string for a
            // missing key.
            String serviceName = model.getServiceName().toString();
            final String mobile = model.getMobileNo().toString();
            String initialTime, finaldt;
            String s = model.getCreatedDate().toString();
            long millisecond;
            // Expects CreatedDate shaped like /Date(digits)/. The six characters before index 6
            // are skipped, and indexes 6 to 18 give the 13-digit millisecond count. A shorter
            // string throws StringIndexOutOfBoundsException, and non-digits throw
            // NumberFormatException, both during binding.
            initialTime = s.substring(6, 19);
            millisecond = Long.parseLong(initialTime);
            // Formats the instant in the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            finaldt = df.format(new java.util.Date(millisecond)).toString();

            String openingbal = model.getOpeningBal().toString();
            String closing = model.getClosingBal().toString();
            String recharge_amt = model.getAmount().toString();
            String recharge_type = model.getRechargeType().toString();
            String recharge_id1 = model.getRechargeId().toString();
            final String status = model.getStatus().toString();

            final String txid = model.getOperatorId().toString();
            String surchg2 = model.getPersonalSurcharge().toString();
            String surchg1 = model.getSurcharge().toString();
            String comm = model.getCommission().toString();

            creditHolder.tv_mobile.setText(mobile);
            creditHolder.tv_transaction1.setText(txid);
            creditHolder.tv_serviceName.setText(serviceName);
            creditHolder.tv_amount.setText(recharge_amt);
            creditHolder.tv_rechargeId.setText(recharge_id1);
            creditHolder.tv_openingBal.setText(openingbal);
            creditHolder.tv_closingBal.setText(closing);
            creditHolder.tv_Date.setText(finaldt);
            creditHolder.tv_type.setText(recharge_type);

            // On Android, optString turns a JSON null into the text "null". These three checks
            // show 0.0 in its place, while an empty string is shown as empty.
            if (comm.trim().equalsIgnoreCase("null")) {
                creditHolder.tv_commis1.setText("0.0");
            } else {
                creditHolder.tv_commis1.setText(comm);
            }
            if (surchg1.trim().equalsIgnoreCase("null")) {
                creditHolder.tv_surchg1.setText("0.0");
            } else {
                creditHolder.tv_surchg1.setText(surchg1);
            }
            if (surchg2.trim().equalsIgnoreCase("null")) {
                creditHolder.tv_surchg2.setText("0.0");
            } else {
                creditHolder.tv_surchg2.setText(surchg2);
            }

            // Lowercased and trimmed so the substring test below ignores case and outer spaces.
            // The same string is also tried as a drawable resource name.
            String imageName = serviceName.toLowerCase().trim();
            Log.e(TAG, "imageName : " + imageName);
            int poss = -1;
            // Every key is tested and a later match overwrites an earlier one, so the last
            // matching index wins. For example, "AirtelMoney" lowercases to "airtelmoney", which
            // contains both "airtel" and "airtelmoney"; AirtelMoney comes later in the array, so
            // its icon is used.
            for (int i = 0; i < allProviders.length; i++) {
                String curProvider = allProviders[i].toLowerCase().trim();
                if (imageName.contains(curProvider)) {
                    poss = i;
                }
            }
            // With no key match, a drawable whose resource name equals the whole lowercased
            // service name is tried. If none exists, the roundedtphoto drawable is shown instead.
            if (poss != -1) {
                creditHolder.iv_service.setImageResource(allProvidersImages[poss]);
            } else {
                if (getImage(getActivity(), imageName) == null) {
                    creditHolder.iv_service.setImageDrawable(getImage(getActivity(), "roundedtphoto"));
                } else {
                    creditHolder.iv_service.setImageDrawable(getImage(getActivity(), imageName));
                }
            }

            // isShown() is true only if the panel and all its ancestors are visible. The click
            // toggles the details panel and swaps the link text between seemore and seeless.
            creditHolder.tv_seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (creditHolder.relativeLayout.isShown()) {
                        //collapse
                        creditHolder.relativeLayout.setVisibility(View.GONE);
                        creditHolder.tv_seemore.setText(getString(R.string.seemore));
                    } else {
                        //expand
                        creditHolder.relativeLayout.setVisibility(View.VISIBLE);
                        creditHolder.tv_seemore.setText(getString(R.string.seeless));
                    }
                }
            });

            // Only the exact, case-sensitive text Success shows the three action buttons.
            // INVISIBLE rather than GONE keeps their space, so row height does not depend on
            // status.
            if (status.equals("Requested")) {
                creditHolder.iv_status.setBackgroundResource(R.drawable.pending);
                creditHolder.btn_complaint.setVisibility(View.INVISIBLE);
                creditHolder.btn_complaintStatus.setVisibility(View.INVISIBLE);
                creditHolder.btn_printrec.setVisibility(View.INVISIBLE);
            } else if (status.equals("Fail")) {
                creditHolder.iv_status.setBackgroundResource(R.drawable.fail);
                creditHolder.btn_complaint.setVisibility(View.INVISIBLE);
                creditHolder.btn_complaintStatus.setVisibility(View.INVISIBLE);
                creditHolder.btn_printrec.setVisibility(View.INVISIBLE);
            } else if (status.equals("Success")) {
                creditHolder.iv_status.setBackgroundResource(R.drawable.success);
                creditHolder.btn_complaint.setVisibility(View.VISIBLE);
                creditHolder.btn_complaintStatus.setVisibility(View.VISIBLE);
                creditHolder.btn_printrec.setVisibility(View.VISIBLE);
            } else {
                creditHolder.iv_status.setBackgroundResource(R.drawable.pending);
                creditHolder.btn_complaint.setVisibility(View.INVISIBLE);
                creditHolder.btn_complaintStatus.setVisibility(View.INVISIBLE);
                creditHolder.btn_printrec.setVisibility(View.INVISIBLE);
            }

            // Builds a complaint request for this row's recharge id and asks for confirmation
            // before sending it.
            creditHolder.btn_complaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // load the saved mobile number and PIN
                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
                    AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");

                    String recharge_id = model.getRechargeId().toString();
                    // The message parameter joins com, the recharge id, the PIN and NA with +,
                    // which a query string reads as spaces.
                    complaint_url = "topup-portal.example/ReCharge/APIs.aspx?"
                            + "Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=com+"
                            + recharge_id + "+" + AppUtils.RECHARGE_REQUEST_PIN + "+" + "NA" + "&source=ANDROID";
                    // The confirmation text shows the row's mobile number, not the recharge id.
                    Message = "complaint " + mobile;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.confinfo));
                    builder.setMessage(getString(R.string.comphint) + "\n" + Message)
                            .setPositiveButton(getString(R.string.complaint), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Log.e(TAG, "------>mobileurl");
                                    if (AppUtils.isNetworkAvailable(getActivity())) {
                                        // Completes the URL only on confirmation. Cancelling
                                        // leaves complaint_url without a scheme until the next
                                        // click rebuilds it.
                                        complaint_url = "https://" + complaint_url;
                                        // A new Downloader per request, since an AsyncTask runs
                                        // only once. Its onPostExecute shows the server's reply in
                                        // a dialog.
                                        Downloader downloader = new Downloader();
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, complaint_url);
                                        } else {
                                            downloader.execute(complaint_url);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                }
            });

            // Asks the server for the status of a complaint on this row's recharge id. The flow
            // matches the complaint button, with a different message verb and no NA part.
            creditHolder.btn_complaintStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String recharge_id = model.getRechargeId().toString();
                    // load the saved mobile number and PIN
                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
                    AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");

                    complainStatus_url = "topup-portal.example/ReCharge/APIs.aspx?"
                            + "Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=comstatus+"
                            + recharge_id + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                    Log.e(TAG, "----->complainStatus_url");
                    // The dialog text shows four asterisks where the PIN sits in the request.
                    Message = "comstatus " + mobile + " " + "****";

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.confinfo));
                    builder.setMessage(Message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    System.out.println("------>complainStatus_url");
                                    if (AppUtils.isNetworkAvailable(getActivity())) {

                                        // Scheme added on confirmation, exactly as for the
                                        // complaint URL.
                                        complainStatus_url = "https://" + complainStatus_url;
                                        Downloader downloader = new Downloader();
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, complainStatus_url);
                                        } else {
                                            downloader.execute(complainStatus_url);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });


            // Writes a PDF receipt for this row and opens a share chooser for it. Any failure is
            // only printed to the log.
            creditHolder.btn_printrec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Read again by the captured position, so the receipt matches whatever row
                        // is at that position in the list when the click happens.
                        TranscationModel modelpdf = transactionList.get(position);
                        // A time stamp down to the second keeps names distinct for repeated
                        // receipts of the same row.
                        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
                        String finaldt = df.format(new Date()).toString();
                        // Lowercased service name with spaces replaced by underscores, then the
                        // mobile number with no separator, then the time stamp. For example, "Tata
                        // Sky" and "12345" give tata_sky12345_ followed by ddMMyyyy_hhmmss.pdf.
                        String filenm = modelpdf.getServiceName().toLowerCase().replace(" ", "_") + modelpdf.getMobileNo()
                                + "_" + finaldt + ".pdf";

                        String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
                        File bonrixNewFolder = new File(extStorageDirectoryMain + "/SampleTopUp");
                        // mkdir creates only the last path element, so the parent folder must be
                        // made before ReceiptFolder. A false result for an existing folder is
                        // ignored.
                        bonrixNewFolder.mkdir();

                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/SampleTopUp";
                        File myNewFolder = new File(extStorageDirectory + "/ReceiptFolder");
                        myNewFolder.mkdir();

                        // The inner catch keeps a PDF or share failure from reaching the outer
                        // handler. Both handlers only print the stack trace.
                        try {
                            generatePDFFile(extStorageDirectory + "/ReceiptFolder/" + filenm, modelpdf);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }

        /**
         * Lays out one A4 portrait page of receipt labels, draws it to filepath and, if the file
         * exists afterwards, offers it through a share chooser. Any exception is printed and skips
         * the rest of the steps.
         */
        private void generatePDFFile(String filepath, TranscationModel modelpdf) {
            try {
                // load the saved mobile number and PIN
                SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Reloaded here because the retailer's mobile number printed further down comes
                // from AppUtils.
                AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
                AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

                Document objDocument = new Document();
                objDocument.setCreator("SampleTopUp");
                objDocument.setAuthor("SampleTopUp");
                objDocument.setTitle("pdf");

                // A4 portrait with a margin of 30. Label coordinates below are measured inside
                // that margin.
                Page objPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30);
                String strText = "Sample TopUp Services";
                // Every label starts at x 0 and spans width 580 with height 25. Vertical positions
                // fix the layout: headings at 0, 60 and 70, detail rows every 30 units from 90 to
                // 300, and the retailer section from 330.
                Label objLabel = new Label(strText, 0, 0, 580, 25, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
                objPage.getElements().add(objLabel);
                String strTexttt = "Transaction Receipt";
                Label objLabeltt = new Label(strTexttt, 0, 60, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                objPage.getElements().add(objLabeltt);
                String strText0 = "--------------------------------";
                Label objLabel0 = new Label(strText0, 0, 70, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                objPage.getElements().add(objLabel0);

                String strText1 = "Txn. Id : " + modelpdf.getOperatorId();
                Label objLabel1 = new Label(strText1, 0, 90, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel1);

                long millisecond;
                // Same /Date(digits)/ precondition as in row binding. A malformed value throws
                // here, the outer catch stops the method, and no file is written.
                String initialTime = modelpdf.getCreatedDate().toString().substring(6, 19);
                millisecond = Long.parseLong(initialTime);
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
                String finaldt = df.format(new java.util.Date(millisecond)).toString();
                String strText2 = "Date : " + finaldt;
                Label objLabel2 = new Label(strText2, 0, 120, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel2);

                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The un_name key gives an empty string if missing. The value is printed both as
                // dealer name and as retailer name.
                String userName = mPrefs.getString("un_name", "");

                String strText3 = "Dealer Name : " + userName;
                Label objLabel3 = new Label(strText3, 0, 150, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel3);
                String strText4 = "Operator Name : " + modelpdf.getServiceName();
                Label objLabel4 = new Label(strText4, 0, 180, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel4);
                String strText5 = "Ref. Id : " + modelpdf.getRechargeId();
                Label objLabel5 = new Label(strText5, 0, 210, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel5);
                String strText6 = "Amount : " + modelpdf.getAmount();
                Label objLabel6 = new Label(strText6, 0, 240, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel6);
                String strText7 = "Mobile No : " + modelpdf.getMobileNo();
                Label objLabel7 = new Label(strText7, 0, 270, 580, 25, Font.getHelveticaBold(), 14,
                        TextAlign.LEFT, Color.a("blue"));
                objPage.getElements().add(objLabel7);
                String strText8 = "Status : " + modelpdf.getStatus();
                Label objLabel8 = new Label(strText8, 0, 300, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel8);
                // Second section describing the retailer, using the same heading and rule spacing
                // as the receipt header.
                String strTextj = "Retailer Info";
                Label objLabelj = new Label(strTextj, 0, 330, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                objPage.getElements().add(objLabelj);
                String strText0j = "--------------------------------";
                Label objLabel0j = new Label(strText0j, 0, 340, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                objPage.getElements().add(objLabel0j);
                String strText1j = "Name : " + userName;
                Label objLabel1j = new Label(strText1j, 0, 360, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel1j);
                String strText1jk = "Mobile No : " + AppUtils.RECHARGE_REQUEST_MOBILENO;
                Label objLabel1jk = new Label(strText1jk, 0, 390, 580, 25, Font.getHelvetica(), 14,
                        TextAlign.LEFT);
                objPage.getElements().add(objLabel1jk);

                // The page must be added before draw(), which writes the whole document to
                // filepath.
                objDocument.getPages().add(objPage);
                objDocument.draw(filepath);


                // Sharing is attempted only if the drawn file is actually present on disk.
                File gpxfile = new File(filepath);

                // share the generated receipt through the app's FileProvider
                if (gpxfile.exists() == true) {
                    // The authority string must match a FileProvider declared in the manifest, and
                    // the file's folder must be covered by that provider's paths, or getUriForFile
                    // throws IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(getActivity(),
                            "com.ixdavia.payservice.recharge.provider", gpxfile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // ACTION_SEND with EXTRA_STREAM passes the content URI. The chooser lets the
                    // user pick the receiving app.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    intent.setType("application/pdf");
                    startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Looks up a drawable by resource name in the app's package. getIdentifier returns 0 for
         * an unknown name, getDrawable(0) then throws, and the catch turns that into a null
         * result.
         */
        private Drawable getImage(Context context, String imageName) {
            Drawable drawable = null;
            try {
                drawable = context.getResources().getDrawable(context.getResources().getIdentifier(imageName,
                        "drawable", context.getPackageName()));
            } catch (Exception e) {

            }
            return drawable;
        }

        /**
         * Sends one URL request off the main thread and shows the reply text in an info dialog.
         */
        class Downloader extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Uses the adapter's dialog, the one created by the most recent
                // onCreateViewHolder.
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // Only the first argument is used. Whatever Download.getText returns goes
                // unchanged to onPostExecute.
                return Download.getText(strings[0]);
            }

            protected void onPostExecute(String s) {
                // Hidden before the isAdded check, so the dialog does not stay on screen when the
                // fragment has been detached.
                progressDialog.hide();
                // getActivity() and getString() need an attached fragment, so a detached fragment
                // shows no reply.
                if (!isAdded()) return;

                System.out.println("------>recharge" + s);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.info));
                // The server's reply text is shown as is, without parsing.
                builder.setMessage(s)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.e(TAG, "------>complaint_url");

                                dialog.dismiss();

                            }
                        });
                builder.create().show();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so an adapter built without data shows no rows.
            return transactionList != null ? transactionList.size() : 0;
        }
    }


    /**
     * Loads the transaction list in the background and rebuilds the adapter on the main thread. It
     * is used by all three reload triggers.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the fragment's non-cancelable dialog. Every path of onPostExecute dismisses
            // it.
            progressDialog.show();
        }

        protected String doInBackground(Void... urls) {
            try {

                // Asks for PageSize=25, with the mobile number and PIN taken from AppUtils as
                // onCreateView last loaded them. The fab and swipe reloads do not refresh those
                // values.
                String transaction_list_url = "topup-portal.example/ReCharge/AndroidApi.asmx/"
                        + "LastTransaction?" + "MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN + "&PageSize=25";

                transaction_list_url = "https://" + transaction_list_url;

                // Logs only the text before &PinNo=, so the PIN value stays out of this log line.
                Log.e(TAG, "transaction_list_url url up " + transaction_list_url.split("&PinNo=")[0]);

                // Any exception from the request is logged and turned into a null result.
                String response = CustomHttpClient.executeHttpGet(transaction_list_url);
                return response;
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }

            // Null tells onPostExecute that no response was received.
            return null;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // A detached fragment cannot show toasts or update views. The dialog is still
            // dismissed so it does not stay on screen.
            if (!isAdded()) {
                progressDialog.dismiss();
                return;
            }

            // Only a null response counts as a network failure. A non-JSON body goes to the parser
            // and fails there.
            if (res == null) {
                //dismiss the progress bar
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Cleared before parsing, so repeated reloads do not duplicate rows. The old
                    // rows are gone even if parsing then fails.
                    transctionListArrayList.clear();
                    JSONObject jsonObj = new JSONObject(res);
                    // getString and getJSONArray throw JSONException for a missing key. The catch
                    // then leaves only the rows already added, which is none if the failure
                    // happens before the loop.
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // optString gives an empty string for a missing key and "null" for a JSON
                        // null, so one bad field never aborts the row.
                        String RechargeId = jsonObject1.optString("RechargeId");
                        String ServiceName = jsonObject1.optString("ServiceName");
                        String MobileNo = jsonObject1.optString("MobileNo");
                        String Amount = jsonObject1.optString("Amount");
                        String Status = jsonObject1.optString("Status");
                        String Circle = jsonObject1.optString("Circle");
                        String IPAddress = jsonObject1.optString("IPAddress");
                        String OperatorId = jsonObject1.optString("OperatorId");
                        String Surcharge = jsonObject1.optString("Surcharge");
                        String CreatedDate = jsonObject1.optString("CreatedDate");
                        String PersonalSurcharge = jsonObject1.optString("PersonalSurcharge");
                        String Incentive = jsonObject1.optString("Incentive");
                        String Source = jsonObject1.optString("Source");
                        String Reason = jsonObject1.optString("Reason");
                        String RechargeType = jsonObject1.optString("RechargeType");
                        String GateWayName = jsonObject1.optString("GateWayName");
                        String OpeningBal = jsonObject1.optString("OpeningBal");
                        String ClosingBal = jsonObject1.optString("ClosingBal");
                        String Commission = jsonObject1.optString("Commission");
                        String sStatus = jsonObject1.optString("sStatus");

                        TranscationModel transcationModel = new TranscationModel();
                        // A 1-based row number: the first element gets "1".
                        transcationModel.setI(String.valueOf(i + 1));
                        transcationModel.setRechargeId(RechargeId);
                        transcationModel.setServiceName(ServiceName);
                        transcationModel.setMobileNo(MobileNo);
                        transcationModel.setAmount(Amount);
                        transcationModel.setStatus(Status);
                        transcationModel.setIPAddress(IPAddress);
                        transcationModel.setOperatorId(OperatorId);
                        transcationModel.setSurcharge(Surcharge);
                        transcationModel.setPersonalSurcharge(PersonalSurcharge);
                        transcationModel.setIncentive(Incentive);
                        transcationModel.setCreatedDate(CreatedDate);
                        transcationModel.setCircle(Circle);
                        transcationModel.setSource(Source);
                        transcationModel.setReason(Reason);
                        transcationModel.setRechargeType(RechargeType);
                        transcationModel.setGateWayName(GateWayName);
                        transcationModel.setOpeningBal(OpeningBal);
                        transcationModel.setClosingBal(ClosingBal);
                        transcationModel.setCommission(Commission);
                        transcationModel.setsStatus(sStatus);

                        transctionListArrayList.add(transcationModel);
                    }

                } catch (JSONException e) {
                    // Parsing failures fall through to the checks below, so a partial list is
                    // still shown.
                    e.printStackTrace();
                }

                // An empty result shows the record_note toast, and the list is still rebuilt below
                // so old rows disappear.
                if (transctionListArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.record_note), Toast.LENGTH_SHORT).show();
                }

                //dismiss the progress bar
                progressDialog.dismiss();
                // A new adapter and layout manager on each load. The adapter shares
                // transctionListArrayList rather than copying it.
                transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(transactionAdapter);
                recyclerView.scrollToPosition(transctionListArrayList.size());
            }
        }
    }
}
