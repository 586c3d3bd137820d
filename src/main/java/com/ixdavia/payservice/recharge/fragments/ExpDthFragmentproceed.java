/*
 * Runs a prepaid DTH recharge screen for an operator picked on an earlier screen. The operator's
 * position is read from the default shared preferences key "posoperator" and used as an index into
 * parallel provider arrays. The view also starts a background balance fetch. The submit button
 * validates the customer ID for that operator and builds a recharge GET request that carries the
 * stored mobile number and PIN. After the user confirms, Downloader sends it, shows the reply and
 * returns to ExpDthFragment. Four lookup buttons (plans, offers, heavy refresh, customer info)
 * each fetch JSON on a worker thread and hand it to a main-thread Handler that shows a dialog;
 * tapping a plan or offer price writes that amount into the amount field. The static contfrggrech
 * holds the host activity for these helpers and hideKeyboard, so onCreateView must run before any
 * of them.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.ModelClassRoffer;
import com.ixdavia.payservice.recharge.model.ModelPlanMainDTH;
import com.ixdavia.payservice.recharge.model.ModelPlanSubDTH;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose click handlers, worker threads and adapters all reach the bound views and the
 * static contfrggrech context, so nearly every method assumes onCreateView has already bound the
 * views and set that context.
 */
public class ExpDthFragmentproceed extends BaseFragment {
    /**
     * Log tag used by the recharge click handler and the balance task when writing to logcat.
     */
    private String TAG = "DthFragment";

