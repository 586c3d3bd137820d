package com.ixdavia.payservice.recharge.fragments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that lists beneficiaries and runs money transfers, including transfers split into
 * several parts whose results are collected in splitlist.
 */
public class FragmentDMTBenifiListcby extends BaseFragment {
    private static Context contfrginquiry5537;
    private ListView lvbenilist;
    private ListView lvtranslist;
    private ScrollView scrollViewaddbene;
    private TextView txtlinerechargebb;
    private TextView txtlinestvbb;
    private TextView txtlinetrbb;
    /**
     * One result line per part of a split transfer. The first entry decides whether later parts
     * are sent, so it must hold the first part's outcome.
     */
    private List<String> splitlist = new ArrayList<>();

    /**
     * Shows msg in a dialog that cannot be dismissed by back or outside touch. Only OK or Cancel
     * closes it, and both only dismiss.
     */
    private void getInfoDialog(String msg) {

        final Dialog dialog = new Dialog(contfrginquiry5537);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText(getString(R.string.info));
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(msg);
        // Lets long messages, such as the multi-part transfer summary, scroll inside the dialog.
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
     * Sends the OTP check for deleting a beneficiary on a worker thread. On success it closes
     * viewDialog and reloads the list.
     */
    private void doRequestotpdeletebene(String url, final Dialog viewDialog) {

        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry5537);
        progressDialog.setMessage("Delete Beneficiary OTP Varify...");
        progressDialog.show();
        new Thread() {
            // This Handler is built in a field initializer, which runs on the thread that calls
            // new Thread(), not in run(). It therefore binds to the caller's Looper, and
            // handleMessage may touch views and dialogs only when this method is called from the
            // UI thread.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:

                            progressDialog.dismiss();

                            // res is written in run() before the message is sent, so it is set
                            // when this runs. An empty res means the request threw.
                            if (res != null && res.length() > 0) {
                                // Wrapping the single response object in brackets lets it parse as
                                // a one-element array.
                                res = "[" + res + "]";
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String msg1 = jo.getString("message").trim();
                                        JSONObject DataObj = jo.getJSONObject("Data");
                                        String result = DataObj.getString("status");

                                        Toast.makeText(contfrginquiry5537, "" + msg1, Toast.LENGTH_LONG).show();
                                        // Any value other than "True", in any case, keeps the OTP
                                        // dialog open after the server message is shown.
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
                                                Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(contfrginquiry5537, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }


                            break;


                    }

                }
            };
            // Set by the worker and read by the handler. The message hand-off orders the write
            // before the read.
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

    /**
     * Sends one part (loop of totloop) of a split transfer and records its result line in
     * splitlist. This call blocks for the HTTP request and possibly a 10 s sleep, so it must not
     * run on the UI thread. At the last part it shows the summary and reloads the list.
     */
    private void doRequestTransferbb(String urlString, String fnlsplitmsg, int loop, int totloop, int loopamt) throws Exception {
        try {
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String loopcrrentres = "";

        try {
            // With an empty list this is the first part and is sent at once. Later parts are sent
            // only while the first entry reads "success" in any case. Otherwise they add nothing
            // to splitlist.
            if (splitlist.size() > 0) {
                String backprv = splitlist.get(0).toString().trim();
                if (backprv.toLowerCase().contains("success")) {
                    // wait before sending the next part of a split transfer
                    try {
                        // 10000 ms is 10 seconds before each later part.
                        Thread.sleep(10000);
                    } catch (Exception e) {
                        System.out.println("thread error==========");
                        e.printStackTrace();
                    }

                    String res = CustomHttpClient.executeHttpGet(urlString);
                    System.out.println(loop + "==res==" + res);
                    String msg = "";

                    if (res != null && res.length() > 0) {

                        res = "[" + res + "]";
                        try {
                            JSONArray ja = new JSONArray(res);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                msg = jo.getString("message").trim();
                                JSONObject DataObj = jo.getJSONObject("Data");
                                JSONObject Dataobj1 = DataObj.getJSONObject("Data");
                                String ipay_id = Dataobj1.getString("ipay_id");
                                // Example: loop 2 and loopamt 5000 give "2). <tframnt text> =
                                // Rs.5000 [message-ipay_id]".
                                String loop_note = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " [" + msg + "-" + ipay_id + "]";
                                loopcrrentres = loop_note;
                            }


                        } catch (Exception e) {
                            // msg is still empty if parsing failed before "message" was read. The
                            // raw bracketed response is used instead.
                            if (msg != null && !msg.equalsIgnoreCase("")) {
                                loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " " + msg;
                            } else {
                                loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt + " " + res;
                            }

                        }


                    } else {
                        // An empty response still records the part, with no status, so the line
                        // count matches the parts sent.
                        loopcrrentres = loop + "). " + getString(R.string.tframnt) + " = Rs." + loopamt;
                    }
                    splitlist.add(loopcrrentres);
                }

            } else {
                String res = CustomHttpClient.executeHttpGet(urlString);
                System.out.println(loop + "==res==" + res);
                String msg = "";

                if (res != null && res.length() > 0) {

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
            // Only the final part builds the summary. Each line is joined after fnlsplitmsg with a
            // dashed separator.
            if (loop == totloop) {
                String note = fnlsplitmsg;
                try {
                    for (int k = 0; k < splitlist.size(); k++) {
                        note = note + "\n----------------------------\n" + splitlist.get(k);
                    }
                } catch (Exception e) {
                }

                try {
                    // This touches views and dialogs, so it only works when the caller reaches
                    // this point on the UI thread.
                    getInfoDialog(note);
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
                        Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Fetches the DMR charge on a worker thread and shows it in an info dialog.
     */
    private void doRequestDMRCHARGE(String url) throws Exception {

        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry5537);
        progressDialog.setMessage("Checking DMR Charges...");
        progressDialog.show();
        new Thread() {
            // As in doRequestotpdeletebene, this Handler binds to the Looper of the thread that
            // calls this method.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            try {

                                // A failed request leaves res empty. Parsing then throws and the
                                // user sees "Error!!!" with the parser message.
                                JSONObject jsnobj = new JSONObject(res);
                                String msg1 = jsnobj.getString("DMRCharge");

                                getInfoDialog(getString(R.string.dmrcharg) + " = " + msg1);


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry5537, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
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
}
