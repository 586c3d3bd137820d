/*
 * Drives a landline bill-payment screen. On view creation it reads the saved provider index, shows
 * that provider's logo and name, shows or hides the account-number, radio-group and bill-lookup
 * views for it, and starts a background balance request whose JSON result fills the balance label.
 * The lookup button asks for an area code and number, fetches bill details on a worker thread, and
 * hands them to a main-thread Handler that fills the name and amount fields and shows a summary
 * dialog. The pay button validates the form, builds a space-separated command with the stored PIN,
 * and shows it with the PIN masked. On confirmation the Downloader task sends the command, shows
 * the reply and returns to the provider selection fragment. The login number and PIN in the shared
 * AppUtils fields, the static context and the saved provider index tie these steps together.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandlineFragmentproceed extends BaseFragment {

    @BindView(R.id.customer)
    TextInputEditText customer;
    @BindView(R.id.input_customer)
    TextInputLayout inputCustomer;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.dth_amount)
    TextInputEditText dthAmount;
    @BindView(R.id.input_dth_amount)
    TextInputLayout inputDthAmount;
    @BindView(R.id.button_dth)
    Button buttonDth;
    @BindView(R.id.button_bsnl)
    Button button_bsnl;
    @BindView(R.id.dth_name)
    TextInputEditText dth_name;
    @BindView(R.id.input_dth_name)
    TextInputLayout input_dth_name;
    @BindView(R.id.dth_mono)
    TextInputEditText dth_mono;
    @BindView(R.id.input_dth_mono)
    TextInputLayout input_dth_mono;
    /**
     * Masked copy of the command shown in the confirmation dialog; it is built in the pay branch
     * and cleared once the payment task starts.
     */
    String confirmMessage;


    private String TAG = "PostpaidFragment";
    /**
     * Account number read for the entries at indexes 1, 2 and 3; after trimming it must have at
     * least 2 characters or the pay branch stops with a toast.
     */
    @BindView(R.id.dth_accno)
    TextInputEditText dth_accno;
    @BindView(R.id.input_dth_accno)
    TextInputLayout input_dth_accno;
    @BindView(R.id.textoperatordth)
    TextView textoperator;
    @BindView(R.id.linlayllaccno)
    LinearLayout linlayllaccno;
    /**
     * Its checked state selects LLI in the index-1 command; when it is not checked, LLC is sent.
     */
    @BindView(R.id.radioButtonimps)
    RadioButton radioButtonimps;
    @BindView(R.id.radioButtonneft)
    RadioButton radioButtonneft;
    @BindView(R.id.radioGroupdmr)
    RadioGroup radioGroupdmr;
    /**
     * Shared non-cancelable dialog shown by Downloader while a payment request runs; the bill
     * lookup uses its own local dialog instead.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.imageoperatordth)
    ImageView imageoperator;
    /**
     * Full payment address built in the pay branch and read later by the confirmation dialog's OK
     * handler, so it must be set before that dialog is shown.
     */
    String url;
    /**
     * Parallel to landlineProviders: the saved index picks both the logo and the name, so the two
     * arrays must keep the same length and order; the last two entries share one drawable.
     */
    private final Integer[] landlineProvidersImages = {R.drawable.airtel, R.drawable.bsnl, R.drawable.mtnl, R.drawable.mtnl,};
    /**
     * Names are indexed by the saved "posoperator" value; onCreateView matches each entry by
     * equality, while the pay branch groups indexes 2 and 3 through a shared substring test.
     */
    private final String[] landlineProviders = {"Airtel", "BSNL", "MTNLMumbai","MTNLDelhi"};

    /**
     * Creates the fragment with the given text stored in its arguments under the key "msg".
     */
    public static LandlineFragmentproceed newInstance(String text) {

        LandlineFragmentproceed f = new LandlineFragmentproceed();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }



    String status;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_llproceed, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 39;
        // Loads the saved login number and PIN into the shared AppUtils fields before the balance
        // task and the pay branch read them; a missing preference yields an empty string.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        initComponent(view);
        // Kept in a static field so the click handlers and the static hideKeyboard can reach the
        // activity; it is set after binding and before any dialog uses it.
        contfrggrech=getActivity();

        int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        // A negative index means no provider was chosen. In that case -1 is written back and the
        // provider selection fragment replaces this one, yet the setup below still runs on the
        // view being returned.
        if (posopt < 0) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("posoperator", -1);
            editor.commit();
            LandlineFragment landlineFragment = new LandlineFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, landlineFragment).addToBackStack(HomeFragment.class.getName()).commit();

        } else {
            // Example: a saved index of 1 shows the second logo and name and reveals the
            // account-number row, the radio group and the lookup button.
            String optt = landlineProviders[posopt];
            imageoperator.setImageResource(landlineProvidersImages[posopt]);
            textoperator.setText(optt);
            if (optt.equalsIgnoreCase("BSNL")) {
                linlayllaccno.setVisibility(View.VISIBLE);
                radioGroupdmr.setVisibility(View.VISIBLE);
                button_bsnl.setVisibility(View.VISIBLE);
            } else if (optt.equalsIgnoreCase("MTNLMumbai")) {
                // The entry at index 2 needs an account number but offers no radio choice and no
                // bill lookup.
                linlayllaccno.setVisibility(View.VISIBLE);
                radioGroupdmr.setVisibility(View.GONE);
                button_bsnl.setVisibility(View.GONE);

            }
            else if (optt.equalsIgnoreCase("MTNLDelhi")) {
                // Index 3 behaves exactly like index 2.
                linlayllaccno.setVisibility(View.VISIBLE);
                radioGroupdmr.setVisibility(View.GONE);
                button_bsnl.setVisibility(View.GONE);

            }
            else {
                // Any other provider, here index 0, uses only the common fields.
                linlayllaccno.setVisibility(View.GONE);
                radioGroupdmr.setVisibility(View.GONE);
                button_bsnl.setVisibility(View.GONE);
            }
        }


        // Created once per view and reused by every Downloader run; the back key cannot dismiss
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The news text from preferences is repeated four times with wide padding so the marquee
        // has a long line to scroll; setSelected(true) is what starts the marquee moving.
        String newss = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);

        // On API 11 and later the task goes to the thread pool, so it runs alongside other
        // AsyncTasks instead of waiting on the default serial executor.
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
     * ButterKnife routes both buttons here, and the view id selects either the bill-lookup branch
     * or the pay branch.
     */
    @OnClick({ R.id.button_bsnl,R.id.button_dth})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_bsnl:
                // Uses the static activity context, so it relies on onCreateView having run.
                final Dialog dialog = new Dialog(contfrggrech);
                final Window window = dialog.getWindow();
                // requestFeature must come before setContentView; the window throws if a feature
                // is requested after content is set.
                window.requestFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.bsnllandlinecustinfo);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                final EditText edtllstdcd = (EditText) dialog.findViewById(R.id.edtllstdcd);
                final EditText edtlllandno = (EditText) dialog.findViewById(R.id.edtlllandno);
                dialog.setCancelable(true);
                Button BTN_LLinfo = (Button) dialog.findViewById(R.id.BTN_LLinfo);
                BTN_LLinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final String stdcd = edtllstdcd.getText().toString().trim();
                        final String llno = edtlllandno.getText().toString().trim();
                        // The number needs at least 5 characters and the area code at least 2. The
                        // number is checked first, so a short number is reported even when the
                        // code is also short.
                        if (llno.length() <= 4) {
                            Toast.makeText(contfrggrech, "Invalid Landline Number.", Toast.LENGTH_LONG).show();
                        } else if (stdcd.length() <= 1) {
                            Toast.makeText(contfrggrech, "Invalid STD Code.", Toast.LENGTH_LONG).show();

                        } else {
                     // Example: area code 44 and number 12345678 give 04412345678, which later
                     // heads the summary dialog.
                     final       String whlno = "0" + stdcd + llno;
                            String urloperator = "https://submplan.rechargehost.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>";
                            // Fills the tel placeholder with the bare number and the area-code
                            // placeholder with a leading 0 added, e.g. 044 for code 44.
                            urloperator = urloperator.replaceAll("<mobi>", llno).replaceAll("<stdcd>", "0" + stdcd);
                            final String billfetchurlfinal = urloperator;
                            dialog.dismiss();
                            // A local dialog that shadows the field, so this lookup never touches
                            // the dialog Downloader uses.
                            final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
                            progressDialog.setIcon(R.drawable.smallicon);
                            progressDialog.setTitle("Sending Request!!!");
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            // The request runs on a new thread because network calls are not
                            // allowed on the main thread; the reply is kept in resp and passed
                            // back through responseHandler.
                            new Thread() {
                                String resp = "";
                                // Taken from the global message pool; what is set to 2 on both the
                                // success and failure paths, so the handler always enters its
                                // single case.
                                Message grpresp = Message.obtain();

                                @Override
                                public void run() {


                                    try {
                                        grpresp.what = 2;
                                        resp = CustomHttpClient.executeHttpGet(billfetchurlfinal);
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

                                // Initialised while the anonymous Thread is constructed on the
                                // click thread, so it binds to the main looper and handleMessage
                                // may update views even though run() sends from the worker.
                                private Handler responseHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {

                                        super.handleMessage(msg);
                                        switch (msg.what) {

                                            case 2:
                                                progressDialog.dismiss();
                                                // An empty reply covers both a failed call and an
                                                // empty body.
                                                if (!resp.equalsIgnoreCase("")) {
                                                    try {
                                                        // Wrapping the single JSON object in brackets lets
                                                        // it parse as a one-element array, so for an object
                                                        // reply the outer loop runs once.
                                                        resp = "[" + resp + "]";
                                                        JSONArray ja = new JSONArray(resp);

                                                        for (int i = 0; i < ja.length(); i++) {
                                                            JSONObject jo = ja.getJSONObject(i);


                                                            // These reads return values that are not used here,
                                                            // but they throw when tel or operator is missing,
                                                            // which sends control to the catch that shows the
                                                            // not-available toast.
                                                            jo.getString("tel").trim();
                                                            jo.getString("operator").trim();
                                                            String records = jo.getString("records").trim();
                                                            // records holds a JSON array that is read as a
                                                            // string and parsed again. Each record opens its own
                                                            // dialog, so the form ends up with the last record's
                                                            // name and amount.
                                                            JSONArray jarr = new JSONArray(records);
                                                            for (int j = 0; j < jarr.length(); j++) {
                                                                JSONObject jorr = jarr.getJSONObject(j);

                                                                String customerName = jorr.getString("customerName").trim();
                                                                String dueAmount = jorr.getString("dueAmount").trim();
                                                                String dueDate = jorr.getString("dueDate").trim();


                                                                try {
                                                                    // Guarded separately so a failure setting the name
                                                                    // does not stop the summary dialog for this record.
                                                                    dth_name.setText("" + customerName);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                                // One summary dialog is built per record, using
                                                                // getActivity() rather than the static context.
                                                                final Dialog dialog = new Dialog(getActivity());
                                                                final Window window = dialog.getWindow();
                                                                window.requestFeature(Window.FEATURE_NO_TITLE);

                                                                dialog.setContentView(R.layout.dthcustinfodialog);
                                                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                                                dialog.setCancelable(true);
                                                                TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                                                TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                                                TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                                TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                                                TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                                TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                                                Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);
                                                                textcustinfottl.setText("BSNL Customer Info");
                                                                textdthoperator.setText("" + whlno);
                                                                textdthcustname.setText("Name : " + customerName);
                                                                // The status, next-recharge and balance rows of the
                                                                // shared summary layout are hidden; the remaining
                                                                // rows carry the due amount and due date.
                                                                textdthstatus.setVisibility(View.GONE);
                                                                textdthnextrech.setVisibility(View.GONE);
                                                                textdthmonthrech.setText("Due Amount : " + dueAmount);
                                                                textdthbalance.setVisibility(View.GONE);
                                                                textdthplan.setText("Due Date : " + dueDate);
                                                                // Strips non-breaking spaces, the Rs. prefix and
                                                                // spaces so the amount field gets a bare figure,
                                                                // e.g. "Rs. 1250" becomes "1250".
                                                                dthAmount.setText(""+dueAmount.replace("\u00a0", "").replace("Rs.", "").replace(" ", "").trim());

                                                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                dialog.show();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Any JSON error, including a missing key in a
                                                        // record, skips the remaining records and shows the
                                                        // toast.
                                                        e.printStackTrace();
                                                        Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                    }


                                                } else {
                                                    Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                }
                                                break;


                                        }


                                    }

                                };

                            }.start();
                        }

                    }

                });


                // The input dialog is shown after its listener is attached; it closes itself only
                // when both inputs pass the checks.
                dialog.show();
                break;


            case R.id.button_dth:


                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                // The saved index is read again here instead of being cached, so a change made by
                // the selection fragment is picked up.
                int posopt = sharedPrefs.getInt("posoperator", -1);
                final String optt = landlineProviders[posopt];
                Log.e(TAG, "SID : " + optt);
                // Checks run in order and only the first failure is reported: landline of exactly
                // 10 characters, then a chosen provider, a non-empty amount, a non-empty name, and
                // a mobile number of at least 10 characters.
                if (customer.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Landline.", Toast.LENGTH_LONG).show();

                } else   if (posopt < 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (dthAmount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (dth_name.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Name.", Toast.LENGTH_LONG).show();
                } else if (dth_mono.getText().length() <= 9) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                } else {
                    String landlineno = customer.getText().toString();
                    String amnt = dthAmount.getText().toString();
                    String custnm = dth_name.getText().toString();
                    String custmo = dth_mono.getText().toString();
                    String showconfirmstr = "";

                    if ((customer.getText().length() > 0) && (dthAmount.getText().length() >= 0) && (posopt >= 0)) {


                        // For index 1 the third segment is LLI when radioButtonimps is checked and
                        // LLC otherwise. The account number needs at least 2 characters, or break
                        // leaves the switch without showing a dialog.
                        if (optt.equalsIgnoreCase("BSNL")) {
                            String landindcorphh = "";
                            if (radioButtonimps.isChecked()) {
                                landindcorphh = "LLI";
                            } else {
                                landindcorphh = "LLC";

                            }
                            String acc = dth_accno.getText().toString().trim();
                            if (acc.length() <= 1) {
                                Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                                break;

                            } else {
                                // Segments are joined with hyphens, and spaces in the name become
                                // underscores, so the command keeps a fixed count of
                                // space-separated parts. The sent copy ends with the PIN, while
                                // confirmMessage shows **** in its place.
                                showconfirmstr = "BP " + optt + " " + landlineno + "-" + acc + "-" + landindcorphh + "-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                                confirmMessage = "BP " + optt + " " + landlineno + "-" + acc + "-" + landindcorphh + "-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " ****";

                            }

                        } else     if (optt.contains("MTNL")) {
                            String acc = dth_accno.getText().toString().trim();
                            if (acc.length() <= 1) {
                                Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                                break;

                            } else {
                                showconfirmstr = "BP " + optt + " " + landlineno + "-" + acc + "-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                                confirmMessage = "BP " + optt + " " + landlineno + "-" + acc + "-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " ****";

                            }
                        } else {
                            // Any other provider sends NA for both the account and the third
                            // segment, e.g. BP <name> 0441234567-NA-NA-A_B-9876543210 500 ****.
                            showconfirmstr = "BP " + optt + " " + landlineno + "-NA-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                            confirmMessage = "BP " + optt + " " + landlineno + "-NA-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " ****";

                        }


                        // Spaces in the command become + so the whole command travels as one query
                        // parameter value; the login number goes in a separate parameter.
                        url = "rechargehost.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message="
                                + showconfirmstr.replace(" ", "+") + "&source=ANDROID";


                        url = "https://" + url;


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Confirm Details");
                        builder.setMessage(confirmMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        // The network check happens at confirm time, so no task
                                        // starts offline and the form stays filled.
                                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // After the task starts, the amount field, the
                                            // landline field and the masked message are cleared;
                                            // the name, mobile and account fields keep their
                                            // values.
                                            Downloader paymentTask = new Downloader();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                            } else {
                                                paymentTask.execute(url);
                                            }

                                            dthAmount.setText("");
                                            customer.setText("");
                                            confirmMessage = "";
                                        }
                                    }

                                })
                                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                        dialog.dismiss();
                                    }

                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();


                    }


                }
                break;

        }
    }

    /**
     * Casts the host to BaseNavigationActivity, so this fragment must live in that activity. It
     * sets the title from R.string.postpaidll and hides both tab views.
     */
    @Override
    public void setToolbarForFragment() {

        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.postpaidll));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Shared across instances; it holds the activity from the most recent onCreateView.
     */
    static Context contfrggrech;

    /**
     * Hides the soft keyboard for the stored activity's window; any exception, such as a context
     * that is not an Activity, is ignored.
     */
    public static void hideKeyboard() {

        try {
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    ///////////*************************DOWNLOADER***********////////////////////

    class Downloader extends AsyncTask<String, Void, String> {


        /**
         * Shows the shared non-cancelable dialog on the main thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Takes the URL as its single parameter; a null result is treated as a network error
            // in onPostExecute.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The reply text, or a network-error message when it is null, is shown, and pressing
            // OK returns to the provider selection fragment for a new payment.
            progressDialog.hide();
            super.onPostExecute(s);
            System.out.println("---->dth" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s == null ? "Network Error,Please try again" : s)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            LandlineFragment landlineFragment = new LandlineFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, landlineFragment).addToBackStack(HomeFragment.class.getName()).commit();

                        }

                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }


    /**
     * Fetches the account balance with the saved login number and PIN and shows it in tv_rs, with
     * progressBar visible while the request runs.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Void... voids) {
            String balance_url = "";
            String  jsonStr = null;
            try {
                // Built from the AppUtils fields filled in onCreateView; any exception is logged
                // and null is returned, which onPostExecute treats as a network error.
                balance_url = "rechargehost.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;


                balance_url = "https://" + balance_url;

                jsonStr = CustomHttpClient.executeHttpGet(balance_url);

            } catch (final Exception e) {
                Log.e(TAG, "balance_url  Error :  " + e);
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Stops if the fragment has left its activity while the request ran, so views and
            // getActivity() are not touched after detach.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);

            Log.e(TAG, "response : " + res);
            String Balance = "";
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects an object with Status, Message and a Data object. optString gives an
                    // empty Balance when Data lacks that key, while a missing Status, Message or
                    // Data throws into the catch.
                    JSONObject jsonObj = new JSONObject(res);
                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONObject objData = jsonObj.getJSONObject("Data");
                    Balance = objData.optString("Balance");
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
