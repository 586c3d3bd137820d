/*
 * Runs a money-transfer screen with three panels: the beneficiary list for the sender mobile saved
 * under "valimob", a form that adds a beneficiary, and that sender's transaction list. Each
 * network action builds an HTTPS GET URL by filling placeholders with the agent mobile and PIN
 * held in AppUtils, runs CustomHttpClient on a worker thread, and passes the reply to a Handler
 * created on the UI thread, which parses the JSON, shows toasts or dialogs and usually refetches
 * the beneficiary list through doRequest. A transfer above 5000 is split into 5000 parts plus a
 * remainder, priced and balance-checked first, then sent part by part. Ticked successful
 * transactions of one beneficiary can be drawn into a PDF receipt and shared. The static context,
 * the two bean lists and splitlist are state that all these paths share.
 */
package com.ixdavia.payservice.recharge.fragments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.BankAdapter;
import com.ixdavia.payservice.recharge.model.BencbyBean;
import com.ixdavia.payservice.recharge.model.DMTTransBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import org.json.JSONArray;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.text.method.ScrollingMovementMethod;
import android.widget.BaseAdapter;
import android.widget.Filter;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.BankBean;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.os.Environment;
import android.text.Html;
import android.widget.CheckBox;
import java.util.Date;

public class FragmentDMTBenifiListcby extends BaseFragment
{
    /**
     * Bank picker on the add form. Its adapter is built over AppUtils.allbanklist, so a spinner
     * position is also an index into that cached list, which the selection listener and the search
     * dialog rely on.
     */
    private Spinner dmtspinbankbb = null;
    /**
     * Add-form inputs: beneficiary mobile, account number, full name (split at its last space into
     * first and last name when sent) and IFSC code, which the bank picker overwrites with the
     * chosen bank's short code.
     */
    private EditText dmtedtifscbby = null, dmtedtmobilenoaddbb = null, dmtedtaccnobb = null, dmtedtaccnamebbfirstlast = null;
    /**
     * Opens the searchable bank dialog. It does nothing while the cached bank list is still empty.
     */
    private ImageView imagesearchspinnerbb = null;
    /**
     * The consumed limit comes from the remitter data of the last fetch; the remaining limit is
     * set to the fixed text 25000 and is not computed from it.
     */
    private TextView textconsumedlimit = null, textremaininglimit = null;

    /**
     * Beneficiary and transaction panels. The tab handlers show at most one of them, together with
     * the add form's scroll view as the third choice.
     */
    private ListView lvbenilist = null, lvtranslist = null;
    /**
     * Replaced by a new adapter over benbeanlist at the end of every beneficiary fetch.
     */
    private BenAdapter adapterbb = null;
    /**
     * Replaced by a new adapter each time the transactions tab is opened and again when its fetch
     * completes.
     */
    private TransAdapter adaptertrans = null;

    /**
     * Filled by doRequest's handler. It is cleared before each parse, so a failed fetch leaves the
     * list empty rather than showing stale rows.
     */
    private List<BencbyBean> benbeanlist = new ArrayList<BencbyBean>();
    /**
     * Filled by doRequestTrans's handler. Each bean carries a print flag that the row checkbox
     * flips and the receipt button reads.
     */
    private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

    private ScrollView scrollViewaddbene = null;
    private Button dmtbtnsubmitaddbb = null;
    /**
     * Underline markers of the three tabs (list, add, transactions); the one set VISIBLE marks the
     * active tab.
     */
    private TextView txtlinerechargebb = null, txtlinestvbb = null, txtlinetrbb = null;
    /**
     * Static and set to the hosting activity in onCreateView. hideKeyboard, every dialog, toast
     * and preference read use it, so it must be set before any of them runs, and it is cast to
     * Activity in hideKeyboard and in doRequestTransferbb.
     */
    private static Context contfrgbenlist = null;
    /**
     * One text line per transfer part, appended by doRequestTransferbb. The proceed button clears
     * it for each new transfer; its first line decides whether the later parts are sent, and after
     * the last part all lines form the summary dialog.
     */
    private List<String> splitlist = new ArrayList<String>();


