/*
 * Looks up a utility bill or customer record for an account number typed by the user. A radio
 * group picks electricity, water or gas, and a spinner picks the provider from index-aligned
 * tables of names, codes and icons. A button validates the input, builds a GET URL from the
 * trimmed account and the provider code at the spinner position, and runs the request on a
 * background thread. The raw body goes back to the main thread through a Handler held by that same
 * Thread object. There it is parsed as JSON and shown in one dialog per record, or as a toast when
 * the reply is empty, fails or cannot be parsed.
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
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.CustomAdapter;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the lifecycle methods, it overrides setToolbarForFragment from BaseFragment. View
 * references are assigned once in onCreateView and reused by both listeners. Each lookup keeps its
 * response text in the Thread subclass created for that one click, so concurrent clicks do not
 * share a response field.
 */
public class FragmentRechargeEleinfo extends BaseFragment {
    /**
     * Its selected position is the index used for both the name table and the code table of
     * whichever utility type is checked when the button is pressed.
     */
    private Spinner spinoperator;
    /**
     * The trimmed text of this field is sent as the tel parameter for every utility type, and the
     * gas description dialog also echoes it back.
     */
    private EditText rechedtmobile;
    /**
     * Starts the lookup. Each press runs validation again and, if it passes, starts a new thread
     * and progress dialog, so repeated presses send repeated requests.
     */
    private Button btncustinfo;

    private RadioButton radioButtonele;
    private RadioButton radioButtongas;
    private RadioButton radioButtonwater;
    /**
     * Group of the three utility buttons. Only one can be checked at a time, which is what lets
     * the click handler use a plain if/else chain over them.
     */
    private RadioGroup radioGrptypeele;

    /**
     * Replaced by a new adapter on every radio change, so it always wraps the name and icon tables
     * of the current utility type.
     */
    private CustomAdapter adapter;
    /**
     * Context of the container view, captured in onCreateView. Every adapter, toast and dialog
     * built later uses it, including those created from the response handler after the request
     * returns.
     */
    private Context contele;
    /*ELECTRICITY PROVIDERS*/

