/*
 * Runs the electricity bill-payment screen: it fills an operator spinner from parallel label, icon
 * and lookup-code arrays, and shows or hides the extra input rows each operator needs. The
 * customer-info button sends a GET on a background thread and hands the JSON reply to a
 * main-thread Handler, which shows the bill in a dialog and pre-fills the name and amount fields.
 * The proceed button validates the form and builds a space-separated payment command ending with
 * the stored PIN. After the user confirms, doRequest sends that command with the stored mobile
 * number and shows the server's reply text. The static context set in onCreateView is shared by
 * the listeners, the dialogs and the static hideKeyboard, so it must be set before methodEle runs.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.CustomAdapter;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host drives this fragment through the BaseFragment contract, and setToolbarForFragment at
 * the bottom is its hook for the toolbar.
 */
public class UtilityOpFragmentEle extends BaseFragment {

    private String TAG = "DthFragment";

    /**
     * Set in onCreateView before methodEle runs, because every findViewById in methodEle goes
     * through this view.
     */
    private View rootView;


    /**
     * Puts the given text into the fragment's arguments under the key "msg", so it is available
     * through getArguments() after the framework recreates the fragment.
     */
    public static UtilityOpFragmentEle newInstance(String text) {

        UtilityOpFragmentEle f = new UtilityOpFragmentEle();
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

        // Passing false for attachToRoot returns the inflated layout unattached, because the
        // fragment manager adds it to the container itself.
        rootView = inflater.inflate(R.layout.fragmentutilityele, container, false);
        ButterKnife.bind(this, rootView);
        AppUtils.position = 3;
        // Must be assigned before methodEle, since both methodEle and the static hideKeyboard read
        // this shared context.
        contfrggrech = getActivity();

        // The stored mobile number and PIN are copied into static AppUtils fields each time the
        // view is created; a missing key yields an empty string. The number becomes the request's
        // Mob parameter, and the PIN is appended to every payment command.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Wires all spinners and buttons; it depends on rootView and contfrggrech having been set
        // on the lines above.
        methodEle();

        return rootView;
    }

    /**
     * Static, so hideKeyboard can reach it without an instance; it holds the hosting Activity from
     * the most recent onCreateView.
     */
    static Context contfrggrech;

    /**
     * Parallel to utProviders and utProvidersinfo, indexed by spinner position; entry 0 is 0 for
     * the "Select Operator" placeholder row. Adding or removing an operator means editing all
     * three arrays at the same index.
     */
    private final Integer[] utProvidersImages = {0, R.drawable.bsesrajdhani, R.drawable.bsesyamuna, R.drawable.ndpl, R.drawable.southernpower, R.drawable.bestele,
            R.drawable.southernpower, R.drawable.madhyaele, R.drawable.msedc, R.drawable.noida, R.drawable.madhyaele, R.drawable.cesce,
            R.drawable.chattis, R.drawable.indiapower, R.drawable.bescom, R.drawable.apdcl, R.drawable.apdcl, R.drawable.cesce,
            R.drawable.cesce, R.drawable.cesce, R.drawable.ddl, R.drawable.dakshingujvij, R.drawable.dhpvn, R.drawable.dnhpdcl,
            R.drawable.apepdcl, R.drawable.gescom, R.drawable.hescom, R.drawable.jamshedpur, R.drawable.avvnl, R.drawable.jovvnl,
            R.drawable.jbvnl, R.drawable.kedl, R.drawable.madhyaele, R.drawable.megapower, R.drawable.madhyagujvij, R.drawable.northbihar,
            R.drawable.odisha, R.drawable.paschimgujvij, R.drawable.pspcl, R.drawable.adani, R.drawable.rajele, R.drawable.southbihar,
            R.drawable.sndl, R.drawable.torrent, R.drawable.tsecl, R.drawable.tneb, R.drawable.tpadl, R.drawable.tatapower,
            R.drawable.uttargujvij, R.drawable.uhbvn, R.drawable.upcl, R.drawable.uppcl, R.drawable.uppcl, R.drawable.wbsedcl};