    /**
     * Stores msg in the arguments bundle under the key "msg"; nothing in this class reads that
     * argument back.
     */
    public static FragmentDMTBenifiListcby newInstance(String msg) {
        FragmentDMTBenifiListcby fragmentFirst = new FragmentDMTBenifiListcby();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the screen, opens on the beneficiary tab, starts the beneficiary fetch, makes sure
     * the bank list is loaded, and wires the bank search, add-form submit and the three tab
     * handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =  inflater.inflate(R.layout.frgmntdmtbenlistcby, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 3;
        // Has to come first, since hideKeyboard, doRequest, the adapters and the preference reads
        // below all go through this static context.
        contfrgbenlist = getActivity();

        // Builds a policy that permits every operation, so StrictMode does not flag disk or
        // network work done on the calling thread; applied only above API level 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        lvbenilist = (ListView) view.findViewById(R.id.lvbenilist);
        lvtranslist = (ListView) view.findViewById(R.id.lvtranslist);
        textconsumedlimit = (TextView) view.findViewById(R.id.textconsumedlimit);
        textremaininglimit = (TextView) view.findViewById(R.id.textremaininglimit);
        LinearLayout linlayhrzrechargebb = (LinearLayout) view.findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) view.findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) view.findViewById(R.id.linlayhrztrbb);
        txtlinerechargebb = (TextView) view.findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) view.findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) view.findViewById(R.id.txtlinetrbb);
        scrollViewaddbene = (ScrollView) view.findViewById(R.id.scrollViewaddbene);
        dmtedtmobilenoaddbb = (EditText) view.findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) view.findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebbfirstlast = (EditText) view.findViewById(R.id.dmtedtaccnamebbfirstlast);
        dmtspinbankbb = (Spinner) view.findViewById(R.id.dmtspinbankbb);
        imagesearchspinnerbb = (ImageView) view.findViewById(R.id.imagesearchspinnerbb);
        dmtedtifscbby = (EditText) view.findViewById(R.id.dmtedtifscbb);
        dmtbtnsubmitaddbb = (Button) view.findViewById(R.id.dmtbtnsubmitaddbb);

        // Initial state is the beneficiary tab: its underline and list visible, the add form and
        // transaction list hidden.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);
        lvbenilist.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);

        // The agent mobile and PIN are read from "unmaepref" and "upinpref" into AppUtils, where
        // every URL builder in this class takes them; "valimob" is the sender mobile whose
        // beneficiaries and transactions are shown.
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("upinpref", "");
        String valdmob = sharedPrefsdd.getString("valimob", "");
        // Shows the consumed limit saved by the previous fetch ("0" if none) until doRequest
        // returns a fresh value.
        String conslmt = sharedPrefsdd.getString("consumedlmtpref", "0");
        textconsumedlimit.setText(conslmt);
        textremaininglimit.setText("25000");
        // An empty adapter is attached first so the list is valid while doRequest runs in the
        // background; its handler later swaps in a filled adapter.
        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrgbenlist, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        // doRequest only creates a dialog and starts a thread, so this catch sees failures in that
        // setup, not network errors, which the thread turns into an empty reply.
        try
        {
            hideKeyboard();
            doRequest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
        }

        // Prefills the beneficiary mobile with the sender mobile and empties the other inputs.
        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebbfirstlast.setText("");
        dmtedtifscbby.setText("");
        // AppUtils.allbanklist is a static cache, so a later visit to this screen reuses it; when
        // it is empty, one DownloadBanksbb run fills it and sets the spinner adapter itself.
        if (AppUtils.allbanklist.size() > 0) {
            System.out.println("AppUtils.allbanklist.size()=="+AppUtils.allbanklist.size());
            BankAdapter adapter = new BankAdapter(contfrgbenlist, R.layout.spinner, AppUtils.allbanklist);
            dmtspinbankbb.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            hideKeyboard();
            loadBanks();
        }

        // Shows a full-screen dialog listing every cached bank; typing filters by bank name, and
        // tapping a row selects the matching spinner entry and closes the dialog (see
        // BankAdapterlstbb).
        imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.allbanklist.size() > 0) {
                    final Dialog bankDialog = new Dialog(contfrgbenlist);
                    bankDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // Android requires window features to be requested before setContentView, so
                    // the no-title request precedes it.
                    bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater dialogInflater = (LayoutInflater) contfrgbenlist.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View bankView = dialogInflater.inflate(R.layout.contactsearchh, null);
                    bankDialog.setContentView(bankView);
                    bankDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    bankDialog.show();

                    final ListView listView = (ListView) bankView.findViewById(R.id.ListView01);
                    final EditText inputSearch = (EditText) bankView.findViewById(R.id.EditText01);
                    // The same list goes in as both the shown list and the filter source. The
                    // filter only swaps the adapter's shown reference to a new list, so the shared
                    // cache itself is never narrowed.
                    final BankAdapterlstbb adapterbnkbb = new BankAdapterlstbb(contfrgbenlist, AppUtils.allbanklist, AppUtils.allbanklist, bankDialog);
                    listView.setAdapter(adapterbnkbb);
                    listView.setTextFilterEnabled(true);
                    adapterbnkbb.notifyDataSetChanged();
                    inputSearch.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable paramAnonymousEditable) {
                        }

                        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                        }

                        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                            // Every keystroke reruns the filter on the whole cached list; clearing
                            // the text restores it.
                            adapterbnkbb.getFilter().filter(paramAnonymousCharSequence);
                        }
                    });
                }
            }
        });

        // Each selection overwrites the IFSC field with the chosen bank's short code. Position 0
        // is the "Select Bank" placeholder whose code is empty, so choosing it clears the field.
        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (AppUtils.allbanklist.size() > 0) {
                    hideKeyboard();
                    // position indexes AppUtils.allbanklist directly, which holds only while the
                    // spinner's adapter is built over that same list in the same order.
                    String bnkcd = AppUtils.allbanklist.get(position).getShortCode().trim();
                    dmtedtifscbby.setText(""+bnkcd);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Checks the form in order and stops at the first failure with a toast: beneficiary mobile
        // of exactly 10 characters, account number longer than 5, name longer than 1, IFSC longer
        // than 4, and a saved remitter id. Only then is AddRecipient sent.
        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                // Counts characters, not digits; ten letters would pass this check.
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrgbenlist, getString(R.string.err_msg_number), Toast.LENGTH_SHORT).show();
                } else {
                    String accno = dmtedtaccnobb.getText().toString().trim();
                    if (accno.length() <= 5) {
                        Toast.makeText(contfrgbenlist, getString(R.string.err_msg_number_contact), Toast.LENGTH_SHORT).show();
                    } else {
                        String accnmffll = dmtedtaccnamebbfirstlast.getText().toString().trim();
                        if (accnmffll.length() <= 1) {
                            Toast.makeText(contfrgbenlist, getString(R.string.err_msg_name), Toast.LENGTH_SHORT).show();
                        } else {
                            // Splits at the last space: "first middle last" gives first name
                            // "first middle" and last name "last"; a one-word name is sent as both
                            // first and last name.
                            String accnmff = accnmffll;
                            String accnmll = accnmffll;
                            if (accnmffll.contains(" ")) {
                                accnmff = accnmffll.substring(0, accnmffll.lastIndexOf(" ")).trim();
                                accnmll = accnmffll.substring(accnmffll.lastIndexOf(" "), accnmffll.length()).trim();
                            }
                            if (!(accnmll.length() > 0)) {
                                accnmll = accnmffll;
                            }

                            String ifsc = dmtedtifscbby.getText().toString().trim();
                            if (ifsc.length() <= 4) {
                                Toast.makeText(contfrgbenlist, getString(R.string.err_ifsc), Toast.LENGTH_SHORT).show();
                            } else {
                                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                                // remitterId is written by doRequest's handler from the
                                // ValidateCustomer reply; until that fetch succeeds, no
                                // beneficiary can be added.
                                String rmid = sharedPrefs.getString("remitterId", "");

                                if (rmid.length() <= 0) {
                                    Toast.makeText(contfrgbenlist, getString(R.string.err_remitter), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Placeholders are filled with replaceAll. The remitter id,
                                    // names, account and IFSC are URL-encoded first; the agent
                                    // mobile, PIN and beneficiary mobile are inserted as typed or
                                    // stored.
                                    String parameter = new String("moneyapi.example/ReCharge/CBRMoneytransfer.asmx/AddRecipient?MobileNo=<mobile_number>&PinNo=<pinno>&RemId=<rmid>&FirstName=<fname>&LastName=<lname>&AccountNumber=<accno>&ifsc=<ifsccd>&benmobileno=<benmob>");
                                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<rmid>", URLEncoder.encode(rmid));
                                    parameter = parameter.replaceAll("<fname>", URLEncoder.encode(accnmff));
                                    parameter = parameter.replaceAll("<lname>", URLEncoder.encode(accnmll));
                                    parameter = parameter.replaceAll("<accno>", URLEncoder.encode(accno));
                                    parameter = parameter.replaceAll("<ifsccd>", URLEncoder.encode(ifsc));
                                    parameter = parameter.replaceAll("<benmob>", mobval1);

                                    parameter = "https://" + parameter;

                                    final String fnlpara = parameter;
                                    hideKeyboard();

                                    try {
                                        // ProgressDialog.show already displays the dialog; the
                                        // handler dismisses it before doing anything else with the
                                        // reply.
                                        final ProgressDialog progressDialog = ProgressDialog.show(contfrgbenlist, "Add Beneficiary!!!", "Please Wait...");
                                        progressDialog.setMessage("Please Wait...");
                                        progressDialog.show();

                                        // The Handler field is initialised while this thread
                                        // object is constructed on the UI thread, so it binds to
                                        // the main looper and its handleMessage runs there. res is
                                        // a field of the thread object, written in run and read by
                                        // the handler after the message arrives.
                                        Thread t = new Thread() {
                                            String res = "";

                                            public void run() {
                                                try {
                                                    // Any request failure leaves res empty, which the
                                                    // handler reports with the common error text.
                                                    res = CustomHttpClient.executeHttpGet(fnlpara);
                                                } catch (Exception e) {
                                                    res = "";
                                                    e.printStackTrace();
                                                }
                                                System.out.println("res==" + res);
                                                // The handler only looks at what == 2; the "done"
                                                // text in the bundle is not read.
                                                Message grpresp = Message.obtain();
                                                grpresp.what = 2;
                                                String grptext = "done";
                                                Bundle b = new Bundle();
                                                b.putString("text", grptext);
                                                grpresp.setData(b);
                                                responseHandler.sendMessage(grpresp);
                                            }

                                            private Handler responseHandler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    switch (msg.what) {
                                                        case 2: {
                                                            progressDialog.dismiss();
                                                            // Returns after dismissing the dialog if the
                                                            // fragment was detached while the request ran, since
                                                            // getString and the views need an attached fragment.
                                                            if (!isAdded()) return;
                                                            String msg1 = "";
                                                            if (res != null && res.length() > 0) {
                                                                try {
                                                                    // Expected shape: a top-level message, Data.status,
                                                                    // and on success Data.data.remitter.id and
                                                                    // Data.data.beneficiary.id. Any missing key lands in
                                                                    // the catch, which shows whatever message was read
                                                                    // before the failure (possibly empty).
                                                                    JSONObject jo = new JSONObject(res);
                                                                    msg1 = jo.getString("message").trim();
                                                                    JSONObject jObject = jo.getJSONObject("Data");
                                                                    String statu = jObject.getString("status");
                                                                    if (statu.equalsIgnoreCase("True")) {
                                                                        JSONObject jsonObject = jObject.getJSONObject("data");
                                                                        JSONObject jsonObjectremi = jsonObject.getJSONObject("remitter");
                                                                        String remid = jsonObjectremi.getString("id");
                                                                        JSONObject jsonObjectbeni = jsonObject.getJSONObject("beneficiary");
                                                                        String benid = jsonObjectbeni.getString("id");
                                                                        // With Android's org.json, getString on a JSON null
                                                                        // yields the text "null", so this test rejects
                                                                        // replies whose ids are null.
                                                                        if (!remid.equalsIgnoreCase("null") && !benid.equalsIgnoreCase("null")) {
                                                                            Toast.makeText(contfrgbenlist, getString(R.string.beneadd), Toast.LENGTH_LONG).show();
                                                                            // On success the screen returns to the list tab and
                                                                            // refetches, so the new beneficiary appears; on any
                                                                            // other outcome the form stays open with its inputs
                                                                            // kept.
                                                                            txtlinerechargebb.setVisibility(View.VISIBLE);
                                                                            txtlinestvbb.setVisibility(View.INVISIBLE);
                                                                            lvbenilist.setVisibility(View.VISIBLE);
                                                                            scrollViewaddbene.setVisibility(View.GONE);
                                                                            txtlinetrbb.setVisibility(View.INVISIBLE);
                                                                            lvtranslist.setVisibility(View.GONE);
                                                                            try {
                                                                                hideKeyboard();
                                                                                doRequest();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                                            }
                                                                        } else {
                                                                            Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                                                    }
                                                                } catch (Exception e) {
                                                                    Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                                                }
                                                            } else {
                                                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            };
                                        };

                                        t.start();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Add tab: shows the form and resets the spinner to the placeholder, the mobile to the
        // sender mobile and the account and name fields to empty. The IFSC field is not cleared
        // here.
        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);
                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                dmtspinbankbb.setSelection(0);
                dmtedtmobilenoaddbb.setText(valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebbfirstlast.setText("");

                hideKeyboard();
            }
        });
        // List tab: shows the beneficiary list and refetches it on every tap.
        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);
                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);
                try {
                    hideKeyboard();
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Transactions tab: empties the list and attaches an empty adapter at once, so stale rows
        // vanish, then starts the fetch whose handler attaches the filled adapter.
        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);
                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);
                transbeanlist.clear();
                adaptertrans = new TransAdapter(contfrgbenlist,transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();

                try {
                    hideKeyboard();
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

	/**
	 * Static so every inner class can call it. It takes the window token from the activity's decor
	 * view through the static context; any failure, such as the context not yet set or not being
	 * an Activity, is caught and logged.
	 */
	public static void hideKeyboard() {
	    try
	    {
		    InputMethodManager imm = (InputMethodManager)contfrgbenlist.getSystemService(Activity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(((Activity)contfrgbenlist).getWindow().getDecorView().getWindowToken(), 0);
	    }catch(Exception ex)
	    {
	    	System.out.println("error in old hide====");
	    	ex.printStackTrace();
	    }
	}
	
	/**
	 * Sends the VerifyBeneficiary URL built in the OTP dialog. On status "True" it closes that
	 * dialog, returns to the list tab and refetches; otherwise it only shows the service message
	 * and leaves the OTP dialog open for another attempt.
	 */
	private void doRequestVarifybene(final String parameter, final Dialog viewDialog) throws Exception
	{	
		final ProgressDialog progressDialog = new ProgressDialog(contfrgbenlist);
		progressDialog.setMessage("Varify Beneficiary...");

		progressDialog.show();
		// As elsewhere, the handler field is created with the thread object on the UI thread, so
		// run only fetches and all parsing and view work happens on the UI thread.
		Thread th = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {

					try {
						res = CustomHttpClient.executeHttpGet(parameter);
					} catch (Exception ex) {
						res = "";
						ex.printStackTrace();
					}
					System.out.println("res==" + res);

				} catch (Exception ex) {
					res = "";
					ex.printStackTrace();
				}
				Message ms = Message.obtain();
				ms.what = 2;
				String text = "done";
				Bundle b = new Bundle();
				b.putString("text", text);
				ms.setData(b);
				messageHandler.sendMessage(ms);
			}
			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

					case 1:
						break;
					case 2:
						// Dismissed before parsing so it closes whatever the reply holds.
						progressDialog.dismiss();
						// the service returns a single object; wrap it so it parses as an array
						res = "[" + res + "]";

						// An empty reply has become "[]" here, which parses to no entries, so
						// nothing is shown and the OTP dialog stays open.
						if (res != null && res.length() > 0) {
							try {

								JSONArray ja1 = new JSONArray(res);
								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo1 = ja1.getJSONObject(i);
									// A reply without "message" or without Data.status goes to the
									// catch, which toasts the exception message.
									String message=jo1.getString("message").trim();
									String result = jo1.getJSONObject(
											"Data").getString("status");
									// The service message is shown on success and failure alike,
									// before the status is tested.
									Toast.makeText(contfrgbenlist, ""+message, Toast.LENGTH_LONG).show();
									if (result.equalsIgnoreCase("True")) {
										viewDialog.dismiss();
										
										txtlinerechargebb.setVisibility(View.VISIBLE);
										txtlinestvbb.setVisibility(View.INVISIBLE);
										lvbenilist.setVisibility(View.VISIBLE);
										scrollViewaddbene.setVisibility(View.GONE);
										
										txtlinetrbb.setVisibility(View.INVISIBLE);
										lvtranslist.setVisibility(View.GONE);
										try
										{
											hideKeyboard();
											doRequest();
										}
										catch(Exception ex)
										{
											ex.printStackTrace();
											Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
										}
									}
								}
							} catch (Exception e) {
								Toast.makeText(contfrgbenlist, e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
						}

						break;
					}
				}

			};
		};
		th.start();
	
	}
	
	/**
	 * On Honeycomb and later executeOnExecutor puts the task on the thread pool, so it does not
	 * queue behind other AsyncTasks on the serial default executor; older versions already ran
	 * tasks in parallel with execute.
	 */
	private void loadBanks()
	{
		DownloadBanksbb task=new DownloadBanksbb();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Fetches TransactionList for the agent and the sender mobile "valimob", turns every entry
	 * into a DMTTransBean and rebuilds the transaction adapter; an empty result shows the
	 * no-records note.
	 */
	private void doRequestTrans() throws Exception
	{	
		
		final ProgressDialog progressDialog = new ProgressDialog(contfrgbenlist);
		progressDialog.setMessage("Getting Transaction List...");

		progressDialog.show();
		Thread th = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {

					// Read inside run, so the sender mobile saved at the moment of the request is
					// used.
					String valdmob = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist).getString("valimob", "");
					String parameter = new String("payments.example/ReCharge/CBRMoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>");
					
					String mobileno = AppUtils.RECHARGE_REQUEST_MOBILENO;
					String pinno = AppUtils.RECHARGE_REQUEST_PIN;
					
				    // Chained replaceAll fills the agent mobile and the sender mobile, then the
				    // PIN; none of them is URL-encoded.
				    parameter = parameter.replaceAll("<mobile_number>",mobileno).replaceAll("<validation_mobileno>", valdmob);
					parameter = parameter.replaceAll("<pinno>", pinno);
					

					parameter = "https://" + parameter;

					try {
						res = CustomHttpClient.executeHttpGet(parameter);
					} catch (Exception ex) {
						res = "";
						ex.printStackTrace();
					}
					System.out.println("res==" + res);

				} catch (Exception ex) {
					res = "";
					ex.printStackTrace();
				}
				Message ms = Message.obtain();
				ms.what = 2;
				String text = "done";
				Bundle b = new Bundle();
				b.putString("text", text);
				ms.setData(b);
				messageHandler.sendMessage(ms);
			}
			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

					case 1:
						break;
					case 2:
						// Dismissed before parsing, so the dialog closes even when parsing throws.
						progressDialog.dismiss();
						// Wrapping makes the single reply object parse as a one-element array; an
						// empty reply becomes "[]", parses to no entries and ends in the
						// no-records note.
						res = "[" + res + "]";

						// Cleared before parsing so the list holds only this reply's entries.
						transbeanlist.clear();
						
						if (res != null && res.length() > 0) {
							try {

								JSONArray ja1 = new JSONArray(res);
								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo1 = ja1.getJSONObject(i);
									// "data" holds the entries; getString returns their JSON text,
									// which is parsed again as an array.
									String data = jo1.getString("data").trim();
									JSONArray ja = new JSONArray(data);

									for (int k = 0; k < ja.length(); k++) {
										JSONObject jo = ja.getJSONObject(k);

										// Each field is read in its own try, so a missing key only
										// defaults that field, "NA" for text and "0" for Id and
										// Amount; a bean is added even when every key is missing.
										DMTTransBean dtb = new DMTTransBean();
										try {
											String Id = jo.getString("Id").trim();
											System.out.println("Id=="+Id);
											dtb.setId(Id);
										} catch (Exception ex) {
											System.out.println("error to get id-------------");
											dtb.setId("0");
										}
										try {
											String MobileNo = jo.getString(
													"MobileNo").trim();
											dtb.setMobileNo(MobileNo);
										} catch (Exception ex) {
											dtb.setMobileNo("NA");
										}
										// Both spellings are tried in turn: when both keys exist
										// the lowercase "failReason" read second wins, and when
										// neither exists the value stays "NA".
										String FailReason = "NA";
										try {
											FailReason = jo
													.getString("FailReason")
													.trim();
										} catch (Exception ex) {
										}
										try {
											FailReason = jo
													.getString("failReason")
													.trim();
										} catch (Exception ex) {
										}
										dtb.setFailreason(FailReason);
										try {
											String RecipientId = jo
													.getString("RecipientId")
													.trim();
											dtb.setRecipientId(RecipientId);
										} catch (Exception ex) {
											dtb.setRecipientId("NA");
										}
										try {
											String recipient_mobile = jo
													.getString(
															"recipient_mobile")
													.trim();
											dtb.setRecipient_mobile(recipient_mobile);
										} catch (Exception ex) {
											dtb.setRecipient_mobile("NA");
										}
										try {
											String recipient_name = jo
													.getString(
															"recipient_name")
													.trim();
											dtb.setRecipient_name(recipient_name);
										} catch (Exception ex) {
											dtb.setRecipient_name("NA");
										}
										try {
											String accountno = jo.getString(
													"accountno").trim();
											dtb.setAccountno(accountno);
										} catch (Exception ex) {
											dtb.setAccountno("NA");
										}
										try {
											String bankName = jo.getString(
													"bankName").trim();
											dtb.setBankName(bankName);
										} catch (Exception ex) {
											dtb.setBankName("NA");
										}
										try {
											String ifsc = jo.getString("ifsc")
													.trim();
											dtb.setIfsc(ifsc);
										} catch (Exception ex) {
											dtb.setIfsc("NA");
										}
										// Amount is kept as text; the receipt total later adds
										// only amounts that parse as whole numbers.
										try {
											String Amount = jo.getString("Amount")
													.trim();
											System.out.println("Amount=="+Amount);
											dtb.setAmount(Amount);
										} catch (Exception ex) {
											System.out.println("error to get amount----------");
											dtb.setAmount("0");
										}
										try {
											String ServiceName = jo.getString("ServiceName").trim();
											dtb.setServiceName(ServiceName);
										} catch (Exception ex) {
											dtb.setServiceName("NA");
										}
										try {
											String MDSName = jo.getString(
													"MDSName").trim();
											dtb.setMDSName(MDSName);
										} catch (Exception ex) {
											dtb.setMDSName("NA");
										}
										try {
											String DistName = jo.getString(
													"DistName").trim();
											dtb.setDistName(DistName);
										} catch (Exception ex) {
											dtb.setDistName("NA");
										}
										try {
											String CreateByUserName = jo
													.getString(
															"CreateByUserName")
													.trim();
											dtb.setCreateByUserName(CreateByUserName);
										} catch (Exception ex) {
											dtb.setCreateByUserName("NA");
										}
										try {
											String CreatedDate = jo.getString(
													"CreatedDate").trim();
											dtb.setCreatedDate(CreatedDate);
										} catch (Exception ex) {
											dtb.setCreatedDate("NA");
										}
										try {
											String RechargeId = jo.getString(
													"RechargeId").trim();
											dtb.setRechargeId(RechargeId);
										} catch (Exception ex) {
											dtb.setRechargeId("NA");
										}
										try {
											String TransactionId = jo
													.getString("TransactionId")
													.trim();
											dtb.setTransactionId(TransactionId);
										} catch (Exception ex) {
											dtb.setTransactionId("NA");
										}
										try {
											String BankRefrenceNo = jo
													.getString("BankRefrenceNo")
													.trim();
											dtb.setBankRefrenceNo(BankRefrenceNo);
										} catch (Exception ex) {
											dtb.setBankRefrenceNo("NA");
										}
										try {
											String TransactionStatus = jo
													.getString(
															"TransactionStatus")
													.trim();
											dtb.setTransactionStatus(TransactionStatus);
										} catch (Exception ex) {
											dtb.setTransactionStatus("NA");
										}
										try {
											// Every newly loaded entry starts unticked for the
											// receipt.
											boolean isprint=false;
											dtb.setPrintyesno(isprint);
										} catch (Exception ex) {
											dtb.setPrintyesno(false);
										}
										transbeanlist
												.add(dtb);
									}
								}
							} catch (Exception e) {
								transbeanlist.clear();
							}
						}

						// Also reached after a failed or empty fetch, which both end with an empty
						// list.
						if (transbeanlist.size() <= 0) {
							Toast.makeText(contfrgbenlist, getString(R.string.record_note), Toast.LENGTH_LONG).show();
						}

						// A new adapter over the refilled list replaces the empty one attached
						// when the tab was opened.
						adaptertrans = new TransAdapter(
								contfrgbenlist, transbeanlist);
						lvtranslist.setAdapter(adaptertrans);
						adaptertrans.notifyDataSetChanged();

						break;
					}
				}

			};
		};
		th.start();
	
	}

    /**
     * Draws a one-page receipt for the ticked transactions to filepath, then offers the file
     * through the share chooser. Header fields come from the first bean only and Amount is the
     * total passed in; if drawing throws or the file is missing afterwards, nothing is shared.
     */
    private void generatePDFFile(String filepath, List<DMTTransBean> obj_list, int Amount) {
        File pdfFile;
        try {
            // Create an instance of the document class which represents the PDF document itself.
            Document document = new Document();
            // Document metadata only; it does not appear on the page.
            document.setCreator("NorthwindPay");
            document.setAuthor("NorthwindPay");
            document.setTitle("pdf");
            // Create a page to add to the document. The page size is passed in the construction.
            Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);
            // Create some text to add to the page and set the location of the text.
            Label text1 = new Label("Northwind Pay", 0f, 0f, 580f, 25f, Font.getHelveticaBold(), 30f, TextAlign.CENTER, Color.a("blue"));
            page.getElements().add(text1);

            Label text2 = new Label("Transaction Receipt", 0f, 60f, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text2);

            Label text3 = new Label("--------------------------------", 0f, 70f, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text3);

            // The created date may come as "/Date(millis)/"; strip it down to the millis and format it.
            String date = obj_list.get(0).getCreatedDate().replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")","").replace(" ","").trim();
            if (date.length()>8){
                try{
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long yourMilliSeconds = Long.parseLong(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(yourMilliSeconds);
                    date = sdf.format(calendar.getTime());
                }catch (Exception ex){}
            }
            Label text4 = new Label("Date : " + date, 0f, 90f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text4);

            // Recipient name, bank and IFSC are upper-cased; the default "NA" of a missing field
            // prints as "NA".
            Label text5 = new Label("Name/Mobile : " + obj_list.get(0).getRecipient_name().toUpperCase() + " / " + obj_list.get(0).getRecipient_mobile(), 0f, 120f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text5);

            Label text6 = new Label("Bank : " + obj_list.get(0).getBankName().toUpperCase() + " (" + obj_list.get(0).getIfsc().toUpperCase() + ")", 0f, 150f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text6);

            Label text7 = new Label("Bank Acc : " + obj_list.get(0).getAccountno(), 0f, 180f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text7);

            // Amount is the integer total summed by the caller, not the first bean's amount.
            Label text8 = new Label("Amount : " + Amount, 0f, 210f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text8);

            // Uses the same code-to-text table as the transaction rows; any code outside the table
            // prints "Unknown".
            String status = obj_list.get(0).getTransactionStatus().trim();
            String RespTxt = "";
            if (status.equalsIgnoreCase("7")) {
                RespTxt = "Success";
            } else if (status.equalsIgnoreCase("6")) {
                RespTxt = "Fail";
            } else if (status.equalsIgnoreCase("5")) {
                RespTxt = "Response Awaited/Initiated";
            } else if (status.equalsIgnoreCase("3")) {
                RespTxt = "Refund Pending";
            } else if (status.equalsIgnoreCase("4")) {
                RespTxt = "Refunded";
            } else if (status.equalsIgnoreCase("")) {
                RespTxt = "Request Rejected";
            } else {
                RespTxt = "Unknown";
            }
            Label text9 = new Label("Status : " + RespTxt, 0f, 240f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text9);

            // Transaction ids, three per line, for at most twelve rows.
            int totalRows = obj_list.size();
            String someLftStr1 ="Txn. Id : ", someLftStr2 ="          ", someLftStr3 ="          ", someLftStr4 ="          ";
            // linePos carries the y position of the last drawn line into the bank-reference block
            // and then into the retailer block.
            int linePos=270;
            // A line is drawn once it holds three ids or the last id is reached. With five rows,
            // "Txn. Id : a , b , c ," is drawn at 270 and the indented "d , e" at 295; a
            // thirteenth or later row adds nothing.
            for (int i=0; i<obj_list.size();i++){
                if(i==0){
                    linePos = 270;
                    someLftStr1 =  someLftStr1 + obj_list.get(0).getTransactionId().trim();
                    if (totalRows==1){
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==1){
                    someLftStr1 =  someLftStr1 + " , "+obj_list.get(1).getTransactionId().trim();
                    if (totalRows==2){
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==2){
                    someLftStr1 =  someLftStr1 + " , "+obj_list.get(2).getTransactionId().trim();
                    if (totalRows==3){
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        // The trailing comma shows that the ids continue on the next line.
                        someLftStr1 =  someLftStr1 + " ,";
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==3){
                    linePos = linePos+25;
                    someLftStr2 =  someLftStr2 + obj_list.get(3).getTransactionId().trim();
                    if (totalRows==4){
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==4){
                    someLftStr2 =  someLftStr2 + " , "+obj_list.get(4).getTransactionId().trim();
                    if (totalRows==5){
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==5){
                    someLftStr2 =  someLftStr2 + " , "+obj_list.get(5).getTransactionId().trim();
                    if (totalRows==6){
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someLftStr2 =  someLftStr2 + " ,";
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==6){
                    linePos = linePos+25;
                    someLftStr3 =  someLftStr3 + obj_list.get(6).getTransactionId().trim();
                    if (totalRows==7){
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==7){
                    someLftStr3 =  someLftStr3 + " , "+obj_list.get(7).getTransactionId().trim();
                    if (totalRows==8){
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==8){
                    someLftStr3 =  someLftStr3 + " , "+obj_list.get(8).getTransactionId().trim();
                    if (totalRows==9){
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someLftStr3 =  someLftStr3 + " ,";
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==9){
                    linePos = linePos+25;
                    someLftStr4 =  someLftStr4 + obj_list.get(9).getTransactionId().trim();
                    if (totalRows==10){
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==10){
                    someLftStr4 =  someLftStr4 + " , "+obj_list.get(10).getTransactionId().trim();
                    if (totalRows==11){
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==11){
                    someLftStr4 =  someLftStr4 + " , "+obj_list.get(11).getTransactionId().trim();
                    if (totalRows==12){
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }
            }

            // Bank reference ids, two per line, for at most twelve rows.
            String someRightStr1 ="Bank Ref Id : ",someRightStr2 ="              ",someRightStr3 ="              ",someRightStr4 ="              ",someRightStr5 ="              ",someRightStr6 ="              ";
            for (int i=0; i<obj_list.size();i++){
                if(i==0){
                    linePos=linePos+30;
                    someRightStr1 =   someRightStr1 + obj_list.get(0).getBankRefrenceNo().trim();
                    if (totalRows==1){
                        Label textLft = new Label(someRightStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==1){
                    someRightStr1 =  someRightStr1 + " , "+obj_list.get(1).getBankRefrenceNo().trim();
                    if (totalRows==2){
                        Label textLft = new Label(someRightStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        // The trailing comma marks that more references follow on the next line.
                        someRightStr1 =  someRightStr1+" ,";
                        Label textLft = new Label(someRightStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==2){
                    linePos=linePos+25;
                    someRightStr2 =  someRightStr2 + obj_list.get(2).getBankRefrenceNo().trim();
                    if (totalRows==3){
                        Label textLft = new Label(someRightStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==3){
                    someRightStr2 =  someRightStr2 + " , "+obj_list.get(3).getBankRefrenceNo().trim();
                    if (totalRows==4){
                        Label textLft = new Label(someRightStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr2 =  someRightStr2 + " ,";
                        Label textLft = new Label(someRightStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==4){
                    linePos=linePos+25;
                    someRightStr3 =  someRightStr3 + obj_list.get(4).getBankRefrenceNo().trim();
                    if (totalRows==5){
                        Label textLft = new Label(someRightStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==5){
                    someRightStr3 =  someRightStr3 + " , "+obj_list.get(5).getBankRefrenceNo().trim();
                    if (totalRows==6){
                        Label textLft = new Label(someRightStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr3 =  someRightStr3 + " ,";
                        Label textLft = new Label(someRightStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==6){
                    linePos=linePos+25;
                    someRightStr4 =  someRightStr4 + obj_list.get(6).getBankRefrenceNo().trim();
                    if (totalRows==7){
                        Label textLft = new Label(someRightStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==7){
                    someRightStr4 =  someRightStr4 + " , "+obj_list.get(7).getBankRefrenceNo().trim();
                    if (totalRows==8){
                        Label textLft = new Label(someRightStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr4 =  someRightStr4 + " ,";
                        Label textLft = new Label(someRightStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==8){
                    linePos=linePos+25;
                    someRightStr5 =  someRightStr5 + obj_list.get(8).getBankRefrenceNo().trim();
                    if (totalRows==9){
                        Label textLft = new Label(someRightStr5, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==9){
                    someRightStr5 =  someRightStr5 + " , "+obj_list.get(9).getBankRefrenceNo().trim();
                    if (totalRows==10){
                        Label textLft = new Label(someRightStr5, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr5 =  someRightStr5+ " ,";
                        Label textLft = new Label(someRightStr5, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==10){
                    linePos=linePos+25;
                    someRightStr6 =  someRightStr6 + obj_list.get(10).getBankRefrenceNo().trim();
                    if (totalRows==11){
                        Label textLft = new Label(someRightStr6, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==11){
                    someRightStr6 =  someRightStr6 + " , "+obj_list.get(11).getBankRefrenceNo().trim();
                    if (totalRows==12){
                        Label textLft = new Label(someRightStr6, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        Label textLft = new Label(someRightStr6, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }
            }

            // Placed relative to the last drawn line, so the retailer block moves down as more ids
            // print; in the five-row example it starts at 415.
            Label text12 = new Label("Retailer Info", 0f, linePos + 40, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text12);

            Label text13 = new Label("--------------------------------", 0f, linePos + 50, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text13);

            //Saved Pref
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
            // The retailer name comes from "un_name" in the default preferences and the mobile
            // from AppUtils; an unset name prints as "Name : " with nothing after it.
            String un_name = mPrefs.getString("un_name", "");
            Label text14 = new Label("Name : " + un_name, 0f, linePos + 70, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text14);

            Label text15 = new Label("Mobile No : " + AppUtils.RECHARGE_REQUEST_MOBILENO, 0f, linePos + 100, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text15);
            // Add the page to the document's pages.
            document.getPages().add(page);
            // Draw the document to the given file path.
            document.draw(filepath);
            // If the drawing produced no file, the method returns without offering a share.
            pdfFile = new File(filepath);
            if (!pdfFile.exists()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            File file = new File(pdfFile.toString());
            // Shares through the FileProvider authority, so the receiving app gets a content URI
            // instead of a file path; any failure in this block is ignored without a message.
            Uri photoURI = FileProvider.getUriForFile(contfrgbenlist, "com.ixdavia.payservice.recharge.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets the chooser start from the context held in the static field; the read
            // grant lets the chosen app open the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/*");
            contfrgbenlist.startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));
        } catch (Exception e) {
        }
    }

    /**
     * Non-cancelable message dialog on the customdialog layout titled with the info string; both
     * of its buttons only dismiss it.
     */
    private void getInfoDialog(String msg) {

        final Dialog dialog = new Dialog(contfrgbenlist);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText(getString(R.string.info));
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        // Lets long messages, such as the split-transfer summary, scroll inside the text view.
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends DeleteValidateBeneficiary with the OTP. On status "True" it closes the OTP dialog,
     * returns to the list tab and refetches; otherwise it shows the message and leaves the OTP
     * dialog open.
     */
    private void doRequestotpdeletebene(String url, final Dialog viewDialog) {

        final ProgressDialog progressDialog = new ProgressDialog(contfrgbenlist);
        progressDialog.setMessage("Delete Beneficiary OTP Varify...");
        progressDialog.show();
        new Thread() {
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:

                            progressDialog.dismiss();

                            // The empty check comes before wrapping here, so an empty reply gets
                            // the common error instead of parsing as "[]".
                            if (res != null && res.length() > 0) {
                                res = "[" + res + "]";
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String msg1 = jo.getString("message").trim();
                                        JSONObject DataObj = jo.getJSONObject("Data");
                                        String result = DataObj.getString("status");

                                        // The service message is shown whatever the status.
                                        Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                        if (result.equalsIgnoreCase("True")) {
                                            viewDialog.dismiss();

                                            txtlinerechargebb.setVisibility(View.VISIBLE);
                                            txtlinestvbb.setVisibility(View.INVISIBLE);
                                            lvbenilist.setVisibility(View.VISIBLE);
                                            scrollViewaddbene.setVisibility(View.GONE);
                                            txtlinetrbb.setVisibility(View.INVISIBLE);
                                            lvtranslist.setVisibility(View.GONE);

                                            try {
                                                hideKeyboard();
                                                doRequest();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(contfrgbenlist, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }


                            break;


                    }

                }
            };
            // Declared after the handler but written in run before the message is sent, so the
            // handler reads the fetched reply.
            String res = "";

            public void run() {
                // The message is obtained before the request; only its what value is read by the
                // handler.
                Message message = Message.obtain();
                try {
                    res = CustomHttpClient.executeHttpGet(url);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                message.what = 2;
                String key = "text";
                String value = "done";
                Bundle bundle = new Bundle();
                bundle.putString(key, value);

                message.setData(bundle);
                messageHandler.sendMessage(message);
            }
        }.start();


    }

    /**
     * Sends one part of a split transfer synchronously on the caller's thread and appends that
     * part's line to splitlist. methodTransfer calls it for loop 0..totloop in order; the call
     * with loop == totloop also shows the collected summary on the UI thread and refetches the
     * list.
     */
    private void doRequestTransferbb(String urlString, String fnlsplitmsg, int loop, int totloop, int loopamt) throws Exception {
        try {
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String loopcrrentres = "";

        try {
            // The first part, seen with an empty splitlist, is sent without a check. Each later
            // part is sent only if the first recorded line contains "success" in any letter case;
            // otherwise it is skipped with no request and no line.
            if (splitlist.size() > 0) {
                String backprv = splitlist.get(0).toString().trim();
                if (backprv.toLowerCase().contains("success")) {
                    // wait before sending the next part of a split transfer
                    try {
                        // Blocks this thread for 10 seconds before each later part, so n parts
                        // take at least 10·(n−1) seconds before the summary appears.
                        Thread.sleep(10000);
                    } catch (Exception e) {
                        System.out.println("thread error==========");
                        e.printStackTrace();
                    }

                    String res = "";
                    try {
                        // A failed request is logged and leaves res empty, which produces a line
                        // with no status.
                        res = CustomHttpClient.executeHttpGet(urlString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println(loop + "==res==" + res);
                    String msg = "";

                    // With loop 0, loopamt 5000, message "Transaction Successful" and ipay_id
                    // "X1", the line reads "0). <transfer text> = Rs.5000 [Transaction
                    // Successful-X1]"; parts are numbered from 0.
                    if (res != null && res.length() > 0) {

                        res = "[" + res + "]";
                        try {
                            JSONArray ja = new JSONArray(res);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                msg = jo.getString("message").trim();
                                JSONObject DataObj = jo.getJSONObject("Data");
                                // The id sits two levels down, at Data.Data.ipay_id; a reply
                                // without it goes to the catch.
                                JSONObject Dataobj1 = DataObj.getJSONObject("Data");
                                String ipay_id = Dataobj1.getString("ipay_id");
                                String loop_note = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " [" + msg + "-" + ipay_id + "]";
                                loopcrrentres = loop_note;
                            }


                        } catch (Exception e) {
                            // A parse failure after the message was read ends the line with that
                            // message; a failure before it ends the line with the raw reply,
                            // brackets included.
                            if (msg != null && !msg.equalsIgnoreCase("")) {
                                loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " " + msg;
                            } else {
                                loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " " + res;
                            }

                        }


                    } else {
                        // An empty or failed response still records the part, with no status, so
                        // the line count matches the parts sent.
                        loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt;
                    }
                    splitlist.add(loopcrrentres);
                }

            } else {
                String res = "";
                try {
                    res = CustomHttpClient.executeHttpGet(urlString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println(loop + "==res==" + res);
                String msg = "";

                if (res != null && res.length() > 0) {

                    // Same reply handling as for the later parts above, for the first part.
                    res = "[" + res + "]";
                    try {
                        JSONArray ja = new JSONArray(res);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            msg = jo.getString("message").trim();
                            JSONObject DataObj = jo.getJSONObject("Data");
                            JSONObject Dataobj1 = DataObj.getJSONObject("Data");
                            String ipay_id = Dataobj1.getString("ipay_id");
                            String loop_note = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " [" + msg + "-" + ipay_id + "]";
                            loopcrrentres = loop_note;
                        }


                    } catch (Exception e) {
                        if (msg != null && !msg.equalsIgnoreCase("")) {
                            loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " " + msg;
                        } else {
                            loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " " + res;
                        }

                    }

                } else {
                    loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt;
                }
                splitlist.add(loopcrrentres);
            }
            // Only the final call builds the summary: the header text given by the caller, then
            // each part line, separated by dashed lines.
            if (loop == totloop) {
                String note = fnlsplitmsg;
                try {
                    for (int k = 0; k < splitlist.size(); k++) {
                        note = note + "\n----------------------------\n" + splitlist.get(k);
                    }
                } catch (Exception e) {
                }

                // Posted to the UI thread because this method runs on methodTransfer's worker
                // thread, and the dialog and views must be touched from the UI thread.
                final String fnlnote = note;
                ((Activity) contfrgbenlist).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This touches views and dialogs, so it runs on the UI thread.
                            getInfoDialog(fnlnote);
                            txtlinerechargebb.setVisibility(View.VISIBLE);
                            txtlinestvbb.setVisibility(View.INVISIBLE);
                            lvbenilist.setVisibility(View.VISIBLE);
                            scrollViewaddbene.setVisibility(View.GONE);
                            txtlinetrbb.setVisibility(View.INVISIBLE);
                            lvtranslist.setVisibility(View.GONE);
                            try {
                                hideKeyboard();
                                doRequest();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any other failure is logged only; no line is added for this part.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Asks DMRCharges for one amount and shows the DMRCharge field in an info dialog. Used by the
     * transfer dialog's charge button for information only; nothing is sent.
     */
    private void doRequestDMRCHARGE(String url) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(contfrgbenlist);
        progressDialog.setMessage("Checking DMR Charges...");
        progressDialog.show();
        new Thread() {
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            try {

                                // A failed fetch leaves res empty, which fails here and shows the
                                // error toast.
                                JSONObject jsnobj = new JSONObject(res);
                                String msg1 = jsnobj.getString("DMRCharge");

                                // The charge text is shown as the service returned it, after the
                                // charge label.
                                getInfoDialog(getString(R.string.dmrcharg) + " = " + msg1);


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrgbenlist, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }


                            break;


                    }

                }
            };
            String res = "";

            public void run() {
                Message message = Message.obtain();
                try {
                    res = CustomHttpClient.executeHttpGet(url);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                message.what = 2;
                String key = "text";
                String value = "done";
                Bundle bundle = new Bundle();
                bundle.putString(key, value);

                message.setData(bundle);
                messageHandler.sendMessage(message);
            }
        }.start();


    }

    //DMR CHARGE
    private void doRequestDMRCHARGEstring1(final String URLtoaccess, final int amount, final int countforloop, final String fnlsplitmsg, final String rid, final String rmob, final String bnknm, final String bnknmnew, final String accno, final String ifsc, final int fnltransferamount, final String imnft) throws Exception {

        // Prices a split transfer and checks the balance before anything is sent: run fetches the
        // charges, the handler totals them, and a valid total starts a second thread for the
        // balance, whose handler offers the confirm dialog that calls methodTransfer. URLtoaccess
        // still holds "<amnt>", filled here per part; amount is the last part, countforloop the
        // number of full 5000 parts and fnltransferamount the whole amount.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(contfrgbenlist);
        progressDialog.setMessage("Getting DMR Charges...");
        progressDialog.show();
        Thread thread = new Thread() {

            String res = "", res1 = "";
            // chgdmrint starts at -1 and gets +1 after the loop, so the result is the sum of the
            // parsed totals; any part without a readable total turns it into NaN.
            double chgdmrint = -1;

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 2:
                            progressDialog.dismiss();
                            // Returns if the fragment was detached while the charges were fetched;
                            // no balance check or transfer follows.
                            if (!isAdded()) return;
                            try {
                                // Runs countforloop+1 times: each full part adds the total parsed
                                // from res1, the last part adds the total from res. For 12000,
                                // countforloop is 2, so the 5000 total is added twice and the 2000
                                // total once.
                                for (int k = 0; k <= countforloop; k++) {
                                    if (k != countforloop) {
                                        JSONObject rslt1 = new JSONObject(res1);
                                        String chg1 = rslt1.getString("DMRCharge");
                                        if (chg1.contains("Total Rs")) {
                                            // Takes the text after "Total Rs" plus one more
                                            // character and drops any decimal part: a value ending
                                            // "Total Rs 5050.00" yields 5050.
                                            String chgdmr = chg1.substring(chg1.lastIndexOf("Total Rs") + 9, chg1.length()).trim();
                                            String chgdmrnew = "";
                                            if (chgdmr.contains(".")) {
                                                String temp = chgdmr.substring(0, chgdmr.lastIndexOf("."));
                                                chgdmrnew += temp.trim();
                                            } else
                                                chgdmrnew += chgdmr;

                                            System.out.println(k + "==chgdmr22==" + chgdmrnew);

                                            try {
                                                chgdmrint += Double.parseDouble(chgdmrnew);
                                            } catch (Exception e) {
                                                chgdmrint = Double.NaN;
                                                e.printStackTrace();
                                            }
                                            System.out.println(k + "==chgdmrint22==" + chgdmrint);

                                        } else
                                            chgdmrint = Double.NaN;
                                    } else {
                                        JSONObject rslt = new JSONObject(res);
                                        String chg = rslt.getString("DMRCharge");
                                        if (chg.contains("Total Rs")) {
                                            String chgdmr = chg.substring(chg.lastIndexOf("Total Rs") + 9, chg.length()).trim();
                                            String chgdmrnew = "";
                                            if (chgdmr.contains(".")) {
                                                String temp = chgdmr.substring(0, chgdmr.lastIndexOf("."));
                                                chgdmrnew += temp.trim();
                                            } else
                                                chgdmrnew += chgdmr;

                                            System.out.println(k + "==chgdmr11==" + chgdmrnew);

                                            try {
                                                chgdmrint += Double.parseDouble(chgdmrnew);
                                            } catch (Exception e) {
                                                chgdmrint = Double.NaN;
                                                e.printStackTrace();
                                            }
                                            System.out.println(k + "==chgdmrint11==" + chgdmrint);
                                        } else
                                            chgdmrint = Double.NaN;
                                    }
                                }
                                // a part whose total is missing or unreadable left NaN, which later
                                // parts keep and which fails the check below
                                chgdmrint += 1;
                                System.out.println("chgdmrinttotal==" + chgdmrint);
                                // A total of zero or more leads to the balance check; NaN fails
                                // this test and shows the common error.
                                if (chgdmrint >= 0) {
                                    {

                                        {
                                            final ProgressDialog progressDialog;
                                            progressDialog = new ProgressDialog(contfrgbenlist);
                                            progressDialog.setMessage("Checking Balance...");
                                            progressDialog.show();
                                            // A second worker thread fetches the balance; its own
                                            // handler, also created on the UI thread, compares it
                                            // with the total.
                                            Thread thread = new Thread() {
                                                String res = "";

                                                private Handler messageHandler = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message message) {
                                                        super.handleMessage(message);
                                                        switch (message.what) {
                                                            case 2:
                                                                progressDialog.dismiss();
                                                                // Returns if the fragment was detached while the
                                                                // balance was fetched.
                                                                if (!isAdded()) return;
                                                                try {

                                                                    // Parses a reply containing "Your Balance": removes
                                                                    // "Your Balance is" and "Rs", trims and drops
                                                                    // decimals, so "Your Balance is Rs 15000.75" gives
                                                                    // 15000. A reply without that text shows the common
                                                                    // error.
                                                                    if (res.contains("Your Balance")) {
                                                                        res = res.replace("Your Balance is", "");
                                                                        res = res.replace("Rs", "").trim();
                                                                        String resnew = "";
                                                                        if (res.contains(".")) {
                                                                            String temp = res.substring(0, res.lastIndexOf("."));
                                                                            resnew += temp.trim();
                                                                        } else
                                                                            resnew += res;

                                                                        System.out.println("baldmr==" + resnew);

                                                                        // Stays -1 when the cleaned text is not a number,
                                                                        // which then counts as low balance.
                                                                        double balddmrint = -1;
                                                                        try {
                                                                            balddmrint = Double.parseDouble(resnew);

                                                                        } catch (Exception e) {
                                                                            balddmrint = -1;
                                                                            e.printStackTrace();
                                                                        }
                                                                        System.out.println("bldmrint==" + balddmrint);

                                                                        if (chgdmrint >= 0) {
                                                                            if (balddmrint > 0) {
                                                                                // Extra charge is the priced total minus the amount
                                                                                // sent, cut to an int: a total of 12150 for 12000
                                                                                // shows 150.
                                                                                final int extracharge = (int) (chgdmrint - fnltransferamount);
                                                                                // The balance must cover the whole priced total, not
                                                                                // only the amount sent; otherwise the same figures
                                                                                // are shown under the low-balance note without a
                                                                                // transfer button.
                                                                                if (balddmrint >= chgdmrint) {
                                                                                    final Dialog intro = new Dialog(contfrgbenlist);
                                                                                    intro.getWindow();
                                                                                    intro.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                    intro.setContentView(R.layout.customdialog);
                                                                                    intro.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                                    TextView texttitle = (TextView) intro.findViewById(R.id.textViewtitle1);
                                                                                    texttitle.setText(getString(R.string.tfrsure));
                                                                                    TextView textName = (TextView) intro.findViewById(R.id.textViewmsg1);
                                                                                    // Lists balance, transfer amount, extra charge and
                                                                                    // total on separate lines for the user to confirm.
                                                                                    textName.setText(getString(R.string.dmrmainbal) + " = " + balddmrint + "\n" + getString(R.string.dmrtfrchrg) + " = " + fnltransferamount + "\n" + getString(R.string.dmrcharg) + " = " + extracharge + "\n" + getString(R.string.dmrttlcharge) + " = " + chgdmrint);
                                                                                    textName.setMovementMethod(new ScrollingMovementMethod());
                                                                                    intro.setCancelable(false);
                                                                                    Button closebtn = (Button) intro.findViewById(R.id.BTN_OK1);
                                                                                    closebtn.setText(getString(R.string.btn_transfer));
                                                                                    closebtn.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            intro.dismiss();

                                                                                            {
                                                                                                // Only this button starts sending the parts; Cancel
                                                                                                // just closes the dialog.
                                                                                                methodTransfer(amount, countforloop, fnlsplitmsg, rid, rmob, bnknm, bnknmnew, accno, ifsc, imnft);
                                                                                            }
                                                                                        }
                                                                                    });

                                                                                    Button clsbtn = (Button) intro.findViewById(R.id.BTN_CANCEL1);
                                                                                    clsbtn.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            intro.dismiss();
                                                                                        }
                                                                                    });
                                                                                    intro.show();

                                                                                    System.out.println("value==0.7");
                                                                                } else {
                                                                                    getInfoDialog(getString(R.string.dmrballow) + "\n" + getString(R.string.dmrmainbal) + " = " + balddmrint + "\n" + getString(R.string.dmrtfrchrg) + " = " + fnltransferamount + "\n" + getString(R.string.dmrcharg) + " = " + extracharge + "\n" + getString(R.string.dmrttlcharge) + " = " + chgdmrint);
                                                                                }
                                                                            } else {
                                                                                // A balance of zero, or one that failed to parse and
                                                                                // stayed -1, shows the low-balance note.
                                                                                getInfoDialog(getString(R.string.dmrlowbal));
                                                                            }
                                                                        } else {
                                                                            getInfoDialog(getString(R.string.err_msg_common));
                                                                        }
                                                                    } else {
                                                                        getInfoDialog(getString(R.string.err_msg_common));
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(contfrgbenlist, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                                    getInfoDialog(getString(R.string.err_msg_common));
                                                                }
                                                                break;
                                                        }

                                                    }

                                                };

                                                public void run() {
                                                    try {
                                                        // The balance is asked for with the command text
                                                        // "Bal " plus the PIN, URL-encoded, together with
                                                        // the agent mobile and source ANDROID.
                                                        String message = "Bal " + AppUtils.RECHARGE_REQUEST_PIN;
                                                        String URL = new String("payhost.example/ReCharge/APIs.aspx?");
                                                        URL = "https://" + URL;
                                                        String urlParameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
                                                        urlParameters = urlParameters.replaceAll("<message>", URLEncoder.encode(message));
                                                        urlParameters = urlParameters.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                        String firsturl = URL + urlParameters;

                                                        res = CustomHttpClient.executeHttpGet(firsturl);
                                                        System.out.println("balancedmrrrr==" + res);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                        // A failed balance request leaves res empty, which
                                                        // lacks "Your Balance" and so shows the common
                                                        // error.
                                                        res = "";
                                                    }
                                                    System.out.println("res==" + res);
                                                    Message msg = Message.obtain();
                                                    msg.what = 2;
                                                    String fbString = "done";
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("text", fbString);
                                                    msg.setData(bundle);
                                                    messageHandler.sendMessage(msg);
                                                }
                                            };
                                            thread.start();
                                        }
                                    }

                                } else {
                                    getInfoDialog(getString(R.string.err_msg_common));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrgbenlist, e.getMessage(), Toast.LENGTH_LONG).show();
                                getInfoDialog(getString(R.string.err_msg_common));
                            }
                            break;
                    }

                }

            };

            public void run() {
                try {
                    // Charges are fetched once for 5000, reused for every full part, and once for
                    // the remainder; with countforloop 0 only the remainder is priced and res1
                    // stays empty.
                    for (int j = 0; j <= countforloop; j++) {
                        if (j != countforloop) {
                            if (j == 0) {
                                String urlParameterssplit1 = URLtoaccess.replaceAll("<amnt>", "5000");
                                try {
                                    res1 = CustomHttpClient.executeHttpGet(urlParameterssplit1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    res1 = "";
                                }
                            }
                        } else {
                            String urlParameterssplit1 = URLtoaccess.replaceAll("<amnt>", "" + amount);
                            try {
                                res = CustomHttpClient.executeHttpGet(urlParameterssplit1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                res = "";
                            }
                        }
                    }
                } catch (Exception e) {
                    // An unexpected failure clears both replies, so the handler's JSON parse fails
                    // and shows the common error.
                    res = "";
                    res1 = "";
                    e.printStackTrace();
                }
                System.out.println("res11==" + res);
                System.out.println("res22==" + res1);

                Message msg = Message.obtain();
                msg.what = 2;
                String fbString = "done";
                Bundle bundle = new Bundle();
                bundle.putString("text", fbString);
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            }
        };
        thread.start();

    }

    /**
     * Sends the parts of a split transfer in order on a worker thread: every part before the last
     * uses Amount 5000, the last uses in, and doRequestTransferbb does the waiting, the request,
     * the line and the final summary. bnknm carries the recipient name (benname), bnknmnew the
     * bank name (benbankname), and fnlMob is the summary header passed through.
     */
    private void methodTransfer(final int in, final int countforloop, final String fnlMob, final String rid, final String rmob, final String bnknm, final String bnknmnew, final String accno, final String ifsc, final String imnft) {


        // Reloads the agent mobile and PIN into AppUtils and reads the sender mobile that fills
        // sndrmobile.
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedpreferences.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedpreferences.getString("upinpref", "");
        final String tempmob = sharedpreferences.getString("valimob", "");

        // Stays on screen until every part, including the 10-second waits, has been sent.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgbenlist, "Transfer Money!!!", "Please Wait...");
        new Thread() {
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 2:
                            try {
                                // Runs countforloop+1 parts; for 12000 that is j = 0 and 1 at 5000
                                // and j = 2 at the 2000 remainder.
                                for (int j = 0; j <= countforloop; j++) {
                                    if (j != countforloop) {
                                        // The PIN fills both PinNo and pinnumber. The recipient,
                                        // bank, account, IFSC and service values are URL-encoded;
                                        // the agent and sender mobiles are not.
                                        String firsturl = "payhost.example/ReCharge/CBRMoneytransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benmobile=<benmob>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>";
                                        firsturl = firsturl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                        firsturl = firsturl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<validation_mobileno>", tempmob);
                                        firsturl = firsturl.replaceAll("<amnt>", "5000");
                                        firsturl = firsturl.replaceAll("<benid>", URLEncoder.encode(rid));
                                        firsturl = firsturl.replaceAll("<benmob>", URLEncoder.encode(rmob));
                                        firsturl = firsturl.replaceAll("<bennm>", URLEncoder.encode(bnknm));
                                        firsturl = firsturl.replaceAll("<bnknm>", URLEncoder.encode(bnknmnew));
                                        firsturl = firsturl.replaceAll("<accno>", URLEncoder.encode(accno));
                                        firsturl = firsturl.replaceAll("<ifsc>", URLEncoder.encode(ifsc));
                                        // imnft is "2" when IMPS was chosen and "1" otherwise, as
                                        // set by the proceed button.
                                        firsturl = firsturl.replaceAll("<imnft>", URLEncoder.encode(imnft));
                                        firsturl = "https://" + firsturl;

                                        try {
                                            // A failure in one part is logged and the loop goes on
                                            // with the next part.
                                            doRequestTransferbb(firsturl, fnlMob, j, countforloop, 5000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String firsturl = "payhost.example/ReCharge/CBRMoneytransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benmobile=<benmob>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>";
                                        firsturl = firsturl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                        firsturl = firsturl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<validation_mobileno>", tempmob);
                                        firsturl = firsturl.replaceAll("<amnt>", "" + in);
                                        firsturl = firsturl.replaceAll("<benid>", URLEncoder.encode(rid));
                                        firsturl = firsturl.replaceAll("<benmob>", URLEncoder.encode(rmob));
                                        firsturl = firsturl.replaceAll("<bennm>", URLEncoder.encode(bnknm));
                                        firsturl = firsturl.replaceAll("<bnknm>", URLEncoder.encode(bnknmnew));
                                        firsturl = firsturl.replaceAll("<accno>", URLEncoder.encode(accno));
                                        firsturl = firsturl.replaceAll("<ifsc>", URLEncoder.encode(ifsc));
                                        firsturl = firsturl.replaceAll("<imnft>", URLEncoder.encode(imnft));
                                        firsturl = "https://" + firsturl;

                                        try {
                                            doRequestTransferbb(firsturl, fnlMob, j, countforloop, in);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                            break;
                    }

                }

            };

            public void run() {
                int i = 0;
                // Waits about 300 ms in three 100 ms sleeps; an interrupt ends the wait early.
                while (i < 300) {
                    try {
                        sleep(100);
                        i += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Message msg = Message.obtain();
                msg.what = 2;
                String fbString = "done";
                Bundle bundle = new Bundle();
                bundle.putString("text", fbString);
                msg.setData(bundle);
                // the parts are sent here, off the UI thread (network calls and the wait between parts)
                messageHandler.handleMessage(msg);
            }
        }.start();
    }

    /**
     * Fetches ValidateCustomer for the sender mobile "valimob", saves the remitter id, pincode and
     * consumed limit to preferences, and refills benbeanlist with that sender's beneficiaries.
     * Called on first load, on the list tab, and after each add, verify, validate, delete or
     * transfer.
     */
    private void doRequest() throws Exception{

        final ProgressDialog pd = new ProgressDialog(contfrgbenlist);
        pd.setMessage("Getting Beneficiary List...");
        pd.show();

        Thread grpThread = new Thread() {
            String res = "";

            public void run() {

                // short delay before the request, which runs here, off the UI thread
                int waited = 0;
                // The 300 ms wait runs on the worker thread, so the UI thread is not held while it
                // lasts.
                while (waited < 300) {
                    try {
                        sleep(100L);
                        waited += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                String valdmob = sharedPrefsrr.getString("valimob","");

                // The agent mobile, PIN and sender mobile are inserted without URL encoding.
                String parameter = new String("paysvc.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>");

                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                parameter = "https://" + parameter;
                try {
                    // Any failure leaves res empty, which shows the common error and an empty
                    // list.
                    res = CustomHttpClient.executeHttpGet(parameter);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                Message grpresp = Message.obtain();
                grpresp.what = 2;

                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);

                responseHandler.sendMessage(grpresp);
            }
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch(msg.what){

                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:


                            System.out.println("res=="+res);
                            // Dismissed first, so the dialog closes whatever the reply holds.
                            pd.dismiss();

                            String result1 = "", message1 = "", data1 = "";
                            // Cleared before parsing, so a failed fetch shows an empty list; the
                            // adapter is rebuilt at the end in every case.
                            benbeanlist.clear();
                            if (res!=null && res.length()>0) {
                                res = "["+res+"]";
                                try	{
                                    JSONArray jArray = new JSONArray(res);
                                    // Reads message, Data.status and Data.Data. On a parse error
                                    // the toast shows, result1 stays empty, and the branch below
                                    // then toasts whatever message was read.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        message1 = jObject.getString("message").trim();
                                        jObject = jObject.getJSONObject("Data");
                                        result1 = jObject.getString("status");
                                        data1 = jObject.getString("Data");
                                    }
                                }catch (Exception e) {
                                    Toast.makeText(contfrgbenlist, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                if(result1.equalsIgnoreCase("True")) {
                                    // Data.Data is wrapped so its single object parses as an
                                    // array; beneficiary and remitter come back as JSON text for
                                    // the two parses below.
                                    data1 = "["+data1+"]";
                                    String beneficiary="",remitter="";
                                    try	{
                                        JSONArray jArray = new JSONArray(data1);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            beneficiary = jObject.getString("beneficiary").trim();
                                            remitter = jObject.getString("remitter").trim();

                                        }
                                    }catch (Exception e) {
                                        Toast.makeText(contfrgbenlist, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }


                                    try	{
                                        // remitter is parsed as an array and each entry's id,
                                        // pincode and consumed limit are committed, so with
                                        // several entries the last one wins. If it does not parse
                                        // as an array, the catch clears the saved remitter id and
                                        // pincode, which blocks adding, deleting and verifying
                                        // beneficiaries until a later fetch succeeds.
                                        JSONArray jArray = new JSONArray(remitter);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            String rmid = jObject.getString("id").trim();
                                            String pincode = jObject.getString("pincode").trim();
                                            String conslmt = jObject.getString("consumedlimit").trim();



                                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                                            SharedPreferences.Editor editor = sharedPrefs.edit();
                                            editor.putString("remitterId", rmid);
                                            editor.putString("remitpincode", pincode);
                                            editor.putString("consumedlmtpref", conslmt);
                                            // commit writes synchronously, so the new remitter id
                                            // is visible at once to the click handlers that read
                                            // "remitterId".
                                            editor.commit();

                                            textconsumedlimit.setText(conslmt);
                                            // The remaining limit stays the fixed text 25000
                                            // regardless of the consumed limit.
                                            textremaininglimit.setText("25000");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                                        SharedPreferences.Editor editor = sharedPrefs.edit();
                                        editor.putString("remitterId", "");
                                        editor.putString("remitpincode", "");
                                        editor.commit();
                                    }

                                    try	{
                                        // Each beneficiary needs all eight keys: one missing key
                                        // stops the loop, keeping the beneficiaries read before
                                        // it, and toasts the error.
                                        JSONArray jArray = new JSONArray(beneficiary);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            String is_verified = jObject.getString("status").trim();
                                            String recipient_id = jObject.getString("id").trim();
                                            String recipient_mobile = jObject.getString("mobile").trim();
                                            String recipient_name = jObject.getString("name").trim();
                                            String account = jObject.getString("account").trim();
                                            String ifsc = jObject.getString("ifsc").trim();
                                            String bank = jObject.getString("bank").trim();
                                            // last_success_imps becomes the bean's validated flag,
                                            // which the row shows as "Yes" when it is "1".
                                            String last_success_imps = jObject.getString("last_success_imps").trim();


                                            BencbyBean bb = new BencbyBean();
                                            bb.setIs_verified(is_verified);
                                            bb.setRecipient_id(recipient_id);
                                            bb.setRecipient_mobile(recipient_mobile);
                                            bb.setRecipient_name(recipient_name);
                                            bb.setAccount(account);
                                            bb.setBank(bank);
                                            bb.setIfsc(ifsc);
                                            bb.setValidated(last_success_imps);

                                            benbeanlist.add(bb);


                                        }
                                    }catch (Exception e) {
                                        Toast.makeText(contfrgbenlist, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    // Status other than "True" shows the service message and
                                    // leaves the list empty.
                                    Toast.makeText(contfrgbenlist, message1, Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }

                            // A new adapter is built over the refilled list even when parsing
                            // failed, so the screen matches benbeanlist.
                            adapterbb = new BenAdapter(contfrgbenlist, benbeanlist);

                            lvbenilist.setAdapter(adapterbb);
                            adapterbb.notifyDataSetChanged();

                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                }
            };
        };
        grpThread.start();


    }

    /**
     * Requires the host to be a BaseNavigationActivity; sets the toolbar title and hides both of
     * its tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.dmrtransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Adapter for the bank search dialog. translst11 is the list shown and translst1122 the full
     * list the filter searches; tapping a row selects that bank in the form and closes the dialog.
     */
    public class BankAdapterlstbb extends BaseAdapter {

        /**
         * A single field overwritten on each getView; the click listener captures the bean, not
         * the holder, so recycled views do not mix rows.
         */
        private ViewHolder holder;
        private List<BankBean> translst11;
        private List<BankBean> translst1122;
        private Context context;
        private LayoutInflater inflater;
        private Dialog bankDialog;
        private Filter fRecords;

        /**
         * bankDialog is kept so a row tap can close the dialog it lives in.
         */
        public BankAdapterlstbb(Context applicationsScreenActivity, List<BankBean> translst, List<BankBean> translstallbank, Dialog viewDialogbank){
            this.context            =   applicationsScreenActivity;
            this.translst11         =   translst;
            this.translst1122       =   translstallbank;
            this.bankDialog       =   viewDialogbank;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bank.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView ==null) {
                convertView                          =   inflater.inflate(R.layout.spinnertitle, parent,false);
                holder                               =   new ViewHolder();
                holder.row00                         =   (TextView)convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);

            } else {
                holder          =   (ViewHolder) convertView.getTag();
            }
            final BankBean bb = translst11.get(position);
            String varif = bb.getBankName();
            holder.row00.setText(varif);
            // Matches by bank name against the full cached list, so the spinner index is right
            // even when the shown list is filtered; every match moves the spinner and the IFSC
            // field, so with duplicate names the last one wins.
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String varif11 = bb.getBankName();
                    for(int i =0; i<AppUtils.allbanklist.size(); i++){
                        BankBean bbb = AppUtils.allbanklist.get(i);
                        String varif22 = bbb.getBankName();
                        String ifsc22 = bbb.getShortCode();
                        ifsc22 = ifsc22.trim();
                        if(varif22.equalsIgnoreCase(varif11)){
                            bankDialog.dismiss();
                            dmtspinbankbb.setSelection(i);
                            dmtedtifscbby.setText(""+ifsc22);
                        }
                    }
                }
            });
            return convertView;
        }


        public class ViewHolder {
            public TextView row00;
        }

        /**
         * Created on first use and reused for every later keystroke.
         */
        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();

            }
            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text===="+constraint);
                // Case-insensitive substring match on the bank name; a null or empty constraint
                // returns the full list.
                if (constraint != null && constraint.length() != 0) {

                    List<BankBean> fRecords = new ArrayList<BankBean>();
                    for (BankBean s : translst1122) {
                        if (s.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            fRecords.add(s);
                        }
                    }

                    results.values = fRecords;
                    results.count = fRecords.size();

                } else {
                    System.out.println("---------No need for filter--------");
                    List<BankBean> fRecords = translst1122;
                    results.values = fRecords;
                    results.count = fRecords.size();

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches swap in the results, so zero matches shows an empty list.
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BankBean>) results.values;
                    notifyDataSetChanged();

                } else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BankBean>) results.values;
                    notifyDataSetChanged();

                }

            }
        }
    }

    /**
     * Builds each beneficiary row with its delete, validate, verify and transfer actions.
     */
    public class BenAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BencbyBean> translst11;
        private ViewHolder holder;
        private Context context;

        /**
         * Keeps the given list itself; doRequest refills benbeanlist and then builds a new adapter
         * over it.
         */
        public BenAdapter(Context applicationsScreenActivity, List<BencbyBean> translst){
            this.context            =   applicationsScreenActivity;
            this.translst11         =   translst;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            public TextView row00;
            public TextView txtverify;
            public TextView txtvalidate;
            public Button btntransfer, btnvalidateacc, btnvarify;
            public ImageView imagedeletebene;

        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return translst11.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.benelistrowcby, parent,
                        false);
                holder = new ViewHolder();

                holder.txtverify = (TextView) convertView
                        .findViewById(R.id.txtverify);
                holder.txtvalidate = (TextView) convertView
                        .findViewById(R.id.txtvalidate);

                holder.row00 = (TextView) convertView
                        .findViewById(R.id.spinnerTarget1);

                holder.btntransfer = (Button) convertView
                        .findViewById(R.id.btntransfer);

                // btnvarify is the view with id btnvalidate and sends the verify OTP request;
                // btnvalidateacc sends the account validation.
                holder.btnvarify = (Button) convertView
                        .findViewById(R.id.btnvalidate);
                holder.btnvalidateacc = (Button) convertView
                        .findViewById(R.id.btnvalidateacc);

                holder.imagedeletebene = (ImageView) convertView
                        .findViewById(R.id.imagedeletebene);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Flags are read afresh on each bind: is_verified "1" hides the verify button and
            // validated "1" hides the validate button, whose text is still set for that state.
            final BencbyBean bb = this.translst11.get(position);


            String varstr = "";
            if (bb.getIs_verified().equalsIgnoreCase("1")) {
                varstr = "Yes";
                holder.btnvarify.setVisibility(View.GONE);
            } else {
                varstr = "No";
                holder.btnvarify.setVisibility(View.VISIBLE);
            }
            String validtstr = "";
            if (bb.getValidated().equalsIgnoreCase("1")) {
                validtstr = "Yes";
                holder.btnvalidateacc.setVisibility(View.GONE);
                holder.btnvalidateacc.setText(getString(R.string.revalidate));
            } else {
                validtstr = "No";
                holder.btnvalidateacc.setVisibility(View.VISIBLE);
                holder.btnvalidateacc.setText(getString(R.string.validatee));
            }
            holder.txtverify.setText(getString(R.string.txtvarifi) + varstr);
            holder.txtvalidate.setText(getString(R.string.txtvalidated) + validtstr);

            String accname = bb.getRecipient_name();


            bb.getRecipient_mobile();
            String bankname = bb.getBank();
            String accno = bb.getAccount();
            String ifsccd = bb.getIfsc();
            // Shows name, bank, account and IFSC; the recipient mobile read just above is not
            // shown.
            holder.row00.setText(getString(R.string.Info_Name) + accname + "\n" + getString(R.string.bank_name) + ": " + bankname + "\n" + getString(R.string.hint_bene_ac_no) + ": " + accno + "\n" + getString(R.string.hint_bene_ifsc) + ": " + ifsccd);

            // Delete takes two steps: DeleteBeneficiary starts it and, on status "True", an OTP
            // dialog collects the code for DeleteValidateBeneficiary, handled by
            // doRequestotpdeletebene. A saved remitter id is required.
            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up again by position at click time.
                    BencbyBean bb = BenAdapter.this.translst11.get(position);
                    final String rid = bb.getRecipient_id();
                    SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                    String rmid = sharedPrefsrr.getString("remitterId", "");
                    if (rmid.length() <= 0) {
                        Toast.makeText(contfrgbenlist, getString(R.string.err_remitter), Toast.LENGTH_SHORT).show();
                    } else {
                        // The remitter and beneficiary ids are URL-encoded; the agent mobile and
                        // PIN are not.
                        final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>");
                        String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                        strtmp = strtmp.replaceAll("<rmid>", URLEncoder.encode(rmid));
                        strtmp = strtmp.replaceAll("<benid>", URLEncoder.encode(rid));
                        String fnlpara1 = strtmp;
                        fnlpara1 = "https://" + strtmp;
                        final String fnlpara = fnlpara1;

                        hideKeyboard();

                        try {
                            // ProgressDialog.show already displays it; the handler dismisses it
                            // first.
                            final ProgressDialog progressDialog = ProgressDialog.show(contfrgbenlist, "Delete Beneficiary!!!", "Please Wait...");
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            new Thread() {
                                String res = "";

                                public void run() {
                                    try {
                                        res = CustomHttpClient.executeHttpGet(fnlpara);
                                    } catch (Exception e) {
                                        res = "";
                                        e.printStackTrace();
                                    }
                                    System.out.println("res==" + res);
                                    Message response = Message.obtain();
                                    response.what = 2;
                                    String text = "done";
                                    Bundle b = new Bundle();
                                    b.putString("text", text);
                                    response.setData(b);
                                    messageHandler.sendMessage(response);

                                }

                                private Handler messageHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);

                                        switch (msg.what) {
                                            case 2:
                                                progressDialog.dismiss();
                                                String msg1 = "";
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        // Reads message and Data.status; status other than
                                                        // "True" shows nothing, and a parse error toasts the
                                                        // message read so far.
                                                        JSONObject jo = new JSONObject(res);
                                                        msg1 = jo.getString("message").trim();
                                                        jo = jo.getJSONObject("Data");
                                                        String sttusres = jo.getString("status");
                                                        if (sttusres.equalsIgnoreCase("True")) {
                                                            {
                                                                // Non-cancelable, so it closes only through its
                                                                // cancel button or a successful delete.
                                                                final Dialog otpDialog = new Dialog(contfrgbenlist);
                                                                otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                                otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                LayoutInflater otpInflater = (LayoutInflater) contfrgbenlist.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                                final View otpView = otpInflater.inflate(R.layout.otp, null);
                                                                otpDialog.setContentView(otpView);
                                                                otpDialog.setCancelable(false);
                                                                otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                otpDialog.show();
                                                                final EditText edtotpinsms = (EditText) otpView.findViewById(R.id.edtotp);
                                                                Button btnotpsendresend = (Button) otpView.findViewById(R.id.btnotpsendresend);
                                                                Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
                                                                Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);
                                                                // The resend button is hidden in this flow.
                                                                btnotpsendresend.setVisibility(View.GONE);
                                                                btnotpsend.setOnClickListener(new OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        String strotp = edtotpinsms.getText().toString().trim();
                                                                        // An empty OTP is refused with a toast and the
                                                                        // dialog stays open.
                                                                        if (strotp.length() <= 0) {
                                                                            Toast.makeText(contfrgbenlist, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();
                                                                        } else {
                                                                            final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DeleteValidateBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>&OTP=<otp>");
                                                                            String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                                            strtmp = strtmp.replaceAll("<rmid>", rmid);
                                                                            strtmp = strtmp.replaceAll("<benid>", rid);

                                                                            strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                                            strtmp = strtmp.replaceAll("<otp>", strotp);

                                                                            String fnlpara = strtmp;
                                                                            fnlpara = "https://" + strtmp;

                                                                            try {
                                                                                hideKeyboard();
                                                                                // The OTP dialog is passed on so the result handler
                                                                                // can close it after a successful delete.
                                                                                doRequestotpdeletebene(fnlpara, otpDialog);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();

                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                                btnotpcancel.setOnClickListener(new OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        otpDialog.dismiss();
                                                                    }
                                                                });

                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Sends validatebeneficiary with the row's details and the sender mobile. Whatever the
            // outcome, the message is shown and the list is refetched so the validated flag
            // updates.
            holder.btnvalidateacc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                    final String valdmob = sharedPrefsrr.getString("valimob", "");
                    final BencbyBean bb22 = BenAdapter.this.translst11.get(position);
                    final String bbstr32 = bb22.getAccount();
                    final String bennm = bb22.getRecipient_name();
                    String rmob = bb22.getRecipient_mobile();
                    final String rid = bb22.getRecipient_id();
                    final String tempifsc = bb22.getIfsc();
                    final String bank = bb22.getBank();
                    // A recipient mobile shorter than 10 characters is replaced by the agent
                    // mobile.
                    if (rmob.length() <= 9) {
                        rmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                    }
                    // The template holds "<pinno>" twice, and replaceAll fills both PinNo and
                    // pinnno with the PIN.
                    final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&sndrMobileNo=<validation_mobileno>&BenName=<bennm>&RecipientId=<benid>&BenAccountNo=<accno>&BenIFSC=<ifsc>&benbankname=<bnknm>&benmobileno=<benmo>&pinnno=<pinno>");

                    String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    strtmp = strtmp.replaceAll("<validation_mobileno>", valdmob);
                    // Name, id and bank name are URL-encoded; account, IFSC and mobiles are
                    // inserted as stored.
                    strtmp = strtmp.replaceAll("<bennm>", URLEncoder.encode(bennm));
                    strtmp = strtmp.replaceAll("<benid>", URLEncoder.encode(rid));
                    strtmp = strtmp.replaceAll("<bnknm>", URLEncoder.encode(bank));
                    strtmp = strtmp.replaceAll("<accno>", bbstr32);
                    strtmp = strtmp.replaceAll("<ifsc>", tempifsc);
                    strtmp = strtmp.replaceAll("<benmo>", rmob);
                    String fnlpara1 = strtmp;
                    fnlpara1 = "https://" + strtmp;
                    final String fnlpara = fnlpara1;

                    hideKeyboard();

                    try {
                        final ProgressDialog progressDialog = ProgressDialog.show(contfrgbenlist, "Validate Account!!!", "Please Wait...");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        new Thread() {
                            String res = "";

                            public void run() {
                                try {
                                    res = CustomHttpClient.executeHttpGet(fnlpara);
                                } catch (Exception e) {
                                    res = "";
                                    e.printStackTrace();
                                }
                                System.out.println("res==" + res);
                                Message response = Message.obtain();
                                response.what = 2;
                                String text = "done";
                                Bundle b = new Bundle();
                                b.putString("text", text);
                                response.setData(b);
                                messageHandler.sendMessage(response);

                            }

                            private Handler messageHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    switch (msg.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            String msg1 = "";
                                            // An unparsable reply still shows a toast, with an
                                            // empty message.
                                            if (res != null && res.length() > 0) {
                                                try {
                                                    JSONObject jo = new JSONObject(res);
                                                    msg1 = jo.getString("message").trim();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                            // The screen returns to the list tab whether the
                                            // validation succeeded or not.
                                            txtlinerechargebb.setVisibility(View.VISIBLE);
                                            txtlinestvbb.setVisibility(View.INVISIBLE);
                                            lvbenilist.setVisibility(View.VISIBLE);
                                            scrollViewaddbene.setVisibility(View.GONE);

                                            txtlinetrbb.setVisibility(View.INVISIBLE);
                                            lvtranslist.setVisibility(View.GONE);
                                            try {
                                                hideKeyboard();

                                                doRequest();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }

                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Verify takes two steps: ResendOtp with the saved remitter id and pincode asks for an
            // OTP, and on status "True" the OTP dialog sends VerifyBeneficiary through
            // doRequestVarifybene. A saved remitter id is required.
            holder.btnvarify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BencbyBean bb22 = BenAdapter.this.translst11.get(position);
                    final String bbstr32 = bb22.getAccount();
                    String rmob = bb22.getRecipient_mobile();
                    final String rid = bb22.getRecipient_id();
                    final String tempifsc = bb22.getIfsc();
                    SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                    String rmid = sharedPrefsdd.getString("remitterId", "");
                    // The pincode is the one doRequest saved under "remitpincode".
                    String pincd = sharedPrefsdd.getString("remitpincode", "");
                    if (rmid.length() <= 0) {
                        Toast.makeText(contfrgbenlist, getString(R.string.err_remitter), Toast.LENGTH_SHORT).show();
                    } else {
                        if (rmid.length() <= 0) {
                            pincd = "123456";
                        }
                        // A recipient mobile shorter than 10 characters is replaced by the agent
                        // mobile.
                        if (rmob.length() <= 9) {
                            rmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                        }

                        String pincode = pincd;
                        final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/ResendOtp?MobileNo=<mobile_number>&PinNo=<pinno>&benmobilenumber=<benmob>&PinCode=<pincd>&RemId=<rmid>&BenId=<benid>&LastName=abc&FirstName=rty&AccountNo=<accno>&IFSC=<ifsc>");
                        String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                        strtmp = strtmp.replaceAll("<rmid>", URLEncoder.encode(rmid));
                        strtmp = strtmp.replaceAll("<benid>", URLEncoder.encode(rid));
                        strtmp = strtmp.replaceAll("<pincd>", pincode);
                        strtmp = strtmp.replaceAll("<accno>", bbstr32);
                        strtmp = strtmp.replaceAll("<ifsc>", tempifsc);
                        strtmp = strtmp.replaceAll("<benmob>", rmob);
                        String fnlpara1 = strtmp;
                        fnlpara1 = "https://" + strtmp;
                        final String fnlpara = fnlpara1;
                        hideKeyboard();

                        try {

                            final ProgressDialog progressDialog = ProgressDialog.show(contfrgbenlist, "Sending Request!!!", "Please Wait...");
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            new Thread() {
                                String res = "";

                                public void run() {
                                    try {
                                        res = CustomHttpClient.executeHttpGet(fnlpara);
                                    } catch (Exception e) {
                                        res = "";
                                        e.printStackTrace();
                                    }
                                    System.out.println("res==" + res);
                                    Message response = Message.obtain();
                                    response.what = 2;
                                    String text = "done";
                                    Bundle b = new Bundle();
                                    b.putString("text", text);
                                    response.setData(b);
                                    messageHandler.sendMessage(response);

                                }

                                private Handler messageHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);

                                        switch (msg.what) {
                                            case 2:
                                                progressDialog.dismiss();
                                                String msg1 = "";
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        JSONObject jo = new JSONObject(res);
                                                        msg1 = jo.getString("message").trim();
                                                        jo = jo.getJSONObject("Data");
                                                        String messageresp = jo.getString("status");

                                                        // Status other than "True" shows nothing; a parse
                                                        // error toasts the message read so far.
                                                        if (messageresp.equalsIgnoreCase("True")) {
                                                            final Dialog otpDialog = new Dialog(contfrgbenlist);
                                                            otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            LayoutInflater otpInflater = (LayoutInflater) contfrgbenlist.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                            final View otpView = otpInflater.inflate(R.layout.otp, null);
                                                            otpDialog.setContentView(otpView);
                                                            otpDialog.setCancelable(false);
                                                            otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                            otpDialog.show();
                                                            final EditText edtotpinsms = (EditText) otpView.findViewById(R.id.edtotp);
                                                            Button btnotpsendresend = (Button) otpView.findViewById(R.id.btnotpsendresend);
                                                            Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
                                                            Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);
                                                            btnotpsendresend.setVisibility(View.GONE);
                                                            btnotpsend.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    String strotp = edtotpinsms.getText().toString().trim();
                                                                    if (strotp.length() <= 0) {
                                                                        Toast.makeText(contfrgbenlist, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/VerifyBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>&otp=<otp>");


                                                                        String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                                        strtmp = strtmp.replaceAll("<rmid>", rmid);
                                                                        strtmp = strtmp.replaceAll("<benid>", rid);

                                                                        strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                                        strtmp = strtmp.replaceAll("<otp>", strotp);
                                                                        String fnlpara = strtmp;
                                                                        fnlpara = "https://" + strtmp;

                                                                        try {
                                                                            hideKeyboard();
                                                                            // The OTP dialog is passed on so it can be closed
                                                                            // after a successful verify.
                                                                            doRequestVarifybene(fnlpara, otpDialog);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();

                                                                        }
                                                                    }
                                                                }
                                                            });
                                                            btnotpcancel.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    otpDialog.dismiss();
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }

                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // A transfer starts by asking BankIMPS whether the beneficiary's bank supports IMPS.
            // Only the answer "true" leads to the dialog with the transfer button; any other
            // answer, or a failed request, shows a plain info dialog without one.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BencbyBean bb2 = BenAdapter.this.translst11.get(position);
                    final String impsBankName = bb2.getBank().trim();

                    SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                    // Reloads the agent mobile and PIN from preferences before building the URL.
                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("unmaepref", "");
                    AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("upinpref", "");
                    String parameter4 = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/BankIMPS?BankName=<bknm>&MobileNo=<mobile_number>&PinNo=<pinno>");
                    String strtmp = parameter4.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    strtmp = strtmp.replaceAll("<bknm>", URLEncoder.encode(impsBankName));
                    String fnlpara1 = strtmp;
                    fnlpara1 = "https://" + strtmp;
                    final String fnlpara = fnlpara1;
                    try {
                        hideKeyboard();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // These captured values flow through the amount and PIN dialogs into the
                    // charge check and the transfer.
                    BencbyBean bb22 = BenAdapter.this.translst11.get(position);
                    final String bbstr12 = bb22.getRecipient_name();
                    final String bbstr22 = bb22.getBank();
                    final String bbstr32 = bb22.getAccount();
                    final String bbstr42 = bb22.getIfsc();
                    String rmob = bb22.getRecipient_mobile();
                    final String rid = bb22.getRecipient_id();

                    final ProgressDialog progressDialog = new ProgressDialog(contfrgbenlist);
                    progressDialog.setMessage("Checking IMPS Status...");
                    progressDialog.show();
                    new Thread() {
                        String res = "";

                        public void run() {
                            try {
                                res = CustomHttpClient.executeHttpGet(fnlpara);
                            } catch (Exception e) {
                                res = "";
                                e.printStackTrace();
                            }
                            System.out.println("res==" + res);
                            Message response = Message.obtain();
                            response.what = 2;
                            String text = "done";
                            Bundle b = new Bundle();
                            b.putString("text", text);
                            response.setData(b);
                            messageHandler.sendMessage(response);

                        }

                        private Handler messageHandler = new Handler() {

                            // Shows the IMPS note with a transfer button that opens the amount
                            // dialog; Cancel only closes it. Defined inside the handler so it runs
                            // on the UI thread with the row's captured details.
                            private void getInfoDialogTransfer(String ntimps) {
                                final Dialog dialog = new Dialog(contfrgbenlist);
                                dialog.getWindow();
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.customdialog);
                                dialog.getWindow().setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);

                                TextView texttitle = (TextView) dialog
                                        .findViewById(R.id.textViewtitle1);
                                texttitle.setText(getString(R.string.R_DMR_txn));

                                TextView textmsg = (TextView) dialog
                                        .findViewById(R.id.textViewmsg1);
                                textmsg.setText(ntimps);
                                textmsg.setMovementMethod(new ScrollingMovementMethod());
                                dialog.setCancelable(false);
                                final Button buttonOK = (Button) dialog
                                        .findViewById(R.id.BTN_OK1);
                                buttonOK.setText(getString(R.string.btn_transfer));
                                buttonOK.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Closes the note; the new local dialog declared below is
                                        // the amount dialog.
                                        dialog.dismiss();

                                        final Dialog dialog = new Dialog(contfrgbenlist);
                                        dialog.getWindow();
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.frgmntdmttransfercby);
                                        dialog.getWindow().setLayout(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        dialog.setCancelable(false);
                                        final TextView textbankdet = (TextView) dialog
                                                .findViewById(R.id.textbankdet);
                                        final EditText dmtedtamnt = (EditText) dialog
                                                .findViewById(R.id.dmtedtamnt);
                                        Button dmtbtntfrdmrcharge = (Button) dialog
                                                .findViewById(R.id.dmtbtntfrdmrcharge);
                                        Button dmtbtntfrproceed = (Button) dialog
                                                .findViewById(R.id.dmtbtntfrproceed);
                                        Button dmtbtntfrcancel = (Button) dialog
                                                .findViewById(R.id.dmtbtntfrcancel);

                                        final RadioButton radioButtonimps = (RadioButton) dialog
                                                .findViewById(R.id.radioButtonimps);
                                        final RadioButton radioButtonneft = (RadioButton) dialog
                                                .findViewById(R.id.radioButtonneft);
                                        final TextView tv_noteneft = (TextView) dialog
                                                .findViewById(R.id.tv_noteneft);

                                        // Lists name, bank, account and IFSC so the user can check
                                        // the beneficiary before entering an amount.
                                        textbankdet
                                                .setText(getString(R.string.Info_Name)+" "
                                                        + bbstr12
                                                        + "\n"
                                                        + getString(R.string.bank_name)
                                                        + ": "
                                                        + bbstr22
                                                        + "\n"
                                                        + getString(R.string.account_no)
                                                        + ": "
                                                        + bbstr32
                                                        + "\n"
                                                        + getString(R.string.hint_bene_ifsc)
                                                        + ": "
                                                        + bbstr42);
                                        radioButtonimps
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        tv_noteneft.setVisibility(View.GONE);
                                                    }
                                                });
                                        // Choosing NEFT shows its note; IMPS hides it.
                                        radioButtonneft
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        tv_noteneft.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                        // The charge button prices the typed amount as one
                                        // request, for display only; text that is not a positive
                                        // whole number is refused.
                                        dmtbtntfrdmrcharge
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        final String amntdmt = dmtedtamnt.getText()
                                                                .toString().trim();
                                                        int amtint = 0;
                                                        try {
                                                            amtint = Integer.parseInt(amntdmt);
                                                        } catch (Exception e) {
                                                        }
                                                        if (amtint <= 0) {
                                                            Toast.makeText(
                                                                    contfrgbenlist,
                                                                    getString(R.string.invalidamount),
                                                                    Toast.LENGTH_LONG).show();
                                                        } else {
                                                            SharedPreferences sharedPrefs = PreferenceManager
                                                                    .getDefaultSharedPreferences(contfrgbenlist);
                                                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs
                                                                    .getString("unmaepref", "");
                                                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs
                                                                    .getString("upinpref", "");
                                                            final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>");
                                                            String strtmp = parameter.replaceAll(
                                                                    "<mobile_number>",
                                                                    AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                    .replaceAll("<pinno>",
                                                                            AppUtils.RECHARGE_REQUEST_PIN)
                                                                    .replaceAll("<amnt>", amntdmt);

                                                            String fnlpara1 = strtmp;
                                                            fnlpara1 = "https://" + strtmp;

                                                            try{
                                                                hideKeyboard();
                                                                doRequestDMRCHARGE(fnlpara1);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(
                                                                        contfrgbenlist,
                                                                        getString(R.string.err_msg_common),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                            }
                                                        }
                                                    }
                                                });


                                        dmtbtntfrproceed
                                                .setOnClickListener(new OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            hideKeyboard();
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                        // Clears the previous summary, so
                                                        // doRequestTransferbb sees an empty list for the
                                                        // first part.
                                                        splitlist.clear();
                                                        String impsneft = "1";
                                                        // IMPS selected gives service "2"; otherwise "1".
                                                        if (radioButtonimps.isChecked()) {
                                                            impsneft = "2";
                                                        } else {
                                                            impsneft = "1";
                                                        }
                                                        final String fnlimpsneft = impsneft;

                                                        String amntdmt = dmtedtamnt.getText()
                                                                .toString().trim();
                                                        int amtint = 0;
                                                        try {
                                                            amtint = Integer.parseInt(amntdmt);
                                                        } catch (Exception e2) {
                                                        }


                                                        // Non-numeric, zero or negative input leaves amtint
                                                        // at or below 0 and is refused.
                                                        if (amtint <= 0) {
                                                            Toast.makeText(
                                                                    contfrgbenlist,
                                                                    getString(R.string.invalidamount),
                                                                    Toast.LENGTH_LONG).show();
                                                        } else {
                                                            final int amtint100 = amtint;
                                                            int amtint1 = amtint;
                                                            int countforloop = 0;
                                                            try {
                                                                // A fixed limit of 25000: larger amounts are refused
                                                                // before any splitting.
                                                                int remainlmtint = Integer.parseInt("25000");
                                                                if (remainlmtint < amtint1) {
                                                                    Toast.makeText(
                                                                            contfrgbenlist,
                                                                            getString(R.string.remainlimit),
                                                                            Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }
                                                            } catch (Exception e3) {
                                                            }

                                                            // count the full 5000 chunks and keep the remainder in amtint1
                                                            try {
                                                                // For 12000: 7000 after the first cut (count 1),
                                                                // 2000 after the loop (count 2), giving two parts of
                                                                // 5000 and a last part of 2000. 10000 gives one 5000
                                                                // and a last 5000; anything up to 5000 gives count 0
                                                                // and one part.
                                                                System.out.println(amtint1 + "==" + countforloop);
                                                                if (amtint1 > 5000) {
                                                                    amtint1 = amtint1 - 5000;
                                                                    countforloop = countforloop + 1;
                                                                    System.out.println(amtint1 + "==" + countforloop);
                                                                    while (amtint1 > 5000) {
                                                                        amtint1 = amtint1 - 5000;
                                                                        countforloop = countforloop + 1;
                                                                        System.out.println(amtint1 + "==" + countforloop);
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                            }

                                                            try {
                                                                hideKeyboard();
                                                            } catch (Exception e1) {
                                                                e1.printStackTrace();
                                                            }


                                                            SharedPreferences sharedPrefsyy = PreferenceManager.getDefaultSharedPreferences(contfrgbenlist);
                                                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsyy.getString("unmaepref", "");
                                                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsyy.getString("upinpref", "");
                                                            final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>");
                                                            // The URL keeps its "<amnt>" placeholder on purpose;
                                                            // doRequestDMRCHARGEstring1 fills it with 5000 and
                                                            // with the remainder.
                                                            String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                                                            String fnlpara1 = strtmp;
                                                            fnlpara1 = "https://" + strtmp;
                                                            final String parameterere = fnlpara1;

                                                            final int amtint13 = amtint1;
                                                            System.out.println(amtint1 + "*==*" + countforloop);

                                                            final int countforloop1 = countforloop;
                                                            // Header of the summary shown after the last part,
                                                            // carrying the whole amount.
                                                            final String fnlsplitmsg = getString(R.string.tfrttlamnt) + " = " + amtint;


                                                            // Closes the amount dialog; the local dialog
                                                            // declared next is the PIN dialog.
                                                            dialog.dismiss();


                                                            final Dialog dialog = new Dialog(contfrgbenlist);
                                                            dialog.getWindow();
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setContentView(R.layout.dmrtransferpin);
                                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                            dialog.setCancelable(false);
                                                            final EditText edttrfpin = (EditText) dialog.findViewById(R.id.edttrfpin);
                                                            Button btntrfoutokpin = (Button) dialog.findViewById(R.id.btntrfoutokpin);
                                                            Button btntrfoutcancelpin = (Button) dialog.findViewById(R.id.btntrfoutcancelpin);
                                                            dialog.show();


                                                            btntrfoutokpin.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {

                                                                    String pinn = edttrfpin.getText().toString().trim();
                                                                    // The typed PIN must match the stored agent PIN,
                                                                    // ignoring case; a mismatch keeps the dialog open.
                                                                    if (!pinn.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                                                                        Toast.makeText(contfrgbenlist, getString(R.string.hintentrpin), Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        dialog.dismiss();
                                                                        try {
                                                                            // Passes the remainder, the count of full parts, the
                                                                            // summary header, beneficiary id and mobile, name,
                                                                            // bank, account, IFSC, the whole amount and the
                                                                            // service code.
                                                                            doRequestDMRCHARGEstring1(parameterere, amtint13, countforloop1, fnlsplitmsg, rid, rmob, bbstr12, bbstr22, bbstr32, bbstr42, amtint100, fnlimpsneft);
                                                                        } catch (Exception e1) {
                                                                            e1.printStackTrace();
                                                                        }
                                                                    }


                                                                }
                                                            });

                                                            btntrfoutcancelpin.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                }
                                                            });


                                                        }
                                                    }
                                                });
                                        dmtbtntfrcancel.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                                final Button buttonCancel = (Button) dialog
                                        .findViewById(R.id.BTN_CANCEL1);
                                buttonCancel.setText(getString(R.string.cancel));
                                buttonCancel.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();


                            }

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                switch (msg.what) {
                                    case 2:
                                        String bankimps = "";
                                        progressDialog.dismiss();
                                        // Returns if the fragment was detached during the request.
                                        if (!isAdded()) return;
                                        try {
                                            // Any reply without an "IMPS" value leaves bankimps
                                            // empty, which counts as not supported.
                                            JSONObject jsonObject = new JSONObject(res);
                                            bankimps = jsonObject.getString("IMPS");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bankimps.equalsIgnoreCase("true")) {
                                            String ntimps1 = "" + impsBankName + " " + getString(R.string.impswork);
                                            getInfoDialogTransfer(ntimps1);
                                        } else {
                                            String ntimps2 = "" + impsBankName + " " + getString(R.string.impsnotwork);
                                            getInfoDialog(ntimps2);
                                        }

                                        break;

                                    default:
                                        break;
                                }
                            }
                        };
                    }.start();
                }
            });

            return convertView;
        }

    }

	/**
	 * Adapter for transaction rows: each shows the formatted details, a print tick, a receipt
	 * button and a status-check button, with transTargetyty visible only for successful entries.
	 */
	public class TransAdapter extends BaseAdapter {
		private ViewHolder holder;
		private Context context;
		private List<DMTTransBean> translst11;
		private LayoutInflater inflater;
		
		public TransAdapter(Context homeScreenActivity,
                            List<DMTTransBean> translst) {
			context = homeScreenActivity;
			translst11 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.transrowdmt, parent,
						false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
				holder.transTargetyty=(LinearLayout) convertView.findViewById(R.id.transTargetyty); 
				holder.imagechkst=(ImageView) convertView.findViewById(R.id.imagechkst);
				holder.imagerefund=(ImageView) convertView.findViewById(R.id.imagerefund);
				holder.imageprintrec=(ImageView) convertView.findViewById(R.id.imageprintrec);
				holder.checkboxprint=(CheckBox) convertView.findViewById(R.id.checkboxprint);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final DMTTransBean bb=translst11.get(position);
			// Missing fields default to "NA" in doRequestTrans, so upper-casing never meets a null
			// from that parse.
			String bbstr1=bb.getRecipient_name().toUpperCase();
			String bbstr2=bb.getRecipient_mobile();
			String bbstr3=bb.getBankName().toUpperCase();
			String bbstr30=bb.getCreatedDate();
			String bbstr4=bb.getIfsc().toUpperCase();
			String bbstr5=bb.getAccountno();
			String bbstr6=bb.getServiceName().toUpperCase();
			String bbstr7=bb.getAmount();
			String bbstr8=bb.getRechargeId();
			String bbstr9=bb.getTransactionId();
			String bnkref=bb.getBankRefrenceNo();

			// Map the transaction status code to its display text
			String finalst="Unknown";
			// Codes: 7 Success, 6 Fail, 5 Response Awaited/Initiated, 3 Refund Pending, 4
			// Refunded, empty Request Rejected; any other code stays "Unknown".
			final String stid=bb.getTransactionStatus();
			if(stid.equalsIgnoreCase("7")){
				finalst="Success";
			}else if(stid.equalsIgnoreCase("6")){
				finalst="Fail";
			}else if(stid.equalsIgnoreCase("5")){
				finalst="Response Awaited/Initiated";
			}else if(stid.equalsIgnoreCase("3")){
				finalst="Refund Pending";
			}else if(stid.equalsIgnoreCase("4")){
				finalst="Refunded";
			}else if(stid.equalsIgnoreCase("")){
				finalst="Request Rejected";
			}


			// The refund image is hidden on every row.
			holder.imagerefund.setVisibility(View.GONE);
	
			// transTargetyty is shown only for rows whose status text is Success.
			if(finalst.equalsIgnoreCase("Success")){
				holder.transTargetyty.setVisibility(View.VISIBLE);
			}else{
				holder.transTargetyty.setVisibility(View.GONE);
			}
	
			// Strip a "/Date(millis)/" wrapper and format the timestamp
			String ndt=bbstr30.replace("\\", "").replace("/", "").replace("Date", "")
					.replace("(", "").replace(")", "").replace(" ", "").trim();
			// Same rule as the receipt: longer than 8 characters is read as epoch milliseconds,
			// otherwise the stripped text is shown.
			if(ndt.length()>8) {
				try {
					DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					long dtlng = Long.parseLong(ndt);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dtlng);

					ndt = formatter.format(calendar.getTime());
				} catch (Exception e) {

				}
			}
			// Rendered as HTML so the labels show in blue; field values are inserted as they are.
			holder.row00.setText(Html.fromHtml(""+ndt
					+ "<br><font color=#0000ff>Status: </font>"+finalst
					+ "<br><font color=#0000ff>Amount: </font>"+bbstr7
					+ "<br><font color=#0000ff>Name: </font>"+bbstr1
					+ "<br><font color=#0000ff>Mobile: </font>"+bbstr2
					+ "<br><font color=#0000ff>Bank: </font>"+bbstr3+" ("+bbstr4+")" +
					"<br><font color=#0000ff>Acc: </font>"+bbstr5+" ("+bbstr6+")"+
					"<br><font color=#0000ff>RechargeId: </font>"+bbstr8+
					"<br><font color=#0000ff>TransactionId: </font>"+bbstr9+
					"<br><font color=#0000ff>BankRefrenceNo: </font>"+bnkref));


			// Flips the print flag on this row's bean; the receipt button gathers every bean whose
			// flag is set.
			holder.checkboxprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("tick on print=="+position);
					boolean tickyn=bb.isPrintyesno();
					System.out.println("tick on print==="+tickyn);
					if(tickyn){
						bb.setPrintyesno(false);
						translst11.get(position).setPrintyesno(false);
						notifyDataSetChanged();
					}else{
						bb.setPrintyesno(true);
						translst11.get(position).setPrintyesno(true);
						notifyDataSetChanged();
					}
				}
			});

			holder.imageprintrec.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					// The tapped row must itself be ticked; otherwise a hint is shown and nothing
					// is printed.
					boolean tickynforthis=bb.isPrintyesno();

					if(tickynforthis){

						List<DMTTransBean> tcklst=new ArrayList<>();
						for(int i=0;i<translst11.size();i++){
							DMTTransBean bbyn=translst11.get(i);
							boolean tickyn=bbyn.isPrintyesno();
							if(tickyn){
								tcklst.add(bbyn);
							}
						}
						System.out.println("ynprnt=="+tcklst.size());

						if(tcklst.size()>0){
							// All ticked transactions must belong to the same beneficiary
							int vari=0;
							// The total adds each ticked amount that parses as a whole number; an
							// amount such as "100.50" adds nothing.
							int ttlamnt=0;
							String mobbb="";
							for(int i=0;i<tcklst.size();i++){
								DMTTransBean tickedBean=tcklst.get(i);
								String bbstr7p0=tickedBean.getAmount().trim();
								try{
									int amount=Integer.parseInt(bbstr7p0);
									ttlamnt=ttlamnt+amount;
								}catch(Exception e){}

								// Every ticked row from the second on is compared with the first
								// on name, mobile, bank, IFSC and account, ignoring case; each
								// mismatch raises vari.
								DMTTransBean bbyn1=tcklst.get(0);
								String bbstr1p=bbyn1.getRecipient_name().toUpperCase();
								String bbstr2p=bbyn1.getRecipient_mobile();
								mobbb=""+bbstr2p;
								String bbstr3p=bbyn1.getBankName().toUpperCase();
								String bbstr4p=bbyn1.getIfsc().toUpperCase();
								String bbstr5p=bbyn1.getAccountno();
								if(i>0){
									DMTTransBean bbyn10=tcklst.get(i);
									String bbstr1p0=bbyn10.getRecipient_name().toUpperCase();
									String bbstr2p0=bbyn10.getRecipient_mobile();
									String bbstr3p0=bbyn10.getBankName().toUpperCase();
									String bbstr4p0=bbyn10.getIfsc().toUpperCase();
									String bbstr5p0=bbyn10.getAccountno();

									if(bbstr1p.equalsIgnoreCase(bbstr1p0)&&
											bbstr2p.equalsIgnoreCase(bbstr2p0)&&
												bbstr3p.equalsIgnoreCase(bbstr3p0)&&
													bbstr4p.equalsIgnoreCase(bbstr4p0)&&
														bbstr5p.equalsIgnoreCase(bbstr5p0))
													{

									}else{
										vari++;
									}
								}
							}
							if(vari>0){
								System.out.println("wrong something trans=="+vari);
								// With any mismatch no receipt is drawn.
								Toast.makeText(contfrgbenlist, getString(R.string.errtxn), Toast.LENGTH_LONG).show();
							}else{
								System.out.println("ttlamnt=="+ttlamnt);
								System.out.println("tcklst.size()=="+tcklst.size());

								// File name is "DMR", the first ticked row's mobile and a
								// ddMMyyyy_hhmmss stamp (12-hour clock); it goes under
								// PayServiceData/ReceiptFolder on external storage.
								SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
								String finaldt = df.format(new Date());
								String filenm="DMR"+mobbb+"_"+finaldt+".pdf";

								String extStorageDirectoryMain=Environment.getExternalStorageDirectory().toString();
								File folder = new File(extStorageDirectoryMain+"/PayServiceData");
								// mkdir makes one level only, so the parent is created first;
								// either call does nothing if the folder exists.
								folder.mkdir();

								String extStorageDirectory=Environment.getExternalStorageDirectory().toString()+"/PayServiceData";
								File folder1 = new File(extStorageDirectory+"/ReceiptFolder");
								folder1.mkdir();
								try {
									generatePDFFile(extStorageDirectory+"/ReceiptFolder"+"/"+filenm,tcklst,ttlamnt);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}

					}else{
						Toast.makeText(contfrgbenlist, getString(R.string.printhint), Toast.LENGTH_LONG).show();
					}
				}
			});


			// Sends StatusCheck for the row's RechargeId; the handler refetches the transaction
			// list and shows the reply's "Message" field, or the raw reply when that field is
			// missing or empty.
			holder.imagechkst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String rechargeId=bb.getRechargeId();

					// An empty RechargeId is refused with a toast and no request.
					if(rechargeId.length()<=0){
						Toast.makeText(contfrgbenlist, getString(R.string.errorrechid), Toast.LENGTH_LONG).show();
					}else{
						String parameter = new String("payservice.example/ReCharge/CBRMoneytransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&RechargeId=<rid>");
						parameter = parameter.replaceAll("<rid>", URLEncoder.encode(rechargeId));
						parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
						parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						parameter = "https://" + parameter;
						final String fnlurl=parameter;

						hideKeyboard();
						final ProgressDialog progressDialog=ProgressDialog.show(contfrgbenlist,
								"Check Status!!!","Please Wait...");
						progressDialog.setMessage("Please Wait...");
						progressDialog.show();

						new Thread()
						{
							String res="";
							@Override
							public void run()
							{
								try
								{
									res = CustomHttpClient
											.executeHttpGet(fnlurl);
								} catch (Exception e)
								{
									res = "";
									e.printStackTrace();
								}
								System.out.println("res==" + res);

								Message grpresp = Message.obtain();
								grpresp.what = 2;
								String grptext ="done";
								Bundle b = new Bundle();
								b.putString("text", grptext);
								grpresp.setData(b);
								responseHandler.sendMessage(grpresp);
							}


							private Handler responseHandler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
										case 2:
											progressDialog.dismiss();
											// Returns if the fragment was detached while the
											// status was fetched.
											if (!isAdded()) return;
											String messg="";
											if (res != null && res.length() > 0) {
												try {
													// This reply uses the capitalised key "Message",
													// unlike the lowercase "message" of the other
													// replies.
													JSONObject obj = new JSONObject(res);
													messg = obj.getString("Message").trim();
												} catch (Exception e) {
													e.printStackTrace();
												}



												try {

													 hideKeyboard();

													// The refetch starts before the dialog opens, so its
													// progress dialog and the message dialog show
													// together.
													doRequestTrans();
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
												}
												getInfoDialog(messg.length() > 0 ? messg : res);
											}else{

												// An empty reply shows the common error and leaves
												// the transaction list as it was.
												getInfoDialog(getString(R.string.err_msg_common));

											}


										default:
											break;
									}
								}
							};

						}.start();

					}

				}
			});
			
			return convertView;
		}

		public  class ViewHolder {
			public CheckBox checkboxprint;
			public TextView row00;
			public LinearLayout transTargetyty;
			public ImageView imagechkst,imagerefund,imageprintrec;
		}
		
	}

	/**
	 * Fetches the bank list for the agent, caches it in AppUtils.allbanklist with a "Select Bank"
	 * placeholder first, and sets the spinner adapter; loadBanks runs it only when the cache is
	 * empty.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response;
			try {
				String parameter = new String("payservice.example/ReCharge/CBRMoneytransfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>");
				parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				parameter = "https://" + parameter;
				String res = CustomHttpClient.executeHttpGet(parameter);
				response = res.toString();
			} catch (Exception e) {
				// Any failure returns an empty string, which onPostExecute wraps to "[]" and so
				// reports the common error.
				response = "";
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Wrapped so the single reply object parses as a one-element array.
			String s = "[" + result + "]";
			String result1 = "";
			String msg1="";
			String data1="";
			if (s != null && s.length() > 0) {
				try {
					JSONArray ja = new JSONArray(s);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						result1 = jo.getString("status").trim();
						msg1 = jo.getString("message").trim();
						// Reads status, message and data at the top level; the text of data is
						// parsed again as an array below.
						data1 = jo.getString("data").trim();
					}
				} catch (Exception e) {
					result1 = "";
					// A parse failure shows the raw wrapped reply.
					Toast.makeText(contfrgbenlist, s, Toast.LENGTH_LONG).show();
				}
			} else {
				result1 = "";
				Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
			}

			if (result1.equalsIgnoreCase("True")) {
				try {
					// The placeholder at index 0 has an empty short code, so spinner positions
					// line up with list indexes and choosing it clears the IFSC field.
					AppUtils.allbanklist.clear();
					BankBean bb1=new BankBean();
					bb1.setBankName("Select Bank");
					bb1.setShortCode("");
					AppUtils.allbanklist.add(bb1);
					JSONArray ja = new JSONArray(data1);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BankBean bb = new BankBean();
						// Each bank's short code comes from "branch_ifsc"; that is what the
						// spinner listener copies into the IFSC field.
						String bankName=jo.getString("bank_name").trim();
						String shortCode=jo.getString("branch_ifsc").trim();
						bb.setBankName(bankName);
						bb.setShortCode(shortCode);
						AppUtils.allbanklist.add(bb);
					}
				} catch (Exception e) {
					// A failure partway keeps the placeholder and the banks read so far, and the
					// adapter is still set.
					Toast.makeText(contfrgbenlist, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				BankAdapter adapter = new BankAdapter(contfrgbenlist,
						R.layout.spinner, AppUtils.allbanklist);
				dmtspinbankbb.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (result1.equalsIgnoreCase("False")) {
				// Status "False" shows the service message and leaves the cache as it was.
				Toast.makeText(contfrgbenlist, "" + msg1, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(contfrgbenlist, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
			}
		}
	}
}
