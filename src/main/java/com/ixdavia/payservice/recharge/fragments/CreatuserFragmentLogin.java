/*
 * Offers account creation from the login flow by sending a registration text command to a remote
 * HTTP endpoint. A click on the create button checks the name and mobile fields, builds a GET URL
 * carrying the URL-encoded command, and opens a confirmation dialog. Confirming runs doRequest,
 * which fetches the reply on a worker thread and passes it to a main-thread Handler that shows
 * getInfoDialog. The command ends with a fixed value in place of a PIN, the Mob parameter is a
 * fixed number, and closing the result dialog returns to the login page.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseActivity;
import com.ixdavia.payservice.recharge.adapter.CustomAdapter;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

public class CreatuserFragmentLogin extends BaseFragment implements View.OnClickListener {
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
        view = inflater.inflate(R.layout.fragment_creatuser1, container, false);
        AppUtils.position = 16;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // initComponents must run first because addComponents attaches the listener to the button
        // that initComponents looks up.
        initComponents(view);
        addComponents();
        return view;
    }

    private void initComponents(View view) {
        et_username = (EditText) view.findViewById(R.id.et_uname);
        et_mobile = (EditText) view.findViewById(R.id.customer);
        btn_creteuser = (Button) view.findViewById(R.id.btn_createuser);
        btn_creteuser.setText(getString(R.string.creat_userlogin));
    }

    private void addComponents() {
        btn_creteuser.setOnClickListener(this);
    }

    /**
     * Assumes the host is a BaseActivity: makes the app bar visible, sets the title, and makes the
     * toolbar back image return to the login page.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseActivity) getActivity()).getAppbarLayout().setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.creat_userlogin));
        ((BaseActivity) getActivity()).getImgToolBarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).openLoginPage();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The fragment itself is the listener, so the clicked view is compared by identity to
        // react only to the create button.
        if (view == btn_creteuser){
            String userName = et_username.getText().toString().trim();
            String mobileNo = et_mobile.getText().toString().trim();
            // Checks stop at the first failure: the trimmed name needs at least two characters and
            // the trimmed mobile number exactly ten, with only length checked.
            if (userName.length()<=1) {
                Toast.makeText(getActivity(), getString(R.string.err_v_msg_userid), Toast.LENGTH_SHORT).show();
            } else {
                if (mobileNo.length()!=10) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_number), Toast.LENGTH_SHORT).show();
                } else {

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sharedPrefs.getString("un_name", "");
                    String mess = getString(R.string.signupcrtusr) + mobileNo + "\n" + getString(R.string.hint_userid) + userName.replace(" ", "_");
                    // The command has four space-separated parts, with underscores replacing
                    // spaces in the name so it stays one part; its last part and the Mob value are
                    // fixed here rather than read from preferences.
                    String showconfirmstr = "RegAc " + userName.replace(" ", "_") + " " + mobileNo + " " + "000000";
                    String URL1 = new String("recharge-host.example/ReCharge/APIs.aspx?");
                    URL1 = "https://" + URL1;
                    String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
                    // URL-encoding escapes '$' and '\' along with spaces, so the encoded command
                    // can serve as a replaceAll replacement without being read as a group
                    // reference.
                    parameter = parameter.replaceAll("<message>", URLEncoder.encode(showconfirmstr));
                    parameter = parameter.replaceAll("<mobile_number>","9000000000");
                    // Fields are cleared before the confirmation opens, so cancelling loses the
                    // typed values.
                    et_mobile.setText("");
                    et_username.setText("");

                    createConfirmDialog(mess, URL1 + parameter);
                }
            }
        }
    }

    // CrateuserConfirm Dialog
    private void createConfirmDialog(String message, final String url) {
        // The dialog cannot be closed by back or an outside touch; the OK button, relabelled with
        // the create-user text, starts doRequest and closes the dialog whether or not that call
        // throws.
        final Dialog dialog;
        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        texttitle.setText(getString(R.string.creat_userlogin));
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText(getString(R.string.creat_userlogin));
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // A local progress dialog, dismissed by the Handler once the worker thread posts its
        // message.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String res = "";
            // Created in the anonymous Thread's field initializer on the calling UI thread, so
            // handleMessage runs on the main thread and may open dialogs.
            @SuppressLint("HandlerLeak") private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getActivity() == null) return;
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            String spli = "\n------------------------\n";
                            // Each </br> in the reply is turned into a dashed separator line for
                            // display in the plain TextView.
                            res = res.replace("</br>", spli);
                            getInfoDialog(res);
                            break;

                        default:

                            break;
                    }
                }
            };

            public void run() {
                try {
                    // The request starts at once with no delay; on failure res stays empty and
                    // that empty reply is still shown.
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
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
        }.start();
    }

    // display get massege
    private void getInfoDialog(String message) {
        // Either button closes the dialog and then returns to the login page, so the flow ends
        // after one request.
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
                ((BaseActivity) getActivity()).openLoginPage();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((BaseActivity) getActivity()).openLoginPage();
            }
        });
        dialog.show();
    }
}