    /**
     * The listeners compare these exact labels case-insensitively, so renaming an entry silently
     * drops it out of its special-case branch and into the generic one. The label itself is also
     * embedded in the payment command.
     */
    private String[] utProviders = {"Select Operator", "BSESRajdhaniPowerLimitedDelhi", "BSESYamunaPowerLimitedDelhi", "northdelhipowerlimited", "SouthernPowerDistributionCompanyofTelanganaLimited", "BrihanMumbaiElectricSupplyandTransportUndertaking",
            "SouthernpowerDistributionCompanyLtdofAndhraPradesh", "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany", "MSEDCLimited", "NoidaPowerCompanyLimited", "MadhyaPradeshPaschimKshetraVidyutVitaran", "CalcuttaElectricitySupplyLtd",
            "ChhattisgarhStateElectricityBoard", "IndiaPowerCorporationLimited", "BangaloreElectricitySupplyCompany", "RAssamPowerDistributionCompanyLtd", "AssamPowerDistributionCompanyLtd", "BharatpurElectricityServicesLtd",
            "BikanerElectricitySupplyLimited", "ChamundeshwariElectricitySupplyCorpLtd", "DamanandDiuElectricityDepartment", "DakshinGujaratVijCompanyLimited", "DakshinHaryanaBijliVitranNigam", "DNHPowerDistributionCompanyLimited",
            "EasternPowerDistributionCompanyofAndhraPradeshLimited", "GulbargaElectricitySupplyCompanyLimited", "HubliElectricitySupplyCompanyLtd", "JamshedpurUtilitiesandServicesCompanyLimited", "JaipurandAjmerViyutVitranNigam",
            "JodhpurVidyutVitranNigamLtd", "JharkhandBijliVitranNigamLimited", "KotaElectricityDistributionLtd", "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
            "MeghalayaPowerDistributionCorporationLtd", "MadhyaGujaratVijCompanyLimited", "NorthBiharPowerDistributionCompanyLtd", "ODISHADiscoms", "PaschimGujaratVijCompanyLimited", "PunjabStatePowerCorporationLtd",
            "AdaniElectricityMumbaiLimited", "RajasthanVidyutVitranNigamLimited", "SouthBiharPowerDistributionCompanyLtd",
            "SNDLNagpur", "TorrentPower", "TripuraStateElectricityCorporationLtd", "TamilNaduElectricityBoard", "TPAjmerDistributionLtd", "TataPowerMumbai",
            "UttarGujaratVijCompanyLimited", "UttarHaryanaBijliVitranNigam", "UttarakhandPowerCorporationLimited",
            "UttarPradeshPowerCorpLtd-URBAN", "UttarPradeshPowerCorpLtd-RURAL", "WestBengalStateElectricity"};

    /**
     * Lookup code per operator, aligned with utProviders. An empty string turns off the
     * customer-info lookup for that operator, and the info button then reports "Customer Info not
     * available".
     */
    private String[] utProvidersinfo = {"", "BSESR", "BSESY", "", "", "BESTMUMBAI", "APSPDCL", "MPPKVVCL", "MSEDCL", "",
            "MPPKVVCL", "CESC", "CSPDCL", "", "BESCOM", "RAPDR", "NRAPDR", "KEDL", "KEDL", "CESCOM", "DNDE", "DGVCL",
            "DHBVN", "DNHPDCL", "APEPDCL", "GESCOM", "HESCOM", "",
            "JVVNL", "JDVVNL", "", "KEDL", "MPPKVVCLPUU", "", "MGVCL", "NBPDCL", "", "PGVCL", "PSPCL", "", "", "SBPDCL", "", "TorrentPower", "", "TNEB", "TPADL", "TATA",
            "UGVCL", "UHBVN", "", "UPPCL", "UPPCLR", "WBSEEDCL"};


    /**
     * The spinner position indexes this array, and the chosen city both selects the lookup
     * operator code and becomes the second field of the payment command.
     */
    private final String[] cityarray = {"Agra", "Ahmedabad", "Bhiwandi", "Surat"};


    /**
     * Icons for cityarray; the two arrays must keep the same length because the adapter receives
     * both.
     */
    private final Integer[] cityarrayImages = {R.drawable.aaa, R.drawable.aaa, R.drawable.bbb, R.drawable.sss};


    /**
     * Looks up every view once, then hands them to three listeners as captured locals. The
     * operator spinner's selection controls which extra rows are visible, and both buttons read
     * that same selection to decide how to validate the form and build their requests.
     */
    protected void methodEle() {

        Spinner spinoperator = (Spinner) rootView.findViewById(R.id.utspinoperator);
        // CustomAdapter pairs each label with the icon at the same index, so utProviders and
        // utProvidersImages have to line up.
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, utProviders, utProvidersImages);
        spinoperator.setAdapter(adapter);


