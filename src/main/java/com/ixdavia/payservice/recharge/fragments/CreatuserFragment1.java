/*
 * Lets the user register a new account by sending a text command to a remote HTTP endpoint.
 * onCreateView loads the stored mobile number and PIN into AppUtils. The button handler then
 * checks the two input fields and builds a GET URL whose message parameter is the URL-encoded
 * command. createConfirmDialog shows a summary, and on confirmation doRequest runs the GET on a
 * worker thread and passes the reply to a main-thread Handler, which opens getInfoDialog with the
 * server text. The input fields are cleared before the confirmation appears, so cancelling
 * discards what was typed.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.CustomAdapter;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

public class CreatuserFragment1 extends BaseFragment {
    String TAG = "CreatuserFragment";
    private Button btn_creteuser;
    private EditText et_username, et_mobile;
    CustomAdapter adapter;
    String creteuser_url;
    String msg;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_creatusermain, container, false);
        AppUtils.position = 16;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // These preference values are copied into shared static fields here so the click handler
        // below and createConfirmDialog can read the sender's mobile number and PIN later; a
        // missing key yields an empty string.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");
        et_username = (EditText) view.findViewById(R.id.et_uname);
        et_mobile = (EditText) view.findViewById(R.id.customer);

        btn_creteuser = (Button) view.findViewById(R.id.btn_createuser);
        btn_creteuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = et_username.getText().toString().trim();
                String mobileNo = et_mobile.getText().toString().trim();
                // Checks run in order and stop at the first failure: the trimmed user name needs
                // at least two characters and the trimmed mobile number exactly ten; only length
                // is checked, so non-digit characters pass.
                if (userName.length()<=1) {
                    Toast.makeText(getActivity(), getString(R.string.err_v_msg_userid), Toast.LENGTH_SHORT).show();
                } else {
                    if (mobileNo.length()!=10) {
                        Toast.makeText(getActivity(), getString(R.string.err_msg_number), Toast.LENGTH_SHORT).show();
                    } else {

                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        sharedPrefs.getString("un_name", "");
                        // mess is the text shown for confirmation, while showconfirmstr is the
                        // command actually sent; spaces in the user name become underscores so the
                        // command keeps its four space-separated parts, e.g. name "ann lee" and
                        // mobile 0123456789 give "RegAc ann_lee 0123456789 " followed by the PIN.
                        String mess = getString(R.string.newcrtusr) + mobileNo + "\n" + getString(R.string.hint_userid) + userName.replace(" ", "_");
                        String showconfirmstr = "RegAc " + userName.replace(" ", "_") + " " + mobileNo + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        String URL1 = new String("recharge-host.example/ReCharge/APIs.aspx?");
                        URL1 = "https://" + URL1;
                        String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
                        // URL-encoding the command turns spaces into '+' and escapes '$' and '\',
                        // so the text can serve as a replaceAll replacement without being read as
                        // a group reference; Mob is filled from the stored mobile number, not the
                        // one typed.
                        parameter = parameter.replaceAll("<message>", URLEncoder.encode(showconfirmstr));
                        parameter = parameter.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                        // Fields are cleared before the dialog opens, so pressing Cancel there
                        // leaves them empty.
                        et_mobile.setText("");
                        et_username.setText("");
                        createConfirmDialog(mess, URL1 + parameter);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Assumes the host activity is a BaseNavigationActivity; sets the toolbar title and hides both
     * tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.creat_user));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    // CrateuserConfirm Dialog
    private void createConfirmDialog(String message, final String url) {
        // Builds a non-cancellable two-button dialog from the customdialog layout; only the OK
        // button leads to doRequest, while Cancel just closes it.
        final Dialog dialog;
        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        texttitle.setText(getString(R.string.confinfo));
        String maskedPw = "";
        // Builds a run of asterisks as long as the PIN, e.g. a four-character PIN gives "****",
        // then swaps each space-prefixed occurrence of the PIN in the shown text for it; the URL
        // passed to doRequest is not changed.
        for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
            maskedPw = maskedPw + "*";
        }
        String msg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + maskedPw);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(msg);
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText(getString(R.string.confbtn));
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doRequest returns as soon as its thread starts, so errors caught here come from
                // creating the progress dialog or starting the thread, not from the network call;
                // the dialog closes either way.
                try {
                    doRequest(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // sending message
    private void doRequest(final String url) throws Exception {
        // A local progress dialog, separate from the field, dismissed by the Handler when the
        // reply message arrives.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            @SuppressLint("HandlerLeak")
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // If the fragment has been detached from its activity, no result dialog is
                    // shown.
                    if (getActivity() == null) return;
                    switch (msg.what) {
                        // Web And Get Datas
                        case 2:
                            progressDialog.dismiss();

                            String spli = "\n------------------------\n";
                            // Each </br> in the reply becomes a dashed line between newlines, so
                            // entries appear separated in the plain TextView.
                            res = res.replace("</br>", spli);
                            getInfoDialog(res);
                            break;

                        default:

                            break;
                    }
                }
            };

            public void run() {
                int MaxSleep = 300;
                int SLEEP_TIME = 100;
                // Waits before the request: the loop runs for sl = 0, 100 and 200, giving three
                // 100 ms sleeps or about 300 ms, and stops early if interrupted.
                for (int sl = 0; sl < MaxSleep; sl = sl + SLEEP_TIME) {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                try {
                    // A failed request leaves res as the empty string, so the Handler still runs
                    // and shows an empty result dialog.
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The Handler acts only on what = 2, so this value must match its case label.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }

    // display get massege
    private void getInfoDialog(String message) {
        // Shows the server reply in the same customdialog layout, made scrollable for long
        // replies; both buttons only close it.
        final Dialog dialog;
        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        texttitle.setText(getString(R.string.short_info));
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class CreateUser extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show the loader
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            try {
                Log.d("creteuser_url : ", creteuser_url);
                response = CustomHttpClient.executeHttpGet(creteuser_url);
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Hide the loader
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.short_info));
            builder.setMessage(res)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                        }
                    });

            et_username.setText("");
            et_mobile.setText("");

            AlertDialog alert = builder.create();
            alert.show();


        }
    }
}
