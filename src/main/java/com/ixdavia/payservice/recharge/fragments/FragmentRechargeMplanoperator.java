/*
 * Looks up the operator for a number the user enters, and for mobile numbers also the circle. A
 * radio group chooses which of two endpoints of a plan API is called. A click checks the input,
 * shows a progress dialog and starts a worker thread that does the GET. The worker posts a message
 * to a Handler that was built on the main thread; the Handler parses the JSON and opens one info
 * dialog per record. The worker and the Handler share the response text through a field of the
 * anonymous thread, and the toolbar setup needs a BaseNavigationActivity host.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRechargeMplanoperator extends BaseFragment {
    private EditText rechedtmobile;
    private RadioGroup radioGrptypeele;
    private RadioButton radioButtonele;
    private RadioButton radioButtongas;
    private Button btncustinfo;
    /**
     * Context of the parent container. It is used for toasts and progress dialogs created from
     * click and Handler callbacks.
     */
    private Context contele;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragmentmplanoperator, container, false);
        AppUtils.position=8;
        contele=container.getContext();
        // Relaxes the main thread's StrictMode policy so that disk or network calls made on it are
        // not flagged. The lookups below run on their own threads.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        rechedtmobile = (EditText) view.findViewById(R.id.rechedtmobile);
        btncustinfo = (Button) view.findViewById(R.id.btncustinfo);

        radioGrptypeele = (RadioGroup) view.findViewById(R.id.radioGrptypeele);
        radioButtonele = (RadioButton) view.findViewById(R.id.radioButtonele);
        radioButtongas = (RadioButton) view.findViewById(R.id.radioButtongas);
        rechedtmobile.setHint("Mobile Number");
        SharedPreferences mPrefstt= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Copies the stored credentials into static AppUtils fields on each view creation; a
        // missing key gives an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO=mPrefstt.getString("unmaepref","");
        AppUtils.RECHARGE_REQUEST_PIN=mPrefstt.getString("upinpref","");
        // Only the hint changes with the selection. The endpoint is chosen at click time by
        // reading radioButtonele directly.
        radioGrptypeele.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final boolean isCheckedele = radioButtonele.isChecked();
                if (isCheckedele) {
                    rechedtmobile.setHint(getString(R.string.hint_number));
                } else {
                    rechedtmobile.setHint(getString(R.string.DTH_Number));
                }
            }
        });
        btncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accno = rechedtmobile.getText().toString().trim();
                String requestUrl;
                // The mobile branch calls Mobile_Check and needs at least ten trimmed characters.
                // Any other selection takes the DTH_Check branch, which only rejects empty input.
                if (radioButtonele.isChecked()) {
                    if (accno.length() <= 9) {
                        Toast.makeText(contele,getString( R.string.err_msg_number), Toast.LENGTH_LONG).show();
                    } else {
                        String urloperator = "https://mplan-api.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
                        // Uri.encode escapes the number, so the regex replacement string holds no
                        // '$' or '\' that replaceAll would treat specially.
                        requestUrl = urloperator.replaceAll("<mobi>", Uri.encode(accno));
                        final ProgressDialog progressDialog = new ProgressDialog(contele);
                        progressDialog.setIcon(R.drawable.tflogo);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        // The anonymous thread's field initializers run during construction, on
                        // the main thread inside onClick. So responseHandler binds to the main
                        // looper, and handleMessage runs there even though run() executes on the
                        // worker.
                        Thread grpt = new Thread() {
                            String resp = "";
                            Message grpresp = Message.obtain();

                            public void run() {
                                try {
                                    // what is set to 2 before the request, so the Handler gets the
                                    // same code on success and on failure. An empty resp is what
                                    // tells the two apart.
                                    grpresp.what = 2;
                                    resp = CustomHttpClient.executeHttpGet(requestUrl);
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
                                // resp is assigned before sendMessage, so the Handler reads the
                                // final value after the message is delivered.
                                responseHandler.sendMessage(grpresp);
                            }

                            private Handler responseHandler = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2:
                                            // The dialog is dismissed first, so it closes even if
                                            // the fragment has been detached meanwhile. isAdded
                                            // then stops the work that needs getString and
                                            // getActivity.
                                            progressDialog.dismiss();
                                            if (!isAdded()) break;
                                            if (!resp.equalsIgnoreCase("")) {
                                                try {
                                                    String records = null;
                                                    // Wrapping the text in brackets lets a single
                                                    // top-level JSON object parse as a one-element
                                                    // array. Text that is already an array becomes
                                                    // nested, getJSONObject fails, and the common error
                                                    // toast is shown.
                                                    resp = "[" + resp + "]";
                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        String tel;
                                                        try {
                                                            // A missing tel falls back to "NA". A missing
                                                            // records key is not caught here; it throws to the
                                                            // outer catch and shows the error toast.
                                                            tel = jo.getString("tel").trim();
                                                        } catch (Exception e) {
                                                            tel = "NA";
                                                        }
                                                        records = jo.getString("records").trim();
                                                        // getString returns the JSON text of a records
                                                        // object, and wrapping it in brackets turns it into
                                                        // a one-element array. For
                                                        // {"tel":"9876543210","records":{"Operator":"X","circle":"Y"}}
                                                        // the dialog reads "Mobile No. : 9876543210",
                                                        // "Operator : X", "Circle : Y" on three lines.
                                                        records = "[" + records + "]";
                                                        JSONArray jarr = new JSONArray(records);
                                                        for (int j = 0; j < jarr.length(); j++) {
                                                            JSONObject jorr = jarr.getJSONObject(j);
                                                            String Operator;
                                                            String circle;
                                                            try {
                                                                Operator = jorr.getString("Operator").trim();
                                                            } catch (Exception e) {
                                                                Operator = "NA";
                                                            }
                                                            try {
                                                                circle = jorr.getString("circle").trim();
                                                            } catch (Exception e) {
                                                                circle = "NA";
                                                            }
                                                            String fnlop = "Mobile No. : " + tel + "\n" + "Operator : " + Operator + "\nCircle : " + circle;
                                                            // One dialog opens per record, so several records
                                                            // give several stacked dialogs.
                                                            getInfoDialog(fnlop);
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    Toast.makeText(contele,getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(contele,getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                        default:
                                            break;
                                    }
                                }
                            };
                        };
                        grpt.start();
                    }
                } else {
                    // The DTH branch rejects only empty input after trimming; any non-empty id is
                    // sent.
                    if(accno.length()<=0)
                    { Toast.makeText(contele,getString(R.string.err_msg_customer_numberp), Toast.LENGTH_LONG).show();}
                    else {
                        String urloperator1 = "https://mplan-api.example/MPLAN/Services/API.asmx/DTH_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
                        requestUrl = urloperator1.replaceAll("<mobi>", Uri.encode(accno));

                        final ProgressDialog progressDialog = new ProgressDialog(contele);
                        progressDialog.setIcon(R.drawable.tflogo);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        // Same worker and Handler pattern as the mobile branch, but it calls
                        // DTH_Check. The dialog shows only the customer id and operator, with no
                        // circle.
                        Thread grpt = new Thread() {
                            String resp = "";
                            Message grpresp = Message.obtain();

                            public void run() {
                                try {
                                    grpresp.what = 2;
                                    resp = CustomHttpClient.executeHttpGet(requestUrl);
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

                            private Handler responseHandler = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            if (!isAdded()) break;
                                            if (!resp.equalsIgnoreCase("")) {
                                                try {
                                                    String records = null;
                                                    // As above, a single JSON object is wrapped so it
                                                    // parses as a one-element array. A missing or
                                                    // unparsable records value ends in the common error
                                                    // toast.
                                                    resp = "[" + resp + "]";
                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        String tel;
                                                        try {
                                                            tel = jo.getString("tel").trim();
                                                        } catch (Exception e) {
                                                            tel = "NA";
                                                        }
                                                        records = jo.getString("records").trim();
                                                        records = "[" + records + "]";
                                                        JSONArray jarr = new JSONArray(records);
                                                        for (int j = 0; j < jarr.length(); j++) {
                                                            JSONObject jsonObject = jarr.getJSONObject(j);
                                                            String Operator;
                                                            try {
                                                                Operator = jsonObject.getString("Operator").trim();
                                                            } catch (Exception e) {
                                                                Operator = "NA";
                                                            }
                                                            // For {"tel":"123","records":{"Operator":"X"}} the
                                                            // dialog shows "Customer ID : 123" and "Operator :
                                                            // X" on two lines.
                                                            String fnlop = "Customer ID : " + tel + "\n" + "Operator : " + Operator;
                                                            getInfoDialog(fnlop);
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    Toast.makeText(contele,getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(contele,getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                        default:
                                            break;
                                    }
                                }
                            };
                        };
                        grpt.start();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Shows a message in the shared customdialog layout at full width. It uses getActivity, so it
     * is only called after the Handler's isAdded check.
     */
    private void getInfoDialog(String message) {

        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle.setText(getString(R.string.operatorchecksd));

        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Lets a long message scroll inside the TextView instead of being cut off.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        // The dialog is not cancelable, so back or an outside tap does not close it. Only the OK
        // and Cancel buttons dismiss it, and both do only that.
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setText(getString(R.string.ok));
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();

            }
        });


        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setText(getString(R.string.btn_cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();

            }
        });
        dialog2.show();
    }


    /**
     * The host activity must be a BaseNavigationActivity, or each cast throws ClassCastException.
     * Both tab bars are hidden while this screen is shown.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.operatorcheck));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