        final EditText utedtaccno = (EditText) rootView.findViewById(R.id.utedtaccno);
        final EditText utedtsubdiv = (EditText) rootView.findViewById(R.id.utedtsubdiv);
        // Despite its id, this field holds the billing-unit number (see the proceed handler). The
        // real customer name lives in utedtcustnameorigin.
        final EditText utedtcustname = (EditText) rootView.findViewById(R.id.utedtcustname);
        // Filled automatically from a successful customer-info lookup, and editable by hand. Its
        // value is required for every payment.
        final EditText utedtcustnameorigin = (EditText) rootView.findViewById(R.id.utedtcustnameorigin);
        final EditText utedtcustmobile = (EditText) rootView.findViewById(R.id.utedtcustmobile);
        final EditText utedtamount = (EditText) rootView.findViewById(R.id.utedtamount);
        final Button utbtncustinfo = (Button) rootView.findViewById(R.id.utbtncustinfo);

        final LinearLayout linearcycle = (LinearLayout) rootView.findViewById(R.id.linearcycle);
        final LinearLayout linearbillunit = (LinearLayout) rootView.findViewById(R.id.linearbillunit);
        LinearLayout linearcity = (LinearLayout) rootView.findViewById(R.id.linearcity);

        final Spinner utspincity = (Spinner) rootView.findViewById(R.id.utspincity);
        CustomAdapter adaptercity = new CustomAdapter(contfrggrech, R.layout.spinner, cityarray, cityarrayImages);
        utspincity.setAdapter(adaptercity);
        // The city row starts hidden and only the operator listener makes it visible, so it is not
        // shown before an operator is picked.
        linearcity.setVisibility(View.GONE);

        Button utbtnproceed = (Button) rootView.findViewById(R.id.utbtnproceed);

        // Called after contfrggrech is set; any failure, such as a missing window, is swallowed
        // inside.
        hideKeyboard();

        spinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // The position indexes utProviders directly, so it relies on the adapter's order
                // matching the array.
                String opp = utProviders[position].trim();
                // One operator needs a service number plus a city. Its hint changes and the city
                // row appears; every other choice restores "Account No" and hides the city row.
                if (opp.equalsIgnoreCase("TorrentPower")) {
                    utedtaccno.setHint("Service No");
                    linearcity.setVisibility(View.VISIBLE);
                } else {
                    utedtaccno.setHint("Account No");
                    linearcity.setVisibility(View.GONE);
                }