    private String eleProviderArray[] = {"Select Operator", "Paschim Gujarat Vij Company Ltd", "Dakshin Gujarat Vij Company Ltd", "UttarGujarat Vij Company Ltd", "Madhya Gujarat Vij Company Ltd", "Maharashtra State Electricity Distribution", "Reliance Energy", "Punjab State Power Corporation Limted", "Uttar Pradesh Power Corporation Limited", "Tata Power", "Uttar Haryana Bijli Vitran Nigam", "Dakshin Haryana Bijli Vitran Nigam", "Torrent Power Surat", "Torrent Power Ahemdabad", "Torrent Power Dahej", "Torrent Power Bhivandi", "Torrent Power Agra", "Banglore Electricity Supply Company Ltd (BESCOM)", "Chamundeshwari Electricity Supply Corporation Ltd (Cesc-Mysore)", "Gulbarga Electricity Supply Company Ltd (GESCOM)", "Hubli Electricity Supply Company Ltd (HESCOM)", "BEST Mumbai", "Madhya Pradesh Paschim Kshetra Vidyut Vitaran Company Ltd", "MP Poorv Kshetra Vidyut Vitaran - Jabalpur", "MP Madhya Kshetra Vidyut Vitran - Bhopal", "Mahavitaran-Maharashtra State Electricity Distribution Company Ltd.", "Himachal Pradesh State Electricity Board Ltd", "North Bihar Power Distribution", "South Bihar Power Distribution", "Bharatpur Electricity Services Ltd", "Bikaner Electricity Supply Limited", "Kota Electricity Distribution Ltd", "Jaipur Vidyut Vitran Nigam Ltd", "Ajmer Vidyut Vitran Nigam Ltd", "Jodhpur Vidyut Vitran Nigam Ltd", "TP Ajmer Distribution Ltd"};
    /**
     * Must stay index-aligned with eleProviderArray and eleProvidersImages. The code sent is
     * read by spinner position. Several names share a code (for example the three Madhya Pradesh
     * entries all send MPPKVVCL), so codes are not unique.
     */
    private String eleProvidersinfo[] = {"", "PGVCL", "DGVCL", "UGVCL", "MGVCL", "MSEDCL", "RELIANCE", "PSPCL", "UPPCL", "TATA", "UHBVN", "DHBVN", "TORRENTSURAT", "TORRENTAHME", "TORRENTDAHEJ", "TORRENTBHIVA", "TORRENTAGRA", "BESCOM", "CESCOM", "GESCOM", "HESCOM", "BESTMUMBAI", "MPPKVVCL", "MPPKVVCL", "MPPKVVCL", "MSEDCL", "HPSEBL", "NBPDCL", "SBPDCL", "KEDL", "KEDL", "KEDL", "JVVNL", "AVVNL", "JDVVNL", "TPADL"};
    /**
     * Icons shown beside each electricity name, index-aligned with the name table. Entry 0 is 0
     * for the placeholder row, and several providers reuse the same drawable.
     */
    private Integer[] eleProvidersImages = {0, R.drawable.pgvcl, R.drawable.dgvcl, R.drawable.ugvcl, R.drawable.mgvcl, R.drawable.msedc, R.drawable.energy, R.drawable.pspcl, R.drawable.uppcl, R.drawable.tatapower, R.drawable.uhbvn, R.drawable.dhbvn, R.drawable.torrent, R.drawable.torrent, R.drawable.torrent, R.drawable.torrent, R.drawable.torrent, R.drawable.bescom, R.drawable.cesc, R.drawable.gescom, R.drawable.hescom, R.drawable.bestele, R.drawable.madhyapradesyh, R.drawable.madhyapradesyh, R.drawable.madhyapradesyh, R.drawable.msedc, R.drawable.hpscl, R.drawable.northbihar, R.drawable.southbihar, R.drawable.kedl, R.drawable.kedl, R.drawable.kedl, R.drawable.jvvnl, R.drawable.avvnl, R.drawable.jovvnl, R.drawable.tpadl};
    /*GAS PROVIDERS*/
    private String gasProviderArray[] = {"Select Operator", "Adani Gas", "Avantika Gas", "Centerl UP Gas", "Charoter Gas", "Gujarat Gas", "Haryana City Gas", "Indian Oil Gas", "Indraprashtha Gas", "Mahanagar GAS", "Maharastra Natural Gas", "Sabarmati Gas UP", "Siti Gas UP", "Tripura Natural Gas", "Unique Central Piped Gas", "Vadodara Gas", "Bharat Gas"};
    /**
     * Gas codes sent as the operator parameter. There are 17 entries, matching gasProviderArray
     * and gasProvidersImages one for one, with the empty code at index 0. The last code is also
     * the value the click handler compares to switch to a different endpoint and response format.
     */
    private String gasProvidersinfo[] = {"", "ADGL", "AVGL", "CUGL", "CHGL", "GJGL", "HCGL", "IOGL", "IPGL", "MHGL", "MNGL", "SBGL", "SIGL", "TNGL", "UCPG", "VDGL", "Bharatgas"};
    /**
     * Gas icons in the same order as the gas names. Index 0 is 0 for the placeholder row.
     */
    private Integer[] gasProvidersImages = {0, R.drawable.adani, R.drawable.avantikagas, R.drawable.centralupgas, R.drawable.charotargas, R.drawable.ggas, R.drawable.hcg, R.drawable.indianoilgas, R.drawable.igl, R.drawable.mgas, R.drawable.maharstragas, R.drawable.sabarmatigas, R.drawable.sitigas, R.drawable.tngcl, R.drawable.ucpgl, R.drawable.vadogas, R.drawable.bharatgas};
    /*WATER PROVIDERS*/
    private final String[] waterProvidershh = {"Select Operator", "UttarakhandJalSansthan", "DelhiJalBoardretail", "NDMC-Water", "BangaloreWaterSupplyandSewerageBoard", "BhopalMunicipalCorporation-Water", "GwaliorMunicipalCorporation-Water", "IndoreMunicipalCorporation-Water", "JabalpurMunicipalCorporation-Water", "LudhianaMuncipalCorpoartionwaterTax", "MunicipalCorporationofJalandhar-Water"};
    /**
     * Water codes. There are 11 entries, index-aligned with waterProvidershh and
     * waterProvidersImageshh, and index 0 is the empty code for the placeholder row.
     */
    private final String[] waterProvidershhinfo = {"", "UJSW", "DJBW", "NDMC", "BWSS", "BMCW", "GMCW", "IMCW", "JMCW", "MCLW", "MCJW"};
    /**
     * Water icons in the same order as the water names.
     */
    private final Integer[] waterProvidersImageshh = {0, R.drawable.uttjal, R.drawable.djb, R.drawable.ndmcwater, R.drawable.bwssb, R.drawable.bhopa, R.drawable.gwaliawater, R.drawable.indorewater, R.drawable.jabalpurwater, R.drawable.ludhiyanawater, R.drawable.jalandharwater};