    /**
     * Shared blocking dialog, created once in onCreateView with cancel disabled; Downloader shows
     * it before sending the recharge and hides it when the reply arrives.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.input_customer)
    TextInputLayout inputCustomer;
    @BindView(R.id.input_dth_amount)
    TextInputLayout inputDthAmount;
    @BindView(R.id.button_dth)
    Button buttonDth;
    /**
     * url is written by the submit branch of onClick and read later by the confirm dialog's
     * positive button, so the request sent is the one built when the dialog opened.
     */
    String status, url;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.dthbtncustinfo)
    Button dthbtncustinfo;
    @BindView(R.id.rechbtdthroffer)
    Button rechbtdthroffer;
    @BindView(R.id.rechbtdthheavy)
    Button rechbtdthheavy;
    @BindView(R.id.rechbtprepaidplandth)
    Button rechbtprepaidplandth;
    /**
     * Text shown in the confirmation dialog; the PIN position is replaced with asterisks, and it
     * is reset to empty after the request is started.
     */
    String confirmMessage;
    /**
     * Static reference to the host activity, set in onCreateView; the lookup methods, their
     * dialogs and the static hideKeyboard use it as their Context, and hideKeyboard casts it to
     * Activity.
     */
    static Context contfrggrech;

    /**
     * Entry i of this array and of the five String arrays below all describe the same operator,
     * indexed by the saved "posoperator" position. Each array has five entries, so adding or
     * reordering an operator means changing all six arrays together.
     */
    private final Integer dthProvidersImages[] = {
            R.drawable.airteldth, R.drawable.dishtv,
            R.drawable.tatasky, R.drawable.videocond2h, R.drawable.sundirect
    };

    /**
     * Display names shown in the header and sent as the operator token of the recharge command.
     * The validation chains compare against these exact strings (ignoring case), so renaming an
     * entry changes which customer-ID length rule applies.
     */
    private final String dthProviders[] = {
            "AirtelDTH", "DishTV",
            "TataSky", "VideoconD2H", "SunDirect"
    };

    /**
     * Operator codes for the customer-info lookup. getCustomerInfo URL-encodes the code selected
     * by the saved position into the operator placeholder; an empty entry would show the
     * infocustnot toast instead.
     */
    private final String dthProvidersInfo[] = {
            "Airteldth", "Dishtv",
            "TataSky", "Videocon", "Sundirect"
    };
    /**
     * Operator codes for the plan lookup. Several contain a space, which URLEncoder.encode turns
     * into '+' before the code replaces the operator placeholder.
     */
    private final String dthProvidersPlans[] = {
            "Airtel dth", "Dish TV",
            "Tata Sky", "Videocon", "Sun Direct"
    };
    /**
     * Operator codes for the offer lookup. Entries 1 to 3 are blank, so for those operators
     * onCreateView hides the offer button and getDTHroffer shows the roffnot toast without any
     * network call.
     */
    private final String dthProvidersOffer[] = {
            "AirtelDTH", "",
            "", "", "Sundirect"
    };
    /**
     * Operator codes for the heavy-refresh lookup. A blank entry would produce an err_msg_common
     * toast, but every entry here is filled.
     */
    private final String dthProvidersheavy[] = {
            "Airteldth", "Dishtv",
            "TataSky", "Videocon", "Sundirect"
    };
    @BindView(R.id.imageoperatordth)
    ImageView imageoperator;
    @BindView(R.id.textoperatordth)
    TextView textoperator;
    @BindView(R.id.customer)
    TextInputEditText customer;
    @BindView(R.id.dth_amount)
    TextInputEditText dthAmount;

    /**
     * Factory that stores the given text under the argument key "msg" before returning the new
     * fragment.
     */
    public static ExpDthFragmentproceed newInstance(String text) {
        ExpDthFragmentproceed f = new ExpDthFragmentproceed();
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
        // Inflates the layout and binds every @BindView field, which must happen before any view
        // field below is touched.
        View view = inflater.inflate(R.layout.fragment_dthproceedexp, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 39;
        // Copies the stored login mobile number and PIN into static AppUtils fields. Both the
        // recharge URL and the balance URL read them from there, and each defaults to an empty
        // string when nothing is stored.
        final SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        initComponent(view);
        // Must be set before the operator lookup below and before any click handler, because all
        // of them read preferences and build dialogs through this static context.
        contfrggrech = getActivity();
        // A value of -1 means no operator has been chosen. In that case the preference is
        // rewritten as -1 and the operator picker replaces this fragment. commit() only schedules
        // the transaction, so the rest of this method still runs.
        final int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        if (posopt < 0) {
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("posoperator", -1);
            editor.commit();
            ExpDthFragment operatorsFragment = new ExpDthFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
        } else {
            // With a valid position the operator's image and display name are shown. The offer
            // button is visible only when that operator's offer code is non-blank, so for
            // positions 1 to 3 it is gone.
            String optt = dthProviders[posopt];
            imageoperator.setImageResource(dthProvidersImages[posopt]);
            textoperator.setText(optt);
            if (dthProvidersOffer[posopt].trim().equalsIgnoreCase("")) {
                rechbtdthroffer.setVisibility(View.GONE);
            } else {
                rechbtdthroffer.setVisibility(View.VISIBLE);
            }
        }
        // The recharge dialog is created here but shown only by Downloader. Cancel is disabled so
        // the user cannot dismiss it while the request is running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // The stored news message is repeated four times with wide space padding so the
        // single-line marquee has a long enough strip to scroll. setSelected(true) is what starts
        // the marquee, and -1 makes it repeat without limit.
        String newss = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);
        // Starts the balance fetch as soon as the view exists. On API 11 and later,
        // executeOnExecutor with the thread pool lets it run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        GetBalanceDetails balanceTask = new GetBalanceDetails();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            balanceTask.execute();
        }
        return view;
    }

    private void initComponent(View v) {

    }

    /**
     * One handler for the submit button and the four lookup buttons, dispatched on the clicked
     * view's id.
     */
    @OnClick({R.id.button_dth, R.id.rechbtdthroffer, R.id.rechbtdthheavy, R.id.dthbtncustinfo, R.id.rechbtprepaidplandth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_dth:

                // The operator position is read again from preferences on each submit instead of
                // being cached from onCreateView.
                final int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
                String optt = dthProviders[posopt];
                Log.e(TAG, "SID : " + optt);
                // Checks run in order: customer ID present, operator chosen, amount present. Only
                // when all three pass does the per-operator ID length check below run.
                if (customer.getText().length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.cust_name), Toast.LENGTH_LONG).show();
                } else if (posopt < 0) {
                    Toast.makeText(getActivity(), getString(R.string.selectoperator), Toast.LENGTH_LONG).show();
                } else if (dthAmount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.invalidamount), Toast.LENGTH_LONG).show();
                } else {
                    // Per-operator customer ID rules: positions 0 and 2 need exactly 10
                    // characters, positions 1 and 4 exactly 11, and position 3 accepts 6 to 10
                    // (longer than 5, shorter than 11). For example, a 5-character ID at position
                    // 3 shows the d69 toast and stops; a failed check returns without building a
                    // URL.
                    if (optt.equalsIgnoreCase("AirtelDTH")) {
                        if (customer.length() !=10) { // validating Customer ID
                            Toast.makeText(getActivity(), getString(R.string.d10), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (optt.equalsIgnoreCase("DishTV")) {
                        if (customer.length() !=11) { // validating Customer ID
                            Toast.makeText(getActivity(), getString(R.string.d11), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (optt.equalsIgnoreCase("TataSky")) {
                        if (customer.length() !=10) { // validating Customer ID
                            Toast.makeText(getActivity(), getString(R.string.d10), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (optt.equalsIgnoreCase("VideoconD2H")) {
                        if (customer.length()>5 && customer.length() <11) { // validating Customer ID
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.d69), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (optt.equalsIgnoreCase("SunDirect")) {
                        if (customer.length() !=11) { // validating Customer ID
                            Toast.makeText(getActivity(), getString(R.string.d11), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    if (customer.getText().length() > 0 && dthAmount.getText().length() >= 0 && posopt >= 0) {


                        // Builds the recharge command: "EXD", operator name, customer ID, amount
                        // and PIN, joined by '+', which in a query string conventionally decodes
                        // to spaces. The mobile number goes in a separate Mob parameter and the
                        // source is tagged ANDROID. The scheme is prefixed afterwards.
                        url = "payportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=EXD+" + optt + "+" +
                                customer.getText().toString() + "+" + dthAmount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                        url = "https://" + url;

                        // The confirmation text mirrors the command with spaces and shows "****"
                        // in place of the PIN.
                        confirmMessage = "EXD " + optt + " " + customer.getText().toString() + " " + dthAmount.getText().toString() + " ****";

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.confinfo));
                        builder.setMessage(confirmMessage)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Network availability is checked when the user confirms,
                                        // not when the dialog opens. Without a connection a toast
                                        // is shown and nothing is sent, and the fields keep their
                                        // values.
                                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                                            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The task receives the URL already stored in the
                                            // field, so clearing the inputs right after starting
                                            // it does not change the request. After the task
                                            // finishes, its own dialog leads back to the operator
                                            // picker.
                                            Downloader rechargeTask = new Downloader();

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                rechargeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                            } else {
                                                rechargeTask.execute(url);
                                            }
                                            dthAmount.setText("");
                                            customer.setText("");
                                            confirmMessage = "";
                                        }
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
            // The four lookup buttons each hide the keyboard, validate, and start their own
            // worker-thread request.
            case R.id.dthbtncustinfo:
                getCustomerInfo();
                break;
            case R.id.rechbtdthheavy:
                getDTHheavyrefresh();
                break;
            case R.id.rechbtdthroffer:
                getDTHroffer();
                break;
            case R.id.rechbtprepaidplandth:
                getDthPlan();
                break;
        }
    }

    /**
     * Plan lookup for the saved operator. It replaces the operator placeholder with the
     * URL-encoded plan code and passes the amount field, so a price tapped in the plan dialog
     * fills it. A blank code shows the DTHinfo toast instead. No customer ID is needed for this
     * lookup.
     */
    private void getDthPlan() {
        hideKeyboard();
        final int optselection = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        final String opp = dthProviders[optselection];
        String opcode = dthProvidersPlans[optselection];
        if (opcode.equalsIgnoreCase("")) {
            Toast.makeText(contfrggrech, getString(R.string.DTHinfo) + " " + opp, Toast.LENGTH_LONG).show();
        } else {
            final String urloperator = "https://mplan.payportal.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>"
                    .replaceAll("<optr>", URLEncoder.encode(opcode));
            getDTHplan(urloperator, dthAmount);
        }
    }

    /**
     * Shows a progress dialog, fetches plans on a new thread, and parses them on the main thread
     * into a list of categories ("Plan", "Add-On Pack"), each holding sub-plans. The dialog opens
     * only if at least one category parsed.
     */
    protected void getDTHplan(final String urloperator, final EditText dthedtamount1) {
        // // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // The response is stored in a field of the thread object. run() writes it before
            // sendMessage, and handleMessage reads it afterwards on the main thread.
            String resp = "";
            // A single Message is obtained up front. run() sets what to 2 before the request, so
            // the handler's case 2 runs on success and on failure alike.
            Message grpresp = Message.obtain();

            // This Handler is created in a field initializer, which runs when the Thread object is
            // constructed on the calling UI thread. That binds it to the main looper, so
            // handleMessage can touch views and show dialogs.
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {

                        case 2:
                            // If the fragment is no longer attached, the dialog is dismissed and
                            // nothing else runs. This matters because getString below needs an
                            // attached fragment and would throw without it.
                            if (!isAdded()) { progressDialog.dismiss(); break; }
                            List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();

                            if (!resp.equalsIgnoreCase("")) {

                                try {
                                    JSONObject jo1 = new JSONObject(resp);

                                    String records = jo1.getString("records");
                                    // records is expected to hold a single JSON object. Wrapping
                                    // it in brackets turns that into a one-element array the loop
                                    // can walk.
                                    String plansDetails = "[" + records + "]";
                                    System.out.println("plansDetails==" + plansDetails);
                                    JSONArray japp = new JSONArray(plansDetails);
                                    for (int ii = 0; ii < japp.length(); ii++) {
                                        JSONObject jo = japp.getJSONObject(ii);
                                        try {
                                            // Each element's "Plan" value is parsed as an array of
                                            // sub-plans. Inside each sub-plan, "rs" is an object
                                            // that maps duration labels such as "1 MONTHS" to
                                            // prices.
                                            String Plan = jo.getString("Plan");
                                            System.out.println(ii + "==Plan==" + Plan);
                                            ModelPlanMainDTH mpm = new ModelPlanMainDTH();
                                            mpm.setCategory("Plan");
                                            JSONArray ja2 = new JSONArray(Plan);
                                            List<ModelPlanSubDTH> subplanlist = new ArrayList<ModelPlanSubDTH>();
                                            for (int i = 0; i < ja2.length(); i++) {
                                                ModelPlanSubDTH mps = new ModelPlanSubDTH();
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                JSONObject ja2rs = new JSONObject(rs);

                                                // If a duration key is missing, both its label and
                                                // price are set to empty strings. The plan adapter
                                                // treats an empty label as "hide this duration
                                                // cell".
                                                try {
                                                    String mnt1rs = ja2rs.getString("1 MONTHS").trim();
                                                    mps.setMonth1("1 MONTHS");
                                                    mps.setMnt1rs(mnt1rs);
                                                } catch (Exception e) {
                                                    mps.setMonth1("");
                                                    mps.setMnt1rs("");
                                                }

                                                try {
                                                    String mnt3rs = ja2rs.getString("3 MONTHS").trim();
                                                    mps.setMonth3("3 MONTHS");
                                                    mps.setMnt3rs(mnt3rs);
                                                } catch (Exception e) {
                                                    mps.setMonth3("");
                                                    mps.setMnt3rs("");
                                                }

                                                try {
                                                    String mnt6rs = ja2rs.getString("6 MONTHS").trim();
                                                    mps.setMonth6("6 MONTHS");
                                                    mps.setMnt6rs(mnt6rs);
                                                } catch (Exception e) {
                                                    mps.setMonth6("");
                                                    mps.setMnt6rs("");
                                                }

                                                try {
                                                    String mnt12rs = ja2rs.getString("1 YEAR").trim();
                                                    mps.setMonth12("1 YEAR");
                                                    mps.setMnt12rs(mnt12rs);
                                                } catch (Exception e) {
                                                    mps.setMonth12("");
                                                    mps.setMnt12rs("");
                                                }

                                                // Description, plan name and last-update are
                                                // required. If any one is missing it throws, the
                                                // catch below logs it, and the whole "Plan" category
                                                // for this element is dropped.
                                                String desc = jo2.getString("desc").trim();
                                                String plan_name = jo2.getString("plan_name").trim();
                                                String last_update = jo2.getString("last_update").trim();

                                                mps.setDesc(desc);
                                                mps.setPlanname(plan_name);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        // Add-on packs are parsed in a separate try block, so a
                                        // failure in one category does not remove the other. The
                                        // field-by-field handling matches the "Plan" parsing
                                        // above.
                                        try {
                                            ModelPlanMainDTH mpm = new ModelPlanMainDTH();
                                            String Add_OnPack = jo.getString("Add-On Pack");
                                            System.out.println(ii + "==Add-On Pack==" + Add_OnPack);
                                            mpm.setCategory("Add-On Pack");
                                            JSONArray ja2 = new JSONArray(Add_OnPack);
                                            List<ModelPlanSubDTH> subplanlist = new ArrayList<ModelPlanSubDTH>();
                                            for (int i = 0; i < ja2.length(); i++) {
                                                ModelPlanSubDTH mps = new ModelPlanSubDTH();
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                JSONObject ja2rs = new JSONObject(rs);

                                                try {
                                                    String mnt1rs = ja2rs.getString("1 MONTHS").trim();
                                                    mps.setMonth1("1 MONTHS");
                                                    mps.setMnt1rs(mnt1rs);
                                                } catch (Exception e) {
                                                    mps.setMonth1("");
                                                    mps.setMnt1rs("");
                                                }

                                                try {
                                                    String mnt3rs = ja2rs.getString("3 MONTHS").trim();
                                                    mps.setMonth3("3 MONTHS");
                                                    mps.setMnt3rs(mnt3rs);
                                                } catch (Exception e) {
                                                    mps.setMonth3("");
                                                    mps.setMnt3rs("");
                                                }

                                                try {
                                                    String mnt6rs = ja2rs.getString("6 MONTHS").trim();
                                                    mps.setMonth6("6 MONTHS");
                                                    mps.setMnt6rs(mnt6rs);
                                                } catch (Exception e) {
                                                    mps.setMonth6("");
                                                    mps.setMnt6rs("");
                                                }

                                                try {
                                                    String mnt12rs = ja2rs.getString("1 YEAR").trim();
                                                    mps.setMonth12("1 YEAR");
                                                    mps.setMnt12rs(mnt12rs);
                                                } catch (Exception e) {
                                                    mps.setMonth12("");
                                                    mps.setMnt12rs("");
                                                }

                                                String desc = jo2.getString("desc").trim();
                                                String plan_name = jo2.getString("plan_name").trim();
                                                String last_update = jo2.getString("last_update").trim();

                                                mps.setDesc(desc);
                                                mps.setPlanname(plan_name);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure outside the per-category blocks, such as the
                                    // response not being an object or lacking "records", empties
                                    // the list. The user sees a generic error toast and no dialog.
                                    mainplanlist.clear();
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mainplanlist.clear();
                                Toast.makeText(contfrggrech, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }
                            progressDialog.dismiss();
                            // The dialog fills the screen and the first tab is "Plan". If only
                            // add-on packs parsed, the list stays without an adapter until the
                            // add-on tab is tapped.
                            if (mainplanlist.size() > 0) {
                                System.out.println("dialog open=========");
                                final Dialog dialog2;
                                dialog2 = new Dialog(contfrggrech);
                                Window window = dialog2.getWindow();
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog2.setContentView(R.layout.planlist_maindth);
                                dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                dialog2.setCancelable(true);
                                final TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
                                final TextView textViewplan = (TextView) dialog2.findViewById(R.id.textViewplan);
                                final TextView textViewaddon = (TextView) dialog2.findViewById(R.id.textViewaddon);
                                final ListView lazyList1 = (ListView) dialog2.findViewById(R.id.lazyList1);

                                // Finds the first "Plan" category and binds its sub-plans to the
                                // list. The adapter receives the dialog and the amount field so
                                // that tapping a price closes the dialog and fills the amount.
                                for (int i = 0; i < mainplanlist.size(); i++) {
                                    try {
                                        if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
                                            List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();
                                            textViewcategory.setText("Plan");
                                            TansAdapterPlanDTH adapteroffhtt = new TansAdapterPlanDTH(contfrggrech, plansub, dialog2, dthedtamount1);
                                            lazyList1.setAdapter(adapteroffhtt);
                                            adapteroffhtt.notifyDataSetChanged();
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }


                                // The two tab labels rebuild the adapter from the stored category
                                // list each time they are tapped, switching the list between
                                // "Plan" and "Add-On Pack" entries.
                                textViewplan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            try {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
                                                    List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("Plan");
                                                    TansAdapterPlanDTH adapteroffhtt = new TansAdapterPlanDTH(contfrggrech, plansub, dialog2, dthedtamount1);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            }
                                        }
                                    }
                                });

                                textViewaddon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            try {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Add-On Pack")) {
                                                    List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("Add-On Pack");
                                                    TansAdapterPlanDTH adapteroffhtt = new TansAdapterPlanDTH(contfrggrech, plansub, dialog2, dthedtamount1);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                break;
                                            }
                                        }
                                    }
                                });
                                dialog2.show();
                            } else {
                                System.out.println("list empty=======");
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {

                // On any exception during the GET, the response is set to empty, and the handler
                // then shows the common error toast. The message is always sent once, after the
                // try block.
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }

                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Heavy-refresh lookup. It uses the trimmed customer ID as the tel value and applies the same
     * per-operator ID lengths as submit, except that position 3 here accepts 6 to 9 characters.
     * The ID is inserted as typed, while the operator code is URL-encoded.
     */
    private void getDTHheavyrefresh() {
        hideKeyboard();
        String mob = customer.getText().toString().trim();
        final int optselection = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        final String opp = dthProviders[optselection];
        String opcode = dthProvidersheavy[optselection];
        if (opcode.equalsIgnoreCase("")) {
            Toast.makeText(contfrggrech, getString(R.string.err_msg_common) + " " + opp, Toast.LENGTH_LONG).show();
        } else {
            if (opp.equalsIgnoreCase("AirtelDTH")) {
                if (mob.length() !=10) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d10), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("DishTV")) {
                if (mob.length() !=11) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d11), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("TataSky")) {
                if (mob.length() !=10) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d10), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("VideoconD2H")) {
                if (mob.length()>5 && mob.length() <10) { // validating Customer ID
                } else {
                    Toast.makeText(contfrggrech, getString(R.string.d69), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("SunDirect")) {
                if (mob.length() !=11) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d11), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            final String urloperator = "https://mplan.payportal.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                    .replaceAll("<mobi>", mob)
                    .replaceAll("<optr>", URLEncoder.encode(opcode));
            dthHeavyrefresh(urloperator, mob);
        }
    }

    /**
     * Runs the heavy-refresh request on a new thread. The main-thread handler turns each returned
     * record into a text info dialog that shows the ID, description and customer name.
     */
    protected void dthHeavyrefresh(final String urloperator, final String mob) {
        // // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {

                        // The progress dialog is dismissed before the attached check, so it closes
                        // even when the fragment is already gone and the result is ignored.
                        case 2:
                            progressDialog.dismiss();
                            if (!isAdded()) break;
                            if (!resp.equalsIgnoreCase("")) {


                                try {
                                    // The whole response is wrapped in brackets so a single
                                    // top-level object can be walked as a one-element array.
                                    resp = "[" + resp + "]";
                                    JSONArray ja = new JSONArray(resp);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String records = jo.getString("records").trim();

                                        // records may arrive as one object or as an array. It is
                                        // wrapped only when it contains no '[', so "{...}" becomes
                                        // "[{...}]" while an existing array is parsed unchanged.
                                        if (!records.contains("[")) {
                                            records = "[" + records + "]";
                                        }

                                        JSONArray jarr = new JSONArray(records);
                                        for (int i5 = 0; i5 < jarr.length(); i5++) {
                                            JSONObject jorr = jarr.getJSONObject(i5);
                                            String desc = jorr.getString("desc").trim();

                                            // customerName is optional and shows as "NA" when
                                            // absent, whereas a missing "desc" throws and goes to
                                            // the error toast.
                                            String customerName = "NA";
                                            try{
                                                customerName = jorr.getString("customerName").trim();
                                            }catch(Exception e){}

                                            String info = getString(R.string.dthref) + "\n" +
                                                    mob + "\n" +
                                                    getString(R.string.desconly) + " : " + desc + "\n" +
                                                    getString(R.string.custname) + " : " + customerName;

                                            // One info dialog is opened per record, so several
                                            // records stack several dialogs on top of each other.
                                            getInfoDialog(info, getString(R.string.dthref));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrggrech, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println("oper==" + urloperator);
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }

                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Builds a full-width custom dialog with a title and a scrollable message. It is not
     * cancelable, so it closes only through its OK or Cancel button, and both of those simply
     * dismiss it.
     */
    private void getInfoDialog(String info, String title) {
        final Dialog dialog2;
        dialog2 = new Dialog(getActivity());
        Window window = dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle.setText(title);
        final TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(info);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setText(getString(R.string.ok));
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        final Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setText(getString(R.string.cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Offer lookup. Only positions with a non-blank offer code (0 and 4) get past the first check,
     * so the ID length rule covers only those two: exactly 10 for position 0 and exactly 11 for
     * position 4. The amount field is passed so a chosen offer fills it.
     */
    private void getDTHroffer() {
        hideKeyboard();
        String mob = customer.getText().toString().trim();
        final int optselection = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        final String opp = dthProviders[optselection];
        String opcode = dthProvidersOffer[optselection];
        if (opcode.equalsIgnoreCase("")) {
            Toast.makeText(contfrggrech, getString(R.string.roffnot) + " " + opp, Toast.LENGTH_LONG).show();
        } else {
            if (opp.equalsIgnoreCase("AirtelDTH")) {
                if (mob.length() !=10) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d10), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("SunDirect")) {
                if (mob.length() !=11) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d11), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            final String urloperator = "https://mplan.payportal.example/MPLAN/Services/API.asmx/DTH_ROffer?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                    .replaceAll("<mobi>", mob)
                    .replaceAll("<optr>", URLEncoder.encode(opcode));
            getDTHrofferf(urloperator, dthAmount);
        }
    }

    /**
     * Fetches offers on a new thread. Unlike the plan lookup, "records" is parsed directly as an
     * array of objects, each with a price "rs" and a "desc".
     */
    protected void getDTHrofferf(final String urloperator, final EditText dthedtamount1) {
        // // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {

                        case 2:
                            if (!isAdded()) { progressDialog.dismiss(); break; }
                            List<ModelClassRoffer> mainplanlist = new ArrayList<ModelClassRoffer>();

                            if (!resp.equalsIgnoreCase("")) {

                                try {
                                    JSONObject jo1 = new JSONObject(resp);

                                    String records = jo1.getString("records");
                                    String plansDetails = records;
                                    System.out.println("plansDetails==" + plansDetails);
                                    JSONArray japp = new JSONArray(plansDetails);
                                    for (int ii = 0; ii < japp.length(); ii++) {
                                        JSONObject jo = japp.getJSONObject(ii);
                                        // An entry missing "rs" or "desc" is skipped on its own,
                                        // so the other offers still appear.
                                        try {
                                            String rs = jo.getString("rs").trim();
                                            String desc = jo.getString("desc").trim();
                                            ModelClassRoffer mps = new ModelClassRoffer();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mainplanlist.add(mps);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Offer failures, including an empty response, show the
                                    // roffnot toast rather than the generic error message.
                                    mainplanlist.clear();
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech, getString(R.string.roffnot), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mainplanlist.clear();
                                Toast.makeText(contfrggrech, getString(R.string.roffnot), Toast.LENGTH_LONG).show();
                            }
                            progressDialog.dismiss();
                            // A full-screen dialog lists the offers. The adapter gets the dialog
                            // and the amount field so a price tap can close it and fill the
                            // amount.
                            if (mainplanlist.size() > 0) {
                                System.out.println("dialog open=========");
                                final Dialog dialog2;
                                dialog2 = new Dialog(contfrggrech);
                                Window window = dialog2.getWindow();
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog2.setContentView(R.layout.planlist_maindthroffer);
                                dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                dialog2.setCancelable(true);
                                final ListView lazyList1 = (ListView) dialog2.findViewById(R.id.lazyList1);

                                TansAdapteroffhdd adapteroffhdd = new TansAdapteroffhdd(contfrggrech, mainplanlist, dialog2, dthedtamount1);
                                lazyList1.setAdapter(adapteroffhdd);
                                adapteroffhdd.notifyDataSetChanged();

                                dialog2.show();
                            } else {
                                System.out.println("list empty=======");
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {

                try {
                    grpresp.what = 2;
                    System.out.println(urloperator);
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println(resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }

                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Adapter for the offer list. It keeps a reference to the caller's list, dialog and amount
     * field rather than copies, and it reuses rows through a ViewHolder stored as the view tag.
     */
    public class TansAdapteroffhdd extends BaseAdapter {

        private Context context;
        private List<ModelClassRoffer> detaillist2;
        private Dialog dialog;
        private LayoutInflater inflater;
        private EditText rechedtamount;

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
        }

        public TansAdapteroffhdd(Context context, List<ModelClassRoffer> detaillist, Dialog dialog, EditText rechedtamount) {
            this.context = context;
            this.dialog = dialog;
            this.rechedtamount = rechedtamount;
            this.detaillist2 = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        /**
         * getItem returns the position index rather than the model object, and getItemId returns
         * the same index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in. Otherwise the holder
            // saved in the tag is reused, so its listener is replaced on every bind.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.rofferrow, parent, false);

                holder = new ViewHolder();
                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());

            // Only the price text is clickable. A tap dismisses the dialog, ignoring any
            // exception, then writes the trimmed price into the amount field. For example, a price
            // " 299 " becomes "299".
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    String rss = mlt.getRs().trim();
                    rechedtamount.setText("" + rss);
                }
            });
            return vi;
        }
    }

    /**
     * Adapter for the plan lists. Each row shows up to four duration prices plus the plan name,
     * description and update time, and a price tap fills the amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {

        private Context context;
        private List<ModelPlanSubDTH> detaillist2;
        private Dialog dialog;
        private LayoutInflater inflater;
        private EditText dthedtamount;

        public class ViewHolder {
            public TextView text1month;
            public TextView text3month;
            public TextView text6month;
            public TextView text12month;
            public TextView textplanname;
            public TextView textdesc;
            public TextView textlastupdate;
        }

        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist, Dialog dialog, EditText dthedtamount) {
            this.context = context;
            this.dialog = dialog;
            this.dthedtamount = dthedtamount;
            this.detaillist2 = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.dthplanrow, parent, false);

                holder = new ViewHolder();
                holder.text1month = (TextView) vi.findViewById(R.id.text1month);
                holder.text3month = (TextView) vi.findViewById(R.id.text3month);
                holder.text6month = (TextView) vi.findViewById(R.id.text6month);
                holder.text12month = (TextView) vi.findViewById(R.id.text12month);
                holder.textplanname = (TextView) vi.findViewById(R.id.textplanname);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            // Each duration cell is hidden when its label is empty, which happens when parsing
            // found no price for that duration. Visibility is set in both branches because
            // recycled rows keep their previous state.
            final ModelPlanSubDTH mlt = detaillist2.get(position);
            String mnt1 = mlt.getMonth1();
            if (mnt1.equalsIgnoreCase("")) {
                holder.text1month.setVisibility(View.GONE);
            } else {
                holder.text1month.setVisibility(View.VISIBLE);
                // The cell shows the label, a newline, the ruppe_sign string and the price. For
                // example, label "1 MONTHS" with price "199" shows the label above the sign and
                // "199", and tapping it sets the amount to "199".
                holder.text1month.setText(mnt1 + "\n" + getString(R.string.ruppe_sign) + mlt.getMnt1rs());
            }
            String mnt3 = mlt.getMonth3();
            if (mnt3.equalsIgnoreCase("")) {
                holder.text3month.setVisibility(View.GONE);
            } else {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(mnt3 + "\n" + getString(R.string.ruppe_sign) + mlt.getMnt3rs());
            }
            String mnt6 = mlt.getMonth6();
            if (mnt6.equalsIgnoreCase("")) {
                holder.text6month.setVisibility(View.GONE);
            } else {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(mnt6 + "\n" + getString(R.string.ruppe_sign) + mlt.getMnt6rs());
            }
            String mnt12 = mlt.getMonth12();
            if (mnt12.equalsIgnoreCase("")) {
                holder.text12month.setVisibility(View.GONE);
            } else {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(mnt12 + "\n" + getString(R.string.ruppe_sign) + mlt.getMnt12rs());
            }

            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());


            // Each of the four duration listeners closes the dialog, ignoring any exception, then
            // puts that duration's trimmed price into the amount field, replacing whatever was
            // typed.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    String rss = mlt.getMnt1rs().trim();
                    dthedtamount.setText("" + rss);
                }
            });

            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    String rss = mlt.getMnt3rs().trim();
                    dthedtamount.setText("" + rss);
                }
            });

            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    String rss = mlt.getMnt6rs().trim();
                    dthedtamount.setText("" + rss);
                }
            });

            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    String rss = mlt.getMnt12rs().trim();
                    dthedtamount.setText("" + rss);
                }
            });
            return vi;
        }
    }

    /**
     * Customer-info lookup. It uses the same ID length rules as heavy refresh, including 6 to 9
     * characters for position 3, and fills the tel and operator placeholders before starting the
     * request.
     */
    private void getCustomerInfo() {
        hideKeyboard();
        String mob = customer.getText().toString().trim();

        final int optselection = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        final String opp = dthProviders[optselection];
        String opcode = dthProvidersInfo[optselection];
        if (opcode.equalsIgnoreCase("")) {
            Toast.makeText(contfrggrech, getString(R.string.infocustnot) + opp, Toast.LENGTH_LONG).show();
        } else {
            if (opp.equalsIgnoreCase("AirtelDTH")) {
                if (mob.length() !=10) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d10), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("DishTV")) {
                if (mob.length() !=11) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d11), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("TataSky")) {
                if (mob.length() !=10) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d10), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("VideoconD2H")) {
                if (mob.length()>5 && mob.length() <10) { // validating Customer ID
                } else {
                    Toast.makeText(contfrggrech, getString(R.string.d69), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (opp.equalsIgnoreCase("SunDirect")) {
                if (mob.length() !=11) { // validating Customer ID
                    Toast.makeText(contfrggrech, getString(R.string.d11), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            final String urloperator = "https://mplan.payportal.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                    .replaceAll("<mobi>", mob)
                    .replaceAll("<optr>", URLEncoder.encode(opcode));
            getDTHinfo(urloperator);
        }
    }

    /**
     * Fetches customer details on a new thread. The main-thread handler shows one full-screen info
     * dialog per returned record.
     */
    protected void getDTHinfo(final String urloperator) {
        // // progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {

                        case 2:
                            progressDialog.dismiss();
                            if (!isAdded()) break;
                            if (!resp.equalsIgnoreCase("")) {

                                try {

                                    // The response is wrapped in brackets so that one top-level
                                    // object, which must contain tel, operator and an array-valued
                                    // records, is walked as a one-element array.
                                    resp = "[" + resp + "]";
                                    JSONArray ja = new JSONArray(resp);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String tel = jo.getString("tel").trim();
                                        String operator = jo.getString("operator").trim();
                                        String records = jo.getString("records").trim();

                                        JSONArray jarr = new JSONArray(records);
                                        for (int i5 = 0; i5 < jarr.length(); i5++) {
                                            JSONObject jorr = jarr.getJSONObject(i5);
                                            // These six record fields are required, and a missing
                                            // one sends the whole response to the error toast.
                                            // Last recharge amount and date are optional and
                                            // default to empty.
                                            String MonthlyRecharge = jorr.getString("MonthlyRecharge").trim();
                                            String Balance = jorr.getString("Balance").trim();
                                            String customerName = jorr.getString("customerName").trim();
                                            String status = jorr.getString("status").trim();
                                            String NextRechargeDate = jorr.getString("NextRechargeDate").trim();
                                            String planname = jorr.getString("planname").trim();

                                            String lastrechargeamount = "";
                                            try{
                                                lastrechargeamount = jorr.getString("lastrechargeamount").trim();
                                            }catch (Exception e){}

                                            String lastrechargedate = "";
                                            try{
                                                lastrechargedate = jorr.getString("lastrechargedate").trim();
                                                // A last-recharge timestamp longer than ten
                                                // characters keeps only its first ten, and any 'T'
                                                // within them is removed.
                                                if(lastrechargedate.length() > 10){
                                                    lastrechargedate = lastrechargedate.substring(0,10).replace("T","").trim();
                                                }
                                            }catch (Exception e){}

                                            final Dialog dialog;
                                            dialog = new Dialog(contfrggrech);
                                            Window window = dialog.getWindow();
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dthcustinfodialog);
                                            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            dialog.setCancelable(true);
                                            final TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                            final TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                            final TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                            final TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                            final TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                            final TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                            final TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                            final TextView textlastrechargeamount = (TextView) dialog.findViewById(R.id.textlastrechargeamount);
                                            final TextView textlastrechargedate = (TextView) dialog.findViewById(R.id.textlastrechargedate);
                                            final Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                            // Each line is a label string followed by its value.
                                            // Every '-' is removed from the balance, so "-150"
                                            // displays as "150".
                                            textdthoperator.setText(tel + " - " + operator);
                                            textdthcustname.setText(getString(R.string.Info_Name) + customerName);
                                            textdthstatus.setText(getString(R.string.Info_Status) + status);
                                            textdthmonthrech.setText(getString(R.string.Info_MonthlyRecharge) + MonthlyRecharge);
                                            textdthbalance.setText(getString(R.string.Info_Balance) + Balance.replace("-", ""));
                                            textdthplan.setText(getString(R.string.Info_Plan_Name) + planname);
                                            textdthnextrech.setText(getString(R.string.Info_NextRechargeDate) + NextRechargeDate);

                                            textlastrechargeamount.setText(getString(R.string.Info_LastRechargeAmount) + lastrechargeamount);
                                            textlastrechargedate.setText(getString(R.string.Info_LastRechargeDate) + lastrechargedate);

                                            textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrggrech, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {

                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }

                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Sets the toolbar title and hides both tab bars. The cast requires the host to be a
     * BaseNavigationActivity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.exprechdth));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Static, so it works through the shared context. It hides the soft keyboard using the
     * activity's decor-view token, and any exception, for example while the context is not yet
     * set, is swallowed.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the recharge URL passed as the first argument and shows the reply text in an alert.
     * Pressing OK replaces this fragment with the operator picker, adding it to the back stack.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return Download.getText(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The shared progress dialog is hidden rather than dismissed, so the same instance can
            // be shown again by a later recharge.
            progressDialog.hide();
            super.onPostExecute(s);
            System.out.println("---->dth" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.short_info));
            builder.setMessage(s)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            final ExpDthFragment operatorsFragment = new ExpDthFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Fetches the account balance with the stored mobile number and PIN, showing the progress bar
     * while it runs. The result is shown in the balance text view, or "-" when no response
     * arrived.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            // Stays null if the request throws, and onPostExecute treats null as "no network".
            String jsonStr = null;
            try {
                String balance_url = "payportal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;

                jsonStr = CustomHttpClient.executeHttpGet(balance_url);

            } catch (Exception e) {
                Log.e(TAG, "balance_url  Error :  " + e);
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // If the fragment was detached while the request ran, the task returns before touching
            // any view, because the bound views and getString would no longer be usable.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);

            Log.e(TAG, "response : " + res);

            // Balance starts empty and is filled only if parsing reaches the "Data" object.
            // Missing "Status" or "Message" throw a JSONException, while a missing "Balance"
            // inside Data yields an empty string through optString.
            String Status = "", Message = "", Balance = "";

            if (res == null) {
                // error..
                tv_rs.setText("-");
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);
                    Status = jsonObj.getString("Status");
                    Message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + Status);
                    Log.e(TAG, "message : " + Message);

                    Balance = jsonObj.getJSONObject("Data").optString("Balance");

                    Log.e(TAG, "Balance : " + Balance);

                } catch (JSONException e) {
                    tv_rs.setText("-");
                    e.printStackTrace();
                }

                // Set Balance
                tv_rs.setText(Balance);

            }

        }
    }

}