                // These three branches mirror the proceed checks: the first operator needs a cycle
                // and a billing unit, the second only a cycle, and the third a sub-division code,
                // all entered in the same utedtsubdiv field with a different hint.
                if (opp.equalsIgnoreCase("MSEDCLimited")) {
                    linearcycle.setVisibility(View.VISIBLE);
                    utedtsubdiv.setHint("Cycle");
                    linearbillunit.setVisibility(View.VISIBLE);
                } else if (opp.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
                    linearcycle.setVisibility(View.VISIBLE);
                    utedtsubdiv.setHint("Cycle");
                    linearbillunit.setVisibility(View.GONE);
                } else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
                    linearcycle.setVisibility(View.VISIBLE);
                    linearbillunit.setVisibility(View.GONE);
                    utedtsubdiv.setHint("Sub Division Code");
                } else {
                    // Hiding both rows here keeps rows from a previous selection off screen.
                    // Values typed earlier stay in the fields, but the generic payment branch does
                    // not read them.
                    linearcycle.setVisibility(View.GONE);
                    linearbillunit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Looks up the bill for the entered account. It validates the input, builds the lookup
        // URL, then fetches it off the UI thread while a progress dialog blocks the screen.
        utbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String billfetchurl = "";

                String accno = utedtaccno.getText().toString().trim();
                // The same spinner position indexes both the label and the lookup code, so a
                // single selection picks both.
                int optselection = spinoperator.getSelectedItemPosition();
                final String opp = utProviders[optselection];
                String oppinfo = utProvidersinfo[optselection];

                // Checks run in order: no operator, then no lookup code for that operator, then an
                // empty account number. Only the first failing check shows a toast.
                if (optselection == 0) {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (oppinfo.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Customer Info not available for " + opp, Toast.LENGTH_LONG).show();
                } else if (accno.length() <= 0) {
                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                } else {
                    // The city-based operator has no single lookup code. The city at the chosen
                    // position picks one of four operator codes instead; the account number fills
                    // <mobi> in every case.
                    if (opp.equalsIgnoreCase("TorrentPower")) {
                        // cityarray's order must match the city adapter, because this position
                        // indexes it directly.
                        int ctyselection = utspincity.getSelectedItemPosition();
                        String selectedCirclenm = cityarray[ctyselection];
                        if (selectedCirclenm.equalsIgnoreCase("Agra")) {
                            billfetchurl = "https://submplan.billhub.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                    .replaceAll("<mobi>", accno)
                                    .replaceAll("<optr>", URLEncoder.encode("TORRENTAGRA"));
                        } else if (selectedCirclenm.equalsIgnoreCase("Ahmedabad")) {
                            billfetchurl = "https://submplan.billhub.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                    .replaceAll("<mobi>", accno)
                                    .replaceAll("<optr>", URLEncoder.encode("TORRENTAHME"));
                        } else if (selectedCirclenm.equalsIgnoreCase("Bhiwandi")) {
                            billfetchurl = "https://submplan.billhub.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                    .replaceAll("<mobi>", accno)
                                    .replaceAll("<optr>", URLEncoder.encode("TORRENTBHIVA"));
                        } else if (selectedCirclenm.equalsIgnoreCase("Surat")) {
                            billfetchurl = "https://submplan.billhub.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                    .replaceAll("<mobi>", accno)
                                    .replaceAll("<optr>", URLEncoder.encode("TORRENTSURAT"));
                        }
                    } else {
                        // The general case places the operator's lookup code, URL-encoded, and the
                        // raw account number into the same template.
                        billfetchurl = "https://submplan.billhub.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replaceAll("<optr>", URLEncoder.encode(oppinfo))
                                .replaceAll("<mobi>", accno);
                    }

                    // Copied into a final local so the anonymous Thread below can capture it,
                    // since billfetchurl is reassigned above.
                    final String billfetchurlfinal = billfetchurl;

                    // Shown before the thread starts and dismissed in the handler, so every path
                    // through the handler must reach its dismiss call.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setTitle("Sending Request!!!");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    // The Handler field is initialised while this Thread object is built on the UI
                    // thread. It therefore binds to the main Looper, and handleMessage runs where
                    // views and dialogs may be touched.
                    Thread background = new Thread() {
                        // run() writes the response body here and the handler reads it; an empty
                        // string stands for a failed fetch.
                        String resp = "";
                        Message grpresp = Message.obtain();
                        // Handles only what == 2, the single code run() ever sends. It parses the
                        // reply and opens one bill dialog per record.
                        private Handler responseHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                switch (msg.what) {
                                    case 2:
                                        progressDialog.dismiss();
                                        // The progress dialog is dismissed first. If the fragment
                                        // has been detached by the time the reply arrives, the
                                        // handler stops, because getActivity() could no longer
                                        // back the dialogs below.
                                        if (!isAdded()) return;
                                        if (!resp.equalsIgnoreCase("")) {
                                            try {

                                                // The service returns a single object; wrap it so it parses as an array
                                                resp = "[" + resp + "]";
                                                JSONArray ja = new JSONArray(resp);

                                                // After the bracket wrap this normally loops once.
                                                // Any missing key makes getString throw, which falls
                                                // to the outer catch and its "not available" toast.
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    final String tel1 = jo.getString("tel").trim();
                                                    final String operator1 = jo.getString("operator").trim();
                                                    final String records1 = jo.getString("records").trim();
                                                    final String status1 = jo.getString("status").trim();

                                                    // Only a status of "1" means the "records" string
                                                    // holds a JSON array of bills; any other status
                                                    // shows the toast instead.
                                                    if (status1.equalsIgnoreCase("1")) {
                                                        JSONArray jarr = new JSONArray(records1);
                                                        for (int j = 0; j < jarr.length(); j++) {
                                                            JSONObject jorr = jarr.getJSONObject(j);
                                                            // Each record must carry all four keys, otherwise
                                                            // the outer catch turns the whole reply into a
                                                            // toast.
                                                            final String billAmount = jorr.getString("Billamount").trim();
                                                            final String customerName1 = jorr.getString("CustomerName").trim();
                                                            final String dueDate = jorr.getString("Duedate").trim();
                                                            final String billDate = jorr.getString("Billdate").trim();

                                                            // One dialog is created and shown per record. With
                                                            // several records they stack, and the form fields
                                                            // end up holding the last record's name and amount.
                                                            final Dialog dialog = new Dialog(getActivity());
                                                            dialog.getWindow();
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setContentView(R.layout.dthcustinfodialog);
                                                            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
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

                                                            textcustinfottl.setText("Electricity Customer Info");
                                                            textdthoperator.setText(tel1 + " - " + operator1);
                                                            textdthcustname.setText("Name : " + customerName1);
                                                            // The shared info layout has more rows than a bill
                                                            // needs, so the unused rows are blanked.
                                                            textdthstatus.setText("");
                                                            textdthmonthrech.setText("Bill Amount : " + billAmount.replace("\u00a0", ""));
                                                            textdthbalance.setText("Bill Date : " + billDate);
                                                            textdthplan.setText("Due Date : " + dueDate);
                                                            textdthnextrech.setText("");

                                                            // This is what fills the required customer-name
                                                            // field before a payment.
                                                            utedtcustnameorigin.setText("" + customerName1);
                                                            String balfnl = "";
                                                            try {

                                                                // Non-breaking spaces are stripped and everything
                                                                // from the last '.' onward is cut off. For example,
                                                                // "1,234.50" becomes "1,234" and "750" stays "750".
                                                                // If the replace or cut throws, the raw amount is
                                                                // used instead.
                                                                balfnl = billAmount.replace("\u00a0", "");
                                                                if (balfnl.contains(".")) {
                                                                    balfnl = balfnl.substring(0, balfnl.lastIndexOf(".")).trim();
                                                                }
                                                            } catch (Exception e) {
                                                                balfnl = billAmount;
                                                            }

                                                            // Pre-fills the amount so the user can pay the
                                                            // fetched bill without retyping it.
                                                            utedtamount.setText("" + balfnl);

                                                            textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View arg0) {
                                                                    dialog.dismiss();
                                                                }
                                                            });

                                                            dialog.show();

                                                        }
                                                    } else {
                                                        // Reached when the service reports a non-"1" status.
                                                        Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        // Runs off the UI thread. The message code is set before the fetch, so
                        // even when the GET throws, the handler still receives code 2, this time
                        // with an empty resp.
                        public void run() {
                            try {
                                grpresp.what = 2;
                                resp = CustomHttpClient.executeHttpGet(billfetchurlfinal);
                                // Writes the raw response body to standard output.
                                System.out.println("oper==" + resp);
                                Bundle b = new Bundle();
                                // The handler does not read this bundle; the response travels
                                // through the resp field.
                                b.putString("text", "");
                                grpresp.setData(b);
                            } catch (Exception e) {
                                Bundle b = new Bundle();
                                b.putString("text", "");
                                grpresp.setData(b);
                                e.printStackTrace();
                                resp = "";
                            }
                            // Sent after both the success and failure paths, so the progress
                            // dialog is always dismissed by the handler.
                            responseHandler.sendMessage(grpresp);
                        }
                    };
                    background.start();
                }
            }
        });


        // Validates the form and builds a payment command of the form "BP <operator>
        // <f1>-<f2>-<f3>-<name>-<mobile> <amount> <pin>". The dash-joined fields depend on the
        // operator, and the confirm dialog sends the command.
        utbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String subd = utedtsubdiv.getText().toString().trim();
                String amnt = utedtamount.getText().toString().trim();
                final String accno = utedtaccno.getText().toString().trim();
                final String billunt = utedtcustname.getText().toString().trim(); //Biling Unit no
                // Spaces are removed from the amount, so "1 234" becomes "1234" before it goes
                // into the space-separated command.
                amnt = amnt.replace(" ", "").trim();
                final String custnm = utedtcustnameorigin.getText().toString().trim();
                final String custmob = utedtcustmobile.getText().toString().trim();

                // The label is read before the operator check; at position 0 it is just the
                // placeholder and is never used.
                int optselection = spinoperator.getSelectedItemPosition();
                final String opp = utProviders[optselection];

                // Checks in order: account, amount, a mobile number of exactly 10 characters,
                // customer name, and operator selected. Operator-specific checks run only after
                // all of these pass.
                if (accno.length() <= 0) {
                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                } else if (amnt.length() <= 0) {
                    Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (custmob.length() != 10) {
                    Toast.makeText(contfrggrech, "Invalid Customer Mobile.", Toast.LENGTH_LONG).show();
                } else if (custnm.length() <= 0) {
                    Toast.makeText(contfrggrech, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
                } else if (optselection == 0) {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (opp.equalsIgnoreCase("MSEDCLimited")) {
                    // This operator needs both the cycle and the billing unit, matching the two
                    // rows the spinner listener shows for it.
                    if (subd.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Cycle.", Toast.LENGTH_LONG).show();
                    } else if (billunt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                    } else {
                        // Inputs are cleared before the dialog appears, even if the user later
                        // cancels. The command has already been captured in locals, so clearing
                        // does not change what gets sent. The name and mobile fields are kept.
                        utedtaccno.setText("");
                        utedtamount.setText("");
                        utedtsubdiv.setText("");
                        utedtcustname.setText("");

                        // Example: account 12345, cycle 07, unit 4567, name "First Last", mobile
                        // 9876543210, amount 500 gives "BP <operator>
                        // 12345-07-4567-First_Last-9876543210 500 <pin>". Spaces in the name
                        // become underscores so the command keeps its space-separated layout.
                        String showconfirmstr = "BP " + opp + " " + accno + "-" + subd + "-" + billunt + "-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        // Only this text is shown in the confirm dialog; the command string with
                        // the PIN is not displayed.
                        String confirmText = accno + "\n" + custnm + "\n" + custmob + "\n" + subd + "\n" + billunt + "\n" + opp + "\nELECTRICITY\n" + amnt.trim() + " Rs";
                        createConfirmDialog(showconfirmstr, confirmText);
                    }
                } else if (opp.equalsIgnoreCase("AdaniElectricityMumbaiLimited")) {
                    if (subd.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Cycle.", Toast.LENGTH_LONG).show();
                    } else {
                        utedtaccno.setText("");
                        utedtamount.setText("");
                        utedtsubdiv.setText("");
                        utedtcustname.setText("");

                        // A missing billing unit is written as the literal "NA", keeping five
                        // dash-joined fields.
                        String showconfirmstr = "BP " + opp + " " + accno + "-" + subd + "-NA-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        String confirmText = accno + "\n" + subd + "\n" + custnm + "\n" + custmob + "\n" + opp + "\nELECTRICITY\n" + amnt.trim() + " Rs";
                        createConfirmDialog(showconfirmstr, confirmText);
                    }
                } else if (opp.equalsIgnoreCase("TorrentPower")) {
                    int ctyselection = utspincity.getSelectedItemPosition();
                    // The chosen city name takes the second field's place in the command.
                    String selectedCirclenm = cityarray[ctyselection];
                    if (selectedCirclenm.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid City Name.", Toast.LENGTH_LONG).show();
                    } else {
                        utedtaccno.setText("");
                        utedtamount.setText("");
                        utedtsubdiv.setText("");
                        utedtcustname.setText("");

                        // The second field is the city; the cycle field is not used for this
                        // operator.
                        String showconfirmstr = "BP " + opp + " " + accno + "-" + selectedCirclenm + "-NA-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        String confirmText = accno + "\n" + subd + "\n" + custnm + "\n" + custmob + "\n" + opp + "\nELECTRICITY\n" + amnt.trim() + " Rs";
                        createConfirmDialog(showconfirmstr, confirmText);
                    }
                } else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
                    if (subd.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Sub Division Number.", Toast.LENGTH_LONG).show();
                    } else {
                        utedtaccno.setText("");
                        utedtamount.setText("");
                        utedtsubdiv.setText("");
                        utedtcustname.setText("");

                        // The sub-division code entered in utedtsubdiv becomes the second field.
                        String showconfirmstr = "BP " + opp + " " + accno + "-" + subd + "-NA-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        String confirmText = accno + "\n" + subd + "\n" + custnm + "\n" + custmob + "\n" + opp + "\nELECTRICITY\n" + amnt.trim() + " Rs";
                        createConfirmDialog(showconfirmstr, confirmText);
                    }
                } else if (opp.equalsIgnoreCase("DakshinHaryanaBijliVitranNigam") || opp.equalsIgnoreCase("WestBengalStateElectricity")) {
                    utedtaccno.setText("");
                    utedtamount.setText("");
                    utedtsubdiv.setText("");
                    utedtcustname.setText("");

                    // For these two operators the customer mobile number fills both the second
                    // field and the mobile field.
                    String showconfirmstr = "BP " + opp + " " + accno + "-" + custmob + "-NA-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    String confirmText = accno + "\n" + custnm + "\n" + custmob + "\n" + opp + "\n\nELECTRICITY\n" + amnt.trim() + " Rs";
                    createConfirmDialog(showconfirmstr, confirmText);
                } else {
                    utedtaccno.setText("");
                    utedtamount.setText("");
                    utedtsubdiv.setText("");
                    utedtcustname.setText("");

                    // Every other operator sends "NA" in both extra fields, for example "BP
                    // <operator> 12345-NA-NA-First_Last-9876543210 500 <pin>".
                    String showconfirmstr = "BP " + opp + " " + accno + "-NA-NA-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    String confirmText = accno + "\n" + custnm + "\n" + custmob + "\n" + opp + "\n\nELECTRICITY\n" + amnt.trim() + " Rs";
                    createConfirmDialog(showconfirmstr, confirmText);
                }
            }
        });
    }


    /**
     * Shows the server's reply to a payment request. OK and Cancel both just dismiss it.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog2 = new Dialog(contfrggrech);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // Full width but wrapping its content in height, unlike the full-screen bill dialog.
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle.setText("Utility Info");

        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Makes a long reply scrollable inside the message view.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        // Not cancelable, so back or an outside tap will not close it; one of the two buttons must
        // be pressed.
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    /**
     * message is the command that gets sent, and confirmText is the readable summary the user
     * checks first. Only Confirm sends anything.
     */
    private void createConfirmDialog(final String message, String confirmText) {
        final Dialog dialog2 = new Dialog(contfrggrech);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle.setText("Confirm Details");

        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(confirmText);

        // Not cancelable, so the user has to choose Confirm or Cancel explicitly.
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setText("Confirm");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The sender number comes from the stored preference copied in onCreateView,
                    // not from the customer mobile field.
                    doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                // Dismissed whether or not doRequest threw, so a failure shows the toast without
                // leaving the dialog open.
                dialog2.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }

    /**
     * Sends the command as a GET on a background thread. A main-thread Handler then shows the
     * reply text in getInfoDialog, or a toast when the reply is empty.
     */
    private void doRequest(String mobileNumber, String message) throws Exception {

        // Dismissed in the handler after the reply is shown, so it covers the whole round trip.
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread background = new Thread() {
            // Like the lookup thread, this Handler is built during construction on the UI thread,
            // so its callbacks can show dialogs and toasts.
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 2:
                            try {
                                // An empty reply, which is also what a failed request leaves,
                                // counts as an error; any non-empty text is shown to the user as
                                // is.
                                String grpsms = msg.getData().getString("text").trim();
                                if (grpsms.length() > 0) {
                                    getInfoDialog("" + grpsms);
                                } else {
                                    Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(contfrggrech, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Placed after the try/catch so the progress dialog closes on success,
                            // empty reply and exception alike.
                            progressDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };

            // Any failure leaves grptext empty, and the message is still sent, so the UI side
            // always gets exactly one reply to react to.
            public void run() {
                String grptext = "";
                try {
                    String URL = new String("billhub.example/ReCharge/APIs.aspx?");
                    URL = "https://" + URL;
                    String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
                    // Only the command is URL-encoded, since it contains spaces and dashes; the
                    // mobile number is inserted as is.
                    parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
                    parameter = parameter.replaceAll("<mobile_number>", mobileNumber);
                    System.out.println(URL);
                    grptext = CustomHttpClient.executeHttpGet(URL + parameter);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A fresh Message is obtained here after the request, unlike the lookup thread,
                // which obtains its Message when the thread is constructed.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                responseHandler.sendMessage(grpresp);
            }
        };
        background.start();
    }


    /**
     * Static, so it works only through contfrggrech. It must run after onCreateView has set that
     * field, and it silently ignores any failure, such as a null context or one that is not an
     * Activity.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the whole window by using the decor view's token.
            imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    /**
     * Assumes the host is a BaseNavigationActivity; any other host would throw a
     * ClassCastException. It sets the toolbar title and hides both tab bars for this screen.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.utilityele));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }


}