    /**
     * Only forwards to the base class. All view setup and listener wiring happens in onCreateView,
     * so a new view always gets fresh listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Inflates the layout, binds the views, copies two stored preference values into static
     * fields, and shows the electricity tables first. It then wires the radio and button
     * listeners. The layout is inflated with attachToRoot false, so the returned view is attached
     * by the fragment framework, not here.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmenteleinfo, container, false);
        AppUtils.position =8;

        // Taken from the container, not the activity. Every later toast, dialog and adapter in
        // this file uses this context.
        contele=container.getContext();
        // The condition holds from the release after Gingerbread upward. On those releases,
        // permitAll installs a thread policy that allows every operation on the calling thread,
        // which is the main thread here. No thread-policy check is reported for the rest of that
        // thread's work.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        spinoperator=(Spinner) view.findViewById(R.id.spinoperator);

        rechedtmobile=(EditText) view.findViewById(R.id.rechedtmobile);
        btncustinfo=(Button) view.findViewById(R.id.btncustinfo);

        radioGrptypeele=(RadioGroup) view.findViewById(R.id.radioGrptypeele);
        radioButtonele=(RadioButton) view.findViewById(R.id.radioButtonele);
        radioButtongas=(RadioButton) view.findViewById(R.id.radioButtongas);
        radioButtonwater=(RadioButton) view.findViewById(R.id.radioButtonwater);
        // Reads two strings from the default shared preferences and copies them into static
        // AppUtils fields. A key that was never written yields an empty string, not null.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());

        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // The first adapter uses the electricity tables before any radio change. The radio
        // listener below replaces it with water or gas tables whenever the checked button changes.
        adapter = new CustomAdapter(contele,
                R.layout.spinner, eleProviderArray, eleProvidersImages);
        spinoperator.setAdapter(adapter);
        // Position 0 is the Select Operator placeholder. The click handler rejects it, so a
        // request is only sent after the user picks a real provider.
        spinoperator.setSelection(0);

        // Ignores checkedId and reads the buttons directly: electricity first, then water, and
        // anything else falls through to gas. Each change builds a fresh adapter and resets the
        // position to 0. This keeps an old index from being reused in a shorter table, for example
        // position 20 of the electricity list against the 17-entry gas list.
        radioGrptypeele.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isCheckedele = radioButtonele.isChecked();
                boolean isCheckedwat = radioButtonwater.isChecked();
                if(isCheckedele)
                {
                    adapter = new CustomAdapter(contele,
                            R.layout.spinner, eleProviderArray, eleProvidersImages);
                    spinoperator.setAdapter(adapter);
                    spinoperator.setSelection(0);
                }else if(isCheckedwat)
                {
                    adapter = new CustomAdapter(contele,
                            R.layout.spinner, waterProvidershh, waterProvidersImageshh);
                    spinoperator.setAdapter(adapter);
                    spinoperator.setSelection(0);
                }else
                {
                    adapter = new CustomAdapter(contele,
                            R.layout.spinner, gasProviderArray, gasProvidersImages);
                    spinoperator.setAdapter(adapter);
                    spinoperator.setSelection(0);
                }
            }
        });

        // Reads the trimmed account and the spinner position, then branches on the checked button:
        // water, then electricity, then gas as the fall-through. This matches the tables the radio
        // listener put in the spinner, so optselection is a valid index into the arrays of the
        // branch taken.
        btncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // trim() makes an account of only spaces count as empty, so it is rejected by the
                // first check below instead of being sent.
                String accno=rechedtmobile.getText().toString().trim();
                int optselection=spinoperator.getSelectedItemPosition();

                if(radioButtonwater.isChecked())
                {
                    // Both lookups happen before validation. This is in range even at position 0,
                    // whose name is the placeholder and whose code is empty.
                    String opp = waterProvidershh[optselection];
                    String oppinfo = waterProvidershhinfo[optselection];

                    // Only the first failing check shows a message: empty account, then the
                    // placeholder position, then a provider with an empty code. In the shown water
                    // table only index 0 has an empty code, and the position check already catches
                    // that index.
                    if (accno.length() <= 0) {
                        Toast.makeText(contele, getString(R.string.accinvalid), Toast.LENGTH_LONG).show();
                    } else if (optselection == 0) {
                        Toast.makeText(contele, getString(R.string.selectoperator), Toast.LENGTH_LONG).show();
                    } else if (oppinfo.equalsIgnoreCase("")) {
                        // The string resource is followed directly by the provider name, with no
                        // separator added here.
                        Toast.makeText(contele, getString(R.string.infocustnot) + opp, Toast.LENGTH_LONG).show();
                    } else {
                        // The whole request is packed into the Url query parameter. Encoded pipes
                        // (%7C) separate apikey, offer, tel and operator, and the <mobi> and
                        // <optr> placeholders are filled on the next line.
                        String urloperator = "https://mplan-api.example/MPLAN/Services/API.asmx/WATER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        // Both values are URL-encoded with the one-argument encoder, which uses
                        // the platform default charset. replaceAll treats its replacement as a
                        // pattern text, but encoding has already turned '$' into %24, so the code
                        // is inserted literally. For example, a space in an account becomes "+".
                        urloperator = urloperator.replace("<mobi>", URLEncoder.encode(accno)).replaceAll("<optr>", URLEncoder.encode(oppinfo));
                        // Copied to a final local because the anonymous Thread below reads it from
                        // inside run().
                        final String billfetchurlfinal = urloperator;

                        // Shown before the thread starts and dismissed only in the handler, so it
                        // covers the whole round trip, including the failure path.
                        final ProgressDialog progressDialog = new ProgressDialog(contele);
                        progressDialog.setIcon(R.drawable.tflogo);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        // An anonymous Thread subclass with its own fields for the response, the
                        // message and the Handler. Those field initialisers run while the click
                        // listener constructs the object on the main thread, so the Handler binds
                        // to the main looper. handleMessage therefore runs on the UI thread, while
                        // run() runs on the new thread.
                        Thread background = new Thread() {


                            public void run() {

                                try {
                                    // Set first inside the try, so what is already 2 when a later
                                    // step throws and the handler still processes the failure. The
                                    // handler ignores every other value.
                                    grpresp.what = 2;
                                    // A blocking GET whose body is kept in resp. The handler reads
                                    // resp only after the message sent at the end of run() is
                                    // delivered.
                                    resp = CustomHttpClient.executeHttpGet(billfetchurlfinal);
                                    System.out.println("oper==" + resp);
                                    // The bundle carries only an empty text entry. The handler
                                    // reads the resp field, never the bundle, so this data has no
                                    // effect on the result.
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                } catch (Exception e) {
                                    // On any exception, resp is reset to empty. The handler treats
                                    // that exactly like an empty server reply and shows the common
                                    // error toast.
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                    resp = "";
                                }

                                // Sent once per thread, after resp is final for this request, so
                                // the handler never sees a partly set value.
                                responseHandler.sendMessage(grpresp);
                            }

                            // Starts empty, so a request that never assigns it is handled as an
                            // empty reply.
                            String resp = "";
                            // Taken from the global message pool when the thread object is built,
                            // before run() starts, and sent at most once.
                            Message grpresp = Message.obtain();
                            private Handler responseHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2:

                                            // Dismissed before the attach check, so the progress
                                            // dialog closes even when the result is then dropped.
                                            progressDialog.dismiss();
                                            // Fragment.getString throws when the fragment is not
                                            // attached. Replies that arrive after the user has
                                            // left are therefore dropped here, before any toast or
                                            // dialog is built.
                                            if (!isAdded()) return;
                                            // An empty body, whether from the server or from the
                                            // catch in run(), goes straight to the common error
                                            // toast without parsing.
                                            if (!resp.equalsIgnoreCase("")) {

                                                try {
                                                    // Wrapping lets one top-level object parse as a
                                                    // one-element array. For example, a body of one
                                                    // object with status "1" becomes an array of that
                                                    // object, and the outer loop runs once. A body that
                                                    // is already an array becomes an array nested in an
                                                    // array, so getJSONObject(0) throws and the catch
                                                    // shows the error toast.
                                                    resp = "[" + resp + "]";

                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        // getString throws if any of the four keys is
                                                        // missing, which ends the whole parse in the catch.
                                                        // tel and operator are only echoed into the dialog
                                                        // header.
                                                        String tel1 = jo.getString("tel").trim();
                                                        String operator1 = jo.getString("operator").trim();
                                                        String records1 = jo.getString("records").trim();
                                                        String status1 = jo.getString("status").trim();
                                                        // Only the text "1", ignoring case, counts as
                                                        // success. Any other status shows the common error
                                                        // toast for that object, and its records are
                                                        // skipped.
                                                        if (status1.equalsIgnoreCase("1")) {

                                                            // records1 came from getString, which in org.json
                                                            // returns the JSON text of the value even when it is
                                                            // an array, so parsing it again yields the record
                                                            // list. An empty list shows neither a dialog nor a
                                                            // toast.
                                                            JSONArray jarr = new JSONArray(records1);
                                                            for (int j = 0; j < jarr.length(); j++) {
                                                                JSONObject jorr = jarr.getJSONObject(j);
                                                                // All four record keys are required. If a later
                                                                // record lacks one, parsing stops in the catch,
                                                                // while dialogs already shown for earlier records
                                                                // stay open.
                                                                String billAmount = jorr.getString("Billamount").trim();
                                                                String customerName1 = jorr.getString("CustomerName").trim();
                                                                String dueDate = jorr.getString("Duedate").trim();
                                                                String billDate = jorr.getString("Billdate").trim();

                                                                // A separate dialog is built and shown for each
                                                                // record. A reply with three records stacks three
                                                                // full-screen dialogs, with the last record on top.
                                                                final Dialog dialog = new Dialog(contele);
                                                                dialog.getWindow();
                                                                // requestWindowFeature must run before
                                                                // setContentView, which is why the title bar is
                                                                // removed first.
                                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                dialog.setContentView(R.layout.dthcustinfodialog);
                                                                // Sizing comes after setContentView, so the window
                                                                // fills the screen in both directions whatever the
                                                                // layout's own size.
                                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                                                dialog.setCancelable(true);

                                                                // The layout's view ids are reused for bill data.
                                                                // The operator row shows tel and operator, three
                                                                // rows show amount, bill date and due date, and the
                                                                // status and next rows are set to empty text.
                                                                TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                                                TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                                                TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                                TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                                                TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                                TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                                                Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                                                textcustinfottl.setText("Water Customer Info");
                                                                textdthoperator.setText(tel1+" - "+operator1);
                                                                textdthcustname.setText("Name : " + customerName1);
                                                                textdthstatus.setText("");
                                                                // trim() does not remove U+00A0, so this replace is
                                                                // what strips non-breaking spaces anywhere in the
                                                                // amount. For example, "1,250" followed by a
                                                                // non-breaking space becomes "1,250".
                                                                textdthmonthrech.setText("Bill Amount : " + billAmount.replace("\u00a0", ""));
                                                                textdthbalance.setText("Bill Date : " + billDate);
                                                                textdthplan.setText("Due Date : " + dueDate);
                                                                textdthnextrech.setText("");

                                                                // The close button and, because the dialog is
                                                                // cancelable, the back key both dismiss only this
                                                                // one record's dialog.
                                                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                dialog.show();
                                                            }
                                                        } else {
                                                            // This toast repeats once for each object in the
                                                            // array whose status is not "1".
                                                            Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    // Catches JSON syntax errors, missing keys and wrong
                                                    // types alike. The user sees one common error toast,
                                                    // and dialogs opened before the failure remain.
                                                    e.printStackTrace();
                                                    Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                    }
                                }
                            };


                        };
                        // run() executes on the new thread while the click handler returns at
                        // once. The progress dialog stays up until the handler dismisses it.
                        background.start();

                    }
                }else
                if(radioButtonele.isChecked())
                {
                    // Same flow as the water branch but with the electricity tables and endpoint.
                    // The empty-account toast here uses fixed text instead of a string resource.
                    String opp = eleProviderArray[optselection];
                    String oppinfo = eleProvidersinfo[optselection];

                    if (accno.length() <= 0) {
                        Toast.makeText(contele, "Invalid Consumer No.", Toast.LENGTH_LONG).show();
                    } else if (optselection == 0) {
                        Toast.makeText(contele, getString(R.string.selectoperator), Toast.LENGTH_LONG).show();
                    } else if (oppinfo.equalsIgnoreCase("")) {
                        Toast.makeText(contele, getString(R.string.infocustnot) + opp, Toast.LENGTH_LONG).show();
                    } else {
                        // Same template as the water lookup except for the method path. The
                        // account and code are encoded and substituted in the same way.
                        String urloperator = "https://mplan-api.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        urloperator = urloperator.replace("<mobi>", URLEncoder.encode(accno)).replaceAll("<optr>", URLEncoder.encode(oppinfo));
                        final String billfetchurlfinal = urloperator;

                        final ProgressDialog progressDialog = new ProgressDialog(contele);
                        progressDialog.setIcon(R.drawable.tflogo);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        Thread background = new Thread() {


                            // Runs the blocking request off the main thread. Whatever happens, it
                            // ends by sending the one pooled message to the Handler below.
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

                            String resp = "";
                            Message grpresp = Message.obtain();
                            private Handler responseHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2:

                                            progressDialog.dismiss();
                                            // The dismiss comes first, so a reply after detaching
                                            // still closes the progress dialog and then returns
                                            // without showing anything.
                                            if (!isAdded()) return;
                                            if (!resp.equalsIgnoreCase("")) {

                                                try {
                                                    // The same single-object wrapping as the water
                                                    // parser. A body that is already a JSON array fails
                                                    // the first getJSONObject and reaches the catch.
                                                    resp = "[" + resp + "]";

                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        String tel1 = jo.getString("tel").trim();
                                                        String operator1 = jo.getString("operator").trim();
                                                        String records1 = jo.getString("records").trim();
                                                        String status1 = jo.getString("status").trim();
                                                        // Electricity replies use the same status and record
                                                        // keys as water and general gas. Changing the server
                                                        // format means editing each copy of this parsing
                                                        // code.
                                                        if (status1.equalsIgnoreCase("1")) {

                                                            JSONArray jarr = new JSONArray(records1);
                                                            for (int j = 0; j < jarr.length(); j++) {
                                                                JSONObject jorr = jarr.getJSONObject(j);
                                                                String billAmount = jorr.getString("Billamount").trim();
                                                                String customerName1 = jorr.getString("CustomerName").trim();
                                                                String dueDate = jorr.getString("Duedate").trim();
                                                                String billDate = jorr.getString("Billdate").trim();

                                                                final Dialog dialog = new Dialog(contele);
                                                                dialog.getWindow();
                                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                dialog.setContentView(R.layout.dthcustinfodialog);
                                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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

                                                                // Only the title text tells the electricity dialog
                                                                // apart from the water and gas dialogs. The body
                                                                // fields come from the same keys.
                                                                textcustinfottl.setText("Electricity Customer Info");
                                                                textdthoperator.setText(tel1+" - "+operator1);
                                                                textdthcustname.setText("Name : " + customerName1);
                                                                textdthstatus.setText("");
                                                                textdthmonthrech.setText("Bill Amount : " + billAmount.replace("\u00a0", ""));
                                                                textdthbalance.setText("Bill Date : " + billDate);
                                                                textdthplan.setText("Due Date : " + dueDate);
                                                                textdthnextrech.setText("");

                                                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                // Shown inside the record loop, so each dialog
                                                                // appears before later records are parsed.
                                                                dialog.show();
                                                            }
                                                        } else {
                                                            Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                    }
                                }
                            };


                        };
                        // One new thread per accepted click. Nothing here cancels an earlier
                        // request still running.
                        background.start();
                    }
                }else{
                    // Gas is the fall-through for when neither water nor electricity is checked,
                    // and its tables are the ones the radio listener puts in the spinner in that
                    // case.
                    String opp = gasProviderArray[optselection];
                    String oppinfo = gasProvidersinfo[optselection];

                    if (accno.length() <= 0) {
                        Toast.makeText(contele, "Invalid Consumer No.", Toast.LENGTH_LONG).show();
                    } else if (optselection == 0) {
                        Toast.makeText(contele, getString(R.string.selectoperator), Toast.LENGTH_LONG).show();
                    } else if (oppinfo.equalsIgnoreCase("")) {
                        Toast.makeText(contele, getString(R.string.infocustnot) + opp, Toast.LENGTH_LONG).show();
                    } else if (oppinfo.equalsIgnoreCase("Bharatgas")) {
                        String urloperator = "https://mplan-api.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Bharatgas";
                        urloperator = urloperator.replace("<mobi>", URLEncoder.encode(accno));
                        final String billfetchurlfinal = urloperator;
                        // Unlike the other branches, this progress dialog has no icon, but it is
                        // dismissed the same way from the handler.
                        final ProgressDialog progressDialog = new ProgressDialog(contele);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        Thread background = new Thread() {
                            public void run() {
                                try {


                                    grpresp.what = 2;
                                    // Same blocking request and error handling as the other
                                    // branches. A failure leaves resp empty, which leads to the
                                    // common error toast.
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

                            String resp = "";
                            Message grpresp = Message.obtain();
                            private Handler responseHandler = new Handler() {

                                // The annotation only suppresses deprecation warnings inside this
                                // handler and does not change behaviour.
                                @SuppressWarnings("deprecation")
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            if (!isAdded()) return;
                                            if (!resp.equalsIgnoreCase("")) {
                                                try {
                                                    resp = "[" + resp + "]";

                                                    JSONArray ja = new JSONArray(resp);
                                                    // This reply has no status check. Any object with
                                                    // tel, operator and records is treated as a result,
                                                    // and tel and operator are read but not shown.
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        String tel1 = jo.getString("tel").trim();
                                                        String operator1 = jo.getString("operator").trim();
                                                        String records1 = jo.getString("records").trim();
                                                        // a single record may come without the surrounding array
                                                        if (!records1.contains("[")) {
                                                            records1 = "[" + records1 + "]";
                                                        }
                                                        JSONArray jarr = new JSONArray(records1);
                                                        for (int j = 0; j < jarr.length(); j++) {
                                                            JSONObject jorr = jarr.getJSONObject(j);
                                                            // Only the desc key is read from each record. A
                                                            // record without it throws and ends the loop in the
                                                            // catch.
                                                            String CustomerName = jorr.getString("desc").trim();

                                                            // Builds four lines of plain text: a fixed provider
                                                            // name, the trimmed account typed by the user, a
                                                            // label, and then the description from the record.
                                                            String bharatGasInfo = "Bharat Gas" + "\n" + accno + "\nDesc :\n" + CustomerName;
                                                            // Opens a separate message dialog for each record,
                                                            // in place of the full-screen bill dialog used by
                                                            // the other branches.
                                                            getInfoDialog(bharatGasInfo);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                            break;
                                    }
                                }
                            };


                        };
                        background.start();
                    } else {
                        // Every other gas provider uses the GAS_INFO method and the same
                        // status-gated bill format as the water and electricity lookups.
                        String urloperator = "https://mplan-api.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                        urloperator = urloperator.replace("<mobi>", URLEncoder.encode(accno)).replaceAll("<optr>", URLEncoder.encode(oppinfo));
                        final String billfetchurlfinal = urloperator;

                        final ProgressDialog progressDialog = new ProgressDialog(contele);
                        progressDialog.setIcon(R.drawable.tflogo);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        // A third copy of the same thread-plus-handler pattern, with its own resp,
                        // message and Handler, so it does not touch the fields of any other
                        // click's thread.
                        Thread background = new Thread() {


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

                            String resp = "";
                            Message grpresp = Message.obtain();
                            private Handler responseHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2:

                                            progressDialog.dismiss();
                                            // The attach check must stay before the first
                                            // getString call, which comes either in a toast or via
                                            // the status branch.
                                            if (!isAdded()) return;
                                            if (!resp.equalsIgnoreCase("")) {

                                                try {
                                                    resp = "[" + resp + "]";

                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        String tel1 = jo.getString("tel").trim();
                                                        String operator1 = jo.getString("operator").trim();
                                                        String records1 = jo.getString("records").trim();
                                                        String status1 = jo.getString("status").trim();
                                                        // As in the other bill parsers, only a status of "1"
                                                        // leads to dialogs, and any other value gives one
                                                        // error toast per object.
                                                        if (status1.equalsIgnoreCase("1")) {

                                                            JSONArray jarr = new JSONArray(records1);
                                                            for (int j = 0; j < jarr.length(); j++) {
                                                                JSONObject jorr = jarr.getJSONObject(j);
                                                                String billAmount = jorr.getString("Billamount").trim();
                                                                String customerName1 = jorr.getString("CustomerName").trim();
                                                                String dueDate = jorr.getString("Duedate").trim();
                                                                String billDate = jorr.getString("Billdate").trim();

                                                                final Dialog dialog = new Dialog(contele);
                                                                dialog.getWindow();
                                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                dialog.setContentView(R.layout.dthcustinfodialog);
                                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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

                                                                // The title is the only gas-specific text. The bill
                                                                // fields are filled from the same keys and rows as
                                                                // for water and electricity.
                                                                textcustinfottl.setText("GAS Customer Info");
                                                                textdthoperator.setText(tel1+" - "+operator1);
                                                                textdthcustname.setText("Name : " + customerName1);
                                                                textdthstatus.setText("");
                                                                textdthmonthrech.setText("Bill Amount : " + billAmount.replace("\u00a0", ""));
                                                                textdthbalance.setText("Bill Date : " + billDate);
                                                                textdthplan.setText("Due Date : " + dueDate);
                                                                textdthnextrech.setText("");

                                                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                // Each record's dialog opens as soon as it is built,
                                                                // so an exception in a later record leaves earlier
                                                                // dialogs on screen.
                                                                dialog.show();
                                                            }
                                                        } else {
                                                            Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(contele, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }


                                            // The handler acts only on what equal to 2. Any other
                                            // message value falls through the switch and does
                                            // nothing.
                                            break;
                                    }
                                }
                            };


                        };
                        // Started after the Handler exists, because the Handler is a field
                        // initialised during construction, so run() can always send to it.
                        background.start();
                    }
                }
            }
        });
        return view;
    }


    /**
     * Shows message in a scrollable text view inside a titled dialog that fills the width. It is
     * not cancelable, so back presses and outside taps do nothing. The OK and Cancel buttons both
     * just dismiss it, and the caller gets no result from either.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog2 = new Dialog(contele);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // The height wraps the content, so a short message gives a short dialog, while a long one
        // stays within the text view and scrolls.
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        // Uses the same string resource as the toolbar title set in setToolbarForFragment.
        texttitle.setText(getString(R.string.utilityoffer));
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Lets the text view scroll its own content when the message is longer than its visible
        // lines.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);

        Button buttonOK = (Button) dialog2
                .findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2
                .findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Requires the host activity to be a BaseNavigationActivity, or the casts throw
     * ClassCastException. It sets the toolbar title to the same string as the message dialog title
     * and hides both tab rows, so neither tab bar shows while this screen is active.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.utilityoffer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
