/*
 * Lets the user book a DTH request: they pick an operator and one of its schemes, fill in customer
 * details, and the form is posted to the recharge API. When the view is created, the code reads
 * the stored mobile number and PIN, gives both spinners a placeholder at index 0, and fetches the
 * operator list on a background thread. Choosing an operator fetches that operator's schemes the
 * same way, and choosing a scheme copies its amount and offer into the form. Each network call
 * runs on its own Thread and hands its reply to a Handler bound to the UI thread, which updates
 * the shared lists and adapters. The submit button validates the form, posts it, clears the fields
 * and shows the server reply in a dialog.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.DthPayAdapter;
import com.ixdavia.payservice.recharge.adapter.SimpleSpinnerAdapter;
import com.ixdavia.payservice.recharge.model.DthPayBean;
import com.ixdavia.payservice.recharge.model.PlanListBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DthSchemeFragment extends BaseFragment {

    private Spinner spindthprovider;
    private Spinner spindthscheme;
    private EditText edtdthmob;
    private TextView rechedtoffername;
    private EditText rechedtamount;
    private EditText edtdthaddress;
    private EditText edtdthname;
    private EditText rechedtpincode;
    private EditText rechedtmobilealt;
    /**
     * Backs the operator spinner, so list index equals spinner position. Index 0 is always the
     * "Select Operator..." placeholder with an empty id, and fetched operators are appended after
     * it.
     */
    private List<DthPayBean> listdp = new ArrayList<DthPayBean>();
    /**
     * Backs the scheme spinner in the same way, with the "Select Scheme..." placeholder at index
     * 0. The scheme listener and the submit handler both index into it by spinner position.
     */
    private List<PlanListBean> planListDTH = new ArrayList<PlanListBean>();


    private SimpleSpinnerAdapter schemeAdapter;
    private DthPayAdapter adapterop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dth_request, container, false);

        AppUtils.position = 10;


        spindthprovider = (Spinner) view.findViewById(R.id.spindthprovider);
        spindthscheme = (Spinner) view.findViewById(R.id.spindthscheme);
        rechedtoffername = (TextView) view.findViewById(R.id.rechedtoffername);
        rechedtamount = (EditText) view.findViewById(R.id.rechedtamount);
        edtdthmob = (EditText) view.findViewById(R.id.edtdthmob);
        rechedtmobilealt = (EditText) view.findViewById(R.id.rechedtmobilealt);
        edtdthname = (EditText) view.findViewById(R.id.edtdthname);
        edtdthaddress = (EditText) view.findViewById(R.id.edtdthaddress);
        rechedtpincode = (EditText) view.findViewById(R.id.rechedtpincode);
        final Button BTN_DTHreq = (Button) view.findViewById(R.id.BTN_DTHreq);

        // Both values fall back to an empty value when the key is absent. They are kept in
        // AppUtils because every request below reads them from there.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // Fields outlive the view, and onCreateView can run again on the same fragment instance.
        // Clearing first keeps the placeholder from being added twice.
        planListDTH.clear();
        PlanListBean plb = new PlanListBean();
        plb.setSname("Select Scheme...");
        plb.setSamount("");
        plb.setSoffer("");

        planListDTH.add(plb);
        schemeAdapter = new SimpleSpinnerAdapter(getActivity(), R.layout.spinnerwhite, planListDTH);
        spindthscheme.setAdapter(schemeAdapter);
        spindthscheme.setSelection(0);

        rechedtamount.setText("");
        rechedtoffername.setText("");

        // The operator list is reset to just its placeholder before the fetch below appends to it,
        // so a recreated view does not keep operators from an earlier fetch.
        listdp.clear();
        DthPayBean dpb1 = new DthPayBean();
        dpb1.setDpid("");
        dpb1.setDpname("Select Operator...");
        listdp.add(dpb1);

        adapterop = new DthPayAdapter(getActivity(), android.R.layout.simple_spinner_item, listdp);
        spindthprovider.setAdapter(adapterop);
        adapterop.notifyDataSetChanged();

        try {
            final String URL = "recharge-api.example/ReCharge/APIAndroid.aspx";

            // Placeholders are swapped in one by one. The command code DSM asks the API for the
            // operator list, and the HTTPS scheme is added only after host, path and query are
            // joined.
            String parameter = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
            parameter = parameter.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
            parameter = parameter.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            parameter = parameter.replaceAll("<comm>", "DSM");
            String urldt = URL + parameter;
            urldt = "https://" + urldt;
            final String urldtfinal = urldt;
            // The request runs off the UI thread; the list is filled on the UI thread
            new Thread() {
                String dthnm = null;

                @Override
                public void run() {
                    try {
                        dthnm = CustomHttpClient.executeHttpGet(urldtfinal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even when the GET threw, so the handler always runs. A null reply then
                    // fails inside the handler's try and leaves only the placeholder.
                    responseHandler.sendEmptyMessage(2);
                }

                // Created with the thread object, so results are handled on the calling (UI) thread
                private Handler responseHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Once the fragment is detached, getActivity() would return null for the
                        // adapter below, so a late reply is ignored.
                        if (!isAdded()) return;
                        try {
                            System.out.println("dth==" + dthnm);

                            // Operators come as "id,name" entries separated by '#'
                            String[] arr = dthnm.split("#");
                            // Example: "12,Name A#15,Name B" appends ids 12 and 15 with their
                            // names after the placeholder. An entry with no comma makes indexOf
                            // return -1 and substring throw. The catch then skips the adapter
                            // refresh, and entries parsed before it stay in listdp.
                            for (int i = 0; i < arr.length; i++) {
                                String idd = arr[i].substring(0, arr[i].indexOf(",")).trim();
                                String nmm = arr[i].substring(arr[i].indexOf(",") + 1, arr[i].length()).trim();

                                DthPayBean dpb = new DthPayBean();
                                dpb.setDpid(idd);
                                dpb.setDpname(nmm);

                                listdp.add(dpb);
                            }

                            // A new adapter over the same list keeps the placeholder at position
                            // 0, so positions still match listdp indices.
                            adapterop = new DthPayAdapter(getActivity(), android.R.layout.simple_spinner_item, listdp);
                            spindthprovider.setAdapter(adapterop);
                            adapterop.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        spindthprovider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Read before the position check. The placeholder's id is empty, so trim also
                // works at position 0.
                final String temp = listdp.get(position).getDpid().trim();

                // Position 0 is reported when the spinner is first laid out and again after a
                // submit resets it. Either way the scheme list goes back to its placeholder and
                // the amount and offer fields are emptied.
                if (position == 0) {

                    planListDTH.clear();
                    PlanListBean plb = new PlanListBean();
                    plb.setSname("Select Scheme...");
                    plb.setSamount("");
                    plb.setSoffer("");

                    planListDTH.add(plb);

                    schemeAdapter = new SimpleSpinnerAdapter(getActivity(), R.layout.spinnerwhite, planListDTH);
                    spindthscheme.setAdapter(schemeAdapter);
                    spindthscheme.setSelection(0);


                    rechedtamount.setText("");
                    rechedtoffername.setText("");

                } else {

                    try {
                        String URL = "recharge-api.example/ReCharge/APIAndroid.aspx";
                        // Same request shape as the operator fetch, plus ServiceId. Here DSN with
                        // the chosen operator id asks for that operator's schemes.
                        String parameter =
                                "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";
                        parameter = parameter.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
                        parameter = parameter.replaceAll("<mobileno>",
                                AppUtils.RECHARGE_REQUEST_MOBILENO);
                        parameter = parameter.replaceAll("<comm>",
                                "DSN");
                        parameter = parameter.replaceAll("<serviceid>",
                                temp);
                        String fnlurl = URL + parameter;
                        fnlurl = "https://" + fnlurl;
                        final String fnlurlfinal = fnlurl;
                        // The request runs off the UI thread; the schemes are filled on the UI thread
                        new Thread() {
                            // Holds the raw reply. It is written on the worker thread before the
                            // message is sent and read in the handler afterwards.
                            String schmenm = null;

                            @Override
                            public void run() {
                                try {
                                    schmenm = CustomHttpClient.executeHttpGet(fnlurlfinal);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                responseHandler.sendEmptyMessage(2);
                            }

                            // Created with the thread object, so results are handled on the calling (UI) thread
                            private Handler responseHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // a reply for an operator no longer chosen is dropped
                                    if (!isAdded() || spindthprovider.getSelectedItemPosition() != position) return;
                                    try {
                                        // The list is rebuilt from scratch on each reply, so
                                        // schemes of an earlier operator never mix with the new
                                        // ones.
                                        planListDTH.clear();
                                        PlanListBean plb = new PlanListBean();
                                        plb.setSname("Select Scheme...");
                                        plb.setSamount("");
                                        plb.setSoffer("");

                                        planListDTH.add(plb);

                                        System.out.println("dth==" + schmenm);

                                        // Schemes come as "name,amount,offer" entries separated by '#'
                                        String[] arr = schmenm.split("#");
                                        for (int i = 0; i < arr.length; i++) {
                                            // The text before the first comma is the scheme name.
                                            // Everything after it still holds "amount,offer" and
                                            // is split again below.
                                            final String name = arr[i].substring(0, arr[i].indexOf(",")).trim();
                                            final String amt = arr[i].substring(arr[i].indexOf(",") + 1, arr[i].length()).trim();

                                            // Example: entry "Gold,350,Free month" gives name
                                            // "Gold", amt "350,Free month", amount "350" and offer
                                            // "Free month". An entry with only one comma has no
                                            // index 1, so the line after this throws.
                                            String[] SchemeAmt = amt.replaceAll("", "").split(",");
                                            final String AmountScheme = SchemeAmt[0];
                                            final String OfferNameScheme = SchemeAmt[1];

                                            PlanListBean plb2 = new PlanListBean();
                                            plb2.setSname(name);
                                            plb2.setSamount(AmountScheme);
                                            plb2.setSoffer(OfferNameScheme);
                                            planListDTH.add(plb2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // On any parse failure, including a null reply, the list
                                        // is emptied fully, placeholder included, so the scheme
                                        // spinner is left with no entries.
                                        planListDTH.clear();
                                    }


                                    // Runs whether or not parsing succeeded. Selecting 0 and
                                    // blanking the fields makes the user pick a scheme again.
                                    schemeAdapter = new SimpleSpinnerAdapter(getActivity(), R.layout.spinnerwhite, planListDTH);
                                    spindthscheme.setAdapter(schemeAdapter);
                                    spindthscheme.setSelection(0);

                                    rechedtamount.setText("");
                                    rechedtoffername.setText("");
                                }
                            };
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spindthscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the placeholder, which has no amount or offer. Any other position
                // reads the matching planListDTH entry, so these fields always reflect the chosen
                // scheme.
                if (position == 0) {
                    rechedtamount.setText("");
                    rechedtoffername.setText("");
                } else {
                    PlanListBean plb = planListDTH.get(position);
                    String amnt = plb.getSamount();
                    String offf = plb.getSoffer();
                    rechedtamount.setText("" + amnt);
                    rechedtoffername.setText("" + offf);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        BTN_DTHreq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All inputs are captured as finals now, so the worker thread still sees them
                // after the form is cleared further down.
                final String mob = edtdthmob.getText().toString().trim();
                final String mobalt = rechedtmobilealt.getText().toString().trim();
                final String amnt = rechedtamount.getText().toString().trim();
                final String offr = rechedtoffername.getText().toString().trim();
                final String custnm = edtdthname.getText().toString().trim();
                final String addrs = edtdthaddress.getText().toString().trim();
                final String pincd = rechedtpincode.getText().toString().trim();

                final int optselection = spindthprovider.getSelectedItemPosition();
                final int schmselection = spindthscheme.getSelectedItemPosition();

                // Checks run in order and only the first failure shows a toast. Both phone numbers
                // must be exactly 10 characters after trimming. The pincode needs at least 6,
                // since a length of 5 or less is rejected.
                if (optselection == 0) {
                    Toast.makeText(getActivity(), getString(R.string.select_op_again), Toast.LENGTH_LONG).show();
                } else if (schmselection == 0) {
                    Toast.makeText(getActivity(), getString(R.string.scm_promt), Toast.LENGTH_LONG).show();
                } else if (mob.length() != 10) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_customer_numberp), Toast.LENGTH_LONG).show();
                } else if (mobalt.length() != 10) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_customer_numberp), Toast.LENGTH_LONG).show();
                } else if (amnt.length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_rbl_amt), Toast.LENGTH_LONG).show();
                } else if (offr.length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.inoffer), Toast.LENGTH_LONG).show();
                } else if (custnm.length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_name), Toast.LENGTH_LONG).show();
                } else if (addrs.length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_address), Toast.LENGTH_LONG).show();
                } else if (pincd.length() <= 5) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_v_pincode), Toast.LENGTH_LONG).show();
                } else {

                    // Both spinners are past index 0 here, so these lookups read real entries. The
                    // operator id becomes ServiceId, and the scheme name is sent alongside the
                    // amount and offer the user may have edited.
                    final String opid = listdp.get(optselection).getDpid().trim();
                    final String schmnm = planListDTH.get(schmselection).getSname();

                    // Dismissed only by the response handler, which always gets a message because
                    // the thread sends one on every path.
                    final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");

                    final Thread t = new Thread() {
                        public void run() {
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            // Stays empty if the POST itself throws, since that inner catch only
                            // logs. "Error" is sent only when building the parameters fails.
                            String grptext = "";

                            try {
                                final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                                nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
                                nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
                                nameValuePairs.add(new BasicNameValuePair("ReqMobileno", mob));
                                nameValuePairs.add(new BasicNameValuePair("AltMobileno", mobalt));
                                nameValuePairs.add(new BasicNameValuePair("Name", custnm));
                                nameValuePairs.add(new BasicNameValuePair("Address", addrs));
                                nameValuePairs.add(new BasicNameValuePair("offerddetails", offr));
                                nameValuePairs.add(new BasicNameValuePair("Amount", amnt));
                                nameValuePairs.add(new BasicNameValuePair("SchemeName", schmnm));
                                // DTHBook is the command that books the request, and the account
                                // mobile number and PIN authenticate it. The fields travel as POST
                                // form pairs, not in the query string.
                                nameValuePairs.add(new BasicNameValuePair("Cmd", "DTHBook"));
                                nameValuePairs.add(new BasicNameValuePair("ServiceId", opid));
                                nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
                                nameValuePairs.add(new BasicNameValuePair("pincode", pincd));

                                try {
                                    grptext = CustomHttpClient.executeHttpPost("https://recharge-api.example/ReCharge/APIAndroid.aspx", nameValuePairs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                System.out.println("url----" + grptext);

                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                            } catch (final Exception ex) {
                                grptext = "Error";

                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                ex.printStackTrace();
                            }

                            // The message always carries a "text" entry, so the getString in the
                            // handler is non-null.
                            responseHandler.sendMessage(grpresp);
                        }

                        // Created with the thread object, so results are handled on the calling (UI) thread
                        private Handler responseHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                // Only what == 2 is handled, and that is the only value this
                                // thread sends.
                                switch (msg.what) {
                                    case 2:
                                        progressDialog.dismiss();
                                        final String res = msg.getData().getString("text").trim();
                                        getInfoDialog(res);
                                        break;
                                }
                            }
                        };
                    };
                    // The form is cleared at once, without waiting for the reply. Resetting the
                    // operator spinner to 0 fires its listener, which also resets the scheme list.
                    t.start();

                    edtdthmob.setText("");
                    rechedtmobilealt.setText("");
                    rechedtamount.setText("");
                    rechedtoffername.setText("");
                    edtdthname.setText("");
                    edtdthaddress.setText("");
                    rechedtpincode.setText("");
                    spindthprovider.setSelection(0);
                    spindthscheme.setSelection(0);
                }

            }
        });
        return view;
    }

    /**
     * Casts the host activity to BaseNavigationActivity, so this fragment must be hosted by one.
     * It sets the toolbar title and hides both tab views.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.dthbook));

        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Shows the server's reply in a custom dialog. It is not cancelable, so it closes only through
     * its OK or Cancel button, and both just dismiss it.
     */
    private void getInfoDialog(final String message) {
        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.getWindow();
        // requestWindowFeature has to come before setContentView, or the framework throws.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // Set after the content view so the dialog spans the screen width and is only as tall as
        // its content.
        dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle.setText(getString(R.string.short_info));
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);

        // Lets a long server reply scroll inside the message view.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog2.setCancelable(false);

        final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        final Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
    }
}
