/*
 * Registers a new money-transfer customer from a form of mobile number, first name, last name and
 * pincode, then walks the server's reply through an OTP step or a customer check. Each server call
 * is a GET URL built from placeholders, filled with the stored account mobile and PIN from
 * AppUtils and the form values. The call runs on a worker thread, and a Handler posts the reply
 * back to the UI thread, where the JSON is parsed. The parsed status and message decide whether to
 * show an OTP dialog, open the beneficiary list, re-open this screen, call ValidateCustomer, or
 * show a toast. All steps share the static context set in onCreateView and the "valimob"
 * preference saved on submit, so onCreateView must run before any request method.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDMTRegistrationcby extends BaseFragment {

    /**
     * Static, so it holds the activity of the most recently created view of this fragment. It is
     * set in onCreateView and used by the static hideKeyboard and by every dialog, toast and
     * preference call in the request methods.
     */
    private static Context contfrgregi;
    /**
     * Bound in onCreateView and read only by the submit listener when the user registers.
     */
    private EditText dmtedtmobileno, dmtedtfirstname, dmtedtlastname, dmtedtpincode;

    /**
     * Stores the given text under "msg" in the fragment arguments; no code in this class reads
     * that key back.
     */
    public static FragmentDMTRegistrationcby newInstance(String text) {

        FragmentDMTRegistrationcby f = new FragmentDMTRegistrationcby();

        Bundle b = new Bundle();

        b.putString("msg", text);

        f.setArguments(b);

        return f;

    }

    /**
     * Adds nothing of its own; all view setup and state loading happen in onCreateView.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the form, loads the stored credentials and attaches the submit listener, which
     * performs the local validation and starts the CreateAccount request.
     */
    @Override

    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frgmntdmtregicby, container, false);
        ButterKnife.bind(this, view);
        // Records 3 in the shared AppUtils.position field each time the view is built.
        AppUtils.position = 3;
        // Must be assigned before hideKeyboard and the preference read below, since both go
        // through this static context.
        contfrgregi = getActivity();
        // Replaces the thread policy with one that permits everything on API levels above 10, so
        // StrictMode checks such as network access on the calling thread are not enforced.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dmtedtmobileno = (EditText) view.findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText) view.findViewById(R.id.dmtedtfirstname);
        dmtedtlastname = (EditText) view.findViewById(R.id.dmtedtlastname);
        dmtedtpincode = (EditText) view.findViewById(R.id.dmtedtpincode);

        Button dmtbtnsubmitreg = (Button) view.findViewById(R.id.dmtbtnsubmitreg);

        // "valimob" holds the sender mobile saved on the last submit. "unmaepref" and "upinpref"
        // are copied into the AppUtils statics that every request URL in this class uses. A
        // missing key yields "".
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgregi);
        String valdmob = sharedPrefsdd.getString("valimob","");
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("unmaepref","");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("upinpref","");

        // Pre-fills the mobile field with the last submitted sender number and clears the other
        // fields, so a re-opened registration screen keeps the number.
        dmtedtmobileno.setText(valdmob);
        dmtedtfirstname.setText("");
        dmtedtlastname.setText("");
        dmtedtpincode.setText("");
        hideKeyboard();
        dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number must be exactly 10 characters after trimming. For example,
                // "9876543210" passes and a 9-character entry shows the number error; the
                // characters are not checked for digits.
                String mobval = dmtedtmobileno.getText().toString().trim();
                if (mobval.length()!=10)
                {
                    Toast.makeText(contfrgregi, getString(R.string.err_msg_number),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Both names are only checked for being non-empty after trimming.
                    String fistnm = dmtedtfirstname.getText().toString().trim();
                    if (fistnm.length()<=0)
                    {
                        Toast.makeText(contfrgregi, getString(R.string.firstnmvalid),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        String lastnm = dmtedtlastname.getText().toString().trim();
                        if (lastnm.length()<=0)
                        {
                            Toast.makeText(contfrgregi, getString(R.string.lastnmvalid),Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            String pincd = dmtedtpincode.getText().toString().trim();
                            // The pincode needs at least 5 characters: "1234" (length 4) is
                            // rejected and "12345" is accepted. Digits are not enforced.
                            if (pincd.length()<=4)
                            {
                                Toast.makeText(contfrgregi, getString(R.string.err_msg_v_pincode),Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // commit() writes synchronously, so the OTP and fallback steps
                                // that re-read "valimob" see this number.
                                PreferenceManager.getDefaultSharedPreferences(contfrgregi).edit().putString("valimob", mobval).commit();
                                // Placeholders are swapped one by one with replaceAll. The
                                // angle-bracket patterns match literally, but each value passes
                                // through replacement-string syntax, where $ and \ have special
                                // meaning.
                                String parameter = new String("dmt-gateway.example/ReCharge/CBRMoneytransfer.asmx/CreateAccount?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&FirstName=<fname>&LastName=<lname>&pincode=<pincd>");
                                parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", mobval);
                                parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                // Only the names and pincode are URL-encoded, with URLEncoder's
                                // single-argument form, so "a b" becomes "a+b". The mobile numbers
                                // and PIN are inserted as they are.
                                parameter = parameter.replaceAll("<fname>", URLEncoder.encode(fistnm));
                                parameter = parameter.replaceAll("<lname>", URLEncoder.encode(lastnm));
                                parameter = parameter.replaceAll("<pincd>", URLEncoder.encode(pincd));
                                // The scheme is added after all substitutions, so no placeholder
                                // value can affect it.
                                parameter = "https://" + parameter;
                                // doRequest declares Exception. A failure while setting up the
                                // dialog or thread lands here as a generic error toast; network
                                // failures are handled inside the thread instead.
                                try {
                                    hideKeyboard();
                                    doRequest(parameter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(contfrgregi, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Best-effort: any exception, such as a null context or a context that is not an Activity, is
     * swallowed. It is static because it only needs the static context.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) contfrgregi.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrgregi).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the CreateAccount request and routes its reply. ProgressDialog.show already displays
     * the dialog; the following calls set the same message and show it again.
     */
    private void doRequest( final String url) throws Exception  {
            final ProgressDialog progressDialog = ProgressDialog.show(contfrgregi, "Sending Request!!!", "Please Wait...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            // Run the request off the UI thread and hand the result to the handler
            Thread thread = new Thread() {
                // Written by run() on the worker thread and read by handleMessage on the UI
                // thread. The sendMessage call comes after the write, which orders the two.
                String res = "";

                @Override
                public void run() {
                    try {
                        // Any network failure leaves res as "". The handler then fails to parse
                        // it, innerStatus stays "", and control falls through to the
                        // ValidateCustomer fallback.
                        res = CustomHttpClient.executeHttpGet(url);
                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }

                    System.out.println("res==" + res);
                    // The handler only checks what == 2; the "text" bundle is never read by it.
                    Message grpresp = Message.obtain();
                    grpresp.what = 2;
                    String grptext = "done";
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    responseHandler.sendMessage(grpresp);

                }

                // This field initializer runs when the anonymous Thread is constructed inside
                // doRequest, which is called from a click listener on the UI thread. The
                // no-argument Handler therefore binds to that thread's looper, which is why
                // handleMessage may touch dialogs and fragments.
                private Handler responseHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                            case 2:
                                // Dismissed first so the spinner goes away whatever the reply
                                // holds.
                                progressDialog.dismiss();
                                String message = "";
                                String  innerStatus = "", parsedRemitterId = "";
                                try{
                                    JSONObject jsonObj = new JSONObject(res);
                                    // The top-level status value is discarded, but getString
                                    // throws when the key is absent. The parse then stops with
                                    // message and innerStatus still "".
                                    jsonObj.getString("status");
                                    message = jsonObj.getString("message").trim();

                                    // The nested Data.status, not the top-level one, drives the
                                    // branch choice below.
                                    JSONObject jObject = jsonObj.getJSONObject("Data");
                                    innerStatus = jObject.getString("status");

                                    System.out.println("message=="+message);
                                    System.out.println("jObject=="+jObject.toString());
                                    System.out.println("innerStatus=="+innerStatus);

                                    // The remitter id sits at Data.data.remitter.id. Any failure
                                    // here only clears the id and keeps the message and
                                    // innerStatus already read.
                                    try{
                                        JSONObject jObjectdata = jObject.getJSONObject("data");
                                        JSONObject jObjectRemitterId = jObjectdata.getJSONObject("remitter");
                                        parsedRemitterId = jObjectRemitterId.getString("id");
                                        System.out.println("jObjectdata=="+jObjectdata.toString());
                                        System.out.println("jObjectRemitterId=="+jObjectRemitterId.toString());
                                        System.out.println("parsedRemitterId=="+parsedRemitterId);
                                    }catch (Exception e){System.out.println("error remiteer========="); e.printStackTrace(); parsedRemitterId = "";}
                                }catch(JSONException e) {
                                  e.printStackTrace();
                                }
                                // A final copy so the OTP button listener can capture the id.
                                final String RemitterId = parsedRemitterId;
                                // The OTP dialog is shown only when Data.status is "True" in any
                                // case, the lowercased message contains "otp sent successfully",
                                // and an id was found. For example, "OTP Sent Successfully" with
                                // id "12" opens the dialog, while "True" with no id opens the
                                // beneficiary list.
                                if (innerStatus.equalsIgnoreCase("True")){
                                    if (message.toLowerCase().trim().contains("otp sent successfully") && RemitterId.length()>0) {

                                        Toast.makeText(contfrgregi, getString(R.string.otpsent)+message,Toast.LENGTH_LONG).show();
                                        // The dialog dims what is behind it. requestWindowFeature
                                        // is called before setContentView, as the platform
                                        // requires for window features.
                                        final Dialog otpDialog = new Dialog(contfrgregi);
                                        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        LayoutInflater otpInflater = (LayoutInflater) contfrgregi.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View otpView = otpInflater.inflate(R.layout.otp, null);
                                        otpDialog.setContentView(otpView);
                                        // Not cancelable, so back presses and outside touches
                                        // leave it open. Only the cancel button or a successful
                                        // verification closes it.
                                        otpDialog.setCancelable(false);
                                        // The full-width layout is applied after show().
                                        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        otpDialog.show();

                                        final EditText edtotpinsms = (EditText) otpView.findViewById(R.id.edtotp);

                                        Button btnotpsendresend = (Button) otpView.findViewById(R.id.btnotpsendresend);
                                        Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
                                        Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);

                                        // The resend button is hidden and has no listener in this
                                        // flow.
                                        btnotpsendresend.setVisibility(View.GONE);
                                        btnotpsend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String strotp = edtotpinsms.getText().toString().trim();

                                                // The OTP is only checked for being non-empty; its
                                                // length and characters are not validated.
                                                if (strotp.length() <= 0) {
                                                    Toast.makeText(contfrgregi, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();

                                                } else {

                                                    SharedPreferences sharedPrefsddegg = PreferenceManager.getDefaultSharedPreferences(contfrgregi);
                                                    // Re-reads the sender mobile saved at submit, so the
                                                    // OTP request uses the same number as the
                                                    // registration.
                                                    String valdmobew = sharedPrefsddegg.getString("valimob", "");

                                                    // The OTP and remitter id are inserted without URL
                                                    // encoding; the same replaceAll rules as the
                                                    // registration URL apply.
                                                    String parameter = new String("dmt-gateway.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomerOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&OTP=<otp>&RemitterId=<rmid>");
                                                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                    parameter = parameter.replaceAll("<rmid>", RemitterId).replaceAll("<validation_mobileno>", valdmobew);
                                                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<otp>",strotp);
                                                    parameter = "https://" + parameter;
                                                    try {
                                                        hideKeyboard();
                                                        // The dialog is passed along so verification can
                                                        // close it only when the server confirms success.
                                                        doRequestVarifyvalireg(parameter,otpDialog);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });

                                        btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                otpDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        // A "True" status without an OTP to confirm goes straight
                                        // to the beneficiary list. The back-stack entry is named
                                        // after HomeFragment.
                                        FragmentDMTBenifiListcby fragment = new FragmentDMTBenifiListcby();
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commit();
                                    }
                                } else {
                                    // Any status other than "True", including a failed parse, asks
                                    // ValidateCustomer about the stored account and sender
                                    // numbers. Exceptions from starting that call are dropped.
                                    SharedPreferences sharedPrefsddt = PreferenceManager.getDefaultSharedPreferences(contfrgregi);
                                    String valdmobew4 = sharedPrefsddt.getString("valimob","");
                                    try{doRequestValiagain(AppUtils.RECHARGE_REQUEST_MOBILENO,valdmobew4);}catch (Exception e){}
                                }
                            // Case 2 has no break and runs on into default, which only breaks, so
                            // nothing extra happens.
                            default:
                                break;
                        }
                    }
                };
            };
            thread.start();
        }

    /**
     * Sends ValidateCustomer with mobileNumber as MobileNo and senderMobile as mobilenumber.
     * Unlike doRequest, the URL is built inside the worker thread.
     */
    private void doRequestValiagain( String mobileNumber,String senderMobile) {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgregi, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Run the customer validation off the UI thread and hand the result to the handler
        Thread thread = new Thread() {
            String res = "";

            @Override
            public void run() {
                // The outer catch also covers errors from building the URL, so res is always a
                // string, possibly "", when the message is sent.
                try {
                    String parameter = new String("dmt-gateway.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>");
                    parameter = parameter.replaceAll("<mobile_number>", mobileNumber);
                    parameter = parameter.replaceAll("<validation_mobileno>",senderMobile);
                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    parameter = "https://" + parameter;
                    try {
                        res = CustomHttpClient.executeHttpGet(parameter);
                        System.out.println("res==" + res);
                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }
                    System.out.println("res==" + res);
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

            // Bound to the UI thread's looper for the same reason as in doRequest, because the
            // thread object is created on that thread.
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            String message = "";
                            String  innerStatus = "",parsedRemitterId = "";
                            try{
                                JSONObject jsonObj = new JSONObject(res);
                                // As in doRequest, a missing top-level status aborts the parse and
                                // leaves message and innerStatus as "".
                                jsonObj.getString("status");
                                message = jsonObj.getString("message").trim();

                                JSONObject jObject = jsonObj.getJSONObject("Data");
                                innerStatus = jObject.getString("status");
                                try{
                                    // Here the remitter id is read flat from Data.RemitterId
                                    // rather than from Data.data.remitter.id. A missing value
                                    // leaves "".
                                    parsedRemitterId = jObject.getString("RemitterId");
                                }catch (Exception e){}
                            }catch(JSONException e) {
                                e.printStackTrace();
                            }
                            final String RemitterId = parsedRemitterId;
                            // Branches are tried in order. A "True" status opens the beneficiary
                            // list. A case-sensitive "Customer not exist" in the message opens a
                            // fresh registration screen. An OTP-sent message with an id opens the
                            // OTP dialog. Anything else shows the raw message.
                            if (innerStatus.equalsIgnoreCase("True")){
                                FragmentDMTBenifiListcby fragment = new FragmentDMTBenifiListcby();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commit();
                            }
                            else if (message.contains("Customer not exist")){
                                // The new instance re-reads "valimob" in its onCreateView, so the
                                // registration form opens with the sender number already filled
                                // in.
                                FragmentDMTRegistrationcby fragment = new FragmentDMTRegistrationcby();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commit();
                            }
                            else if (message.toLowerCase().trim().contains("otp sent successfully") && RemitterId.length()>0){

                                Toast.makeText(contfrgregi, getString(R.string.otpsent)+message,Toast.LENGTH_LONG).show();
                                final Dialog otpDialog = new Dialog(contfrgregi);
                                otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater otpInflater = (LayoutInflater) contfrgregi.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View otpView = otpInflater.inflate(R.layout.otp, null);
                                otpDialog.setContentView(otpView);
                                otpDialog.setCancelable(false);
                                otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                otpDialog.show();

                                final EditText edtotpinsms = (EditText) otpView.findViewById(R.id.edtotp);

                                Button btnotpsendresend = (Button) otpView.findViewById(R.id.btnotpsendresend);
                                Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
                                Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);

                                btnotpsendresend.setVisibility(View.GONE);
                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String strotp = edtotpinsms.getText().toString().trim();

                                        if (strotp.length() <= 0) {
                                            Toast.makeText(contfrgregi, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();

                                        } else{
                                            String parameter = new String("dmt-gateway.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomerOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&OTP=<otp>&RemitterId=<rmid>");
                                            parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                            // Uses senderMobile directly, which is the "valimob"
                                            // value read by doRequest's fallback.
                                            parameter = parameter.replaceAll("<rmid>", RemitterId).replaceAll("<validation_mobileno>", senderMobile);
                                            parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<otp>",strotp);
                                            parameter = "https://" + parameter;
                                            try {
                                                hideKeyboard();
                                                // Verification goes to doRequestVarifyvaliagain,
                                                // which closes the dialog only on a "True" status.
                                                doRequestVarifyvaliagain(parameter,otpDialog);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        otpDialog.dismiss();
                                    }
                                });
                            }
                            else {
                                // When parsing failed, message is still "", and the toast is
                                // empty.
                                Toast.makeText(contfrgregi, ""+message,Toast.LENGTH_LONG).show();
                            }

                        default:
                            break;
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Checks the OTP typed on the ValidateCustomer path. The ProgressDialog is built and shown
     * without a title, unlike the request methods above.
     */
    private void doRequestVarifyvaliagain(String parameter, final Dialog otpDialog) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrgregi);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Run the OTP check off the UI thread and hand the result to the handler
        Thread thread = new Thread() {
            // Shared between the worker thread and the UI-thread handler, with the same ordering
            // through sendMessage as in doRequest.
            String res = "";
            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(parameter);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }

                System.out.println("res=="+res);
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                responseHandler.sendMessage(grpresp);

            }

            // Created with the thread object on the calling UI thread, so replies are handled
            // there.
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {

                        case 2:
                            progressDialog.dismiss();
                            // Wraps the reply so it parses as a one-element array. For example,
                            // {"message":"ok","Data":{"status":"True"}} becomes an array holding
                            // that one object. An empty reply becomes "[]": the loop does not run,
                            // no toast appears and the OTP dialog stays open.
                            res = "["+ res+ "]";
                            if (res != null && res.length()>0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        // Each element needs both message and Data.status. If
                                        // either is missing, the catch below shows the exception
                                        // text as a toast.
                                        String msg1 = jo.getString("message").trim();
                                        JSONObject job2 = jo.getJSONObject("Data");
                                        String result1 = job2.getString("status");
                                        Toast.makeText(contfrgregi, "" + msg1, Toast.LENGTH_LONG).show();

                                        // Only a "True" status in any case closes the OTP dialog
                                        // and opens the beneficiary list. Any other status shows
                                        // the server message and leaves the dialog open for
                                        // another OTP.
                                        if (result1.equalsIgnoreCase("True")){
                                            otpDialog.dismiss();
                                            FragmentDMTBenifiListcby fragment = new FragmentDMTBenifiListcby();
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commit();
                                        }}
                                } catch (Exception e) {
                                    Toast.makeText(contfrgregi, e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                            } else {
                                Toast.makeText(contfrgregi, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }

                            // Case 2 runs on into default, which only breaks.
                            default:
                            break;
                    }
                }
            };
        };
        thread.start();
    }


    /**
     * Checks the OTP typed on the registration path. It is the same as doRequestVarifyvaliagain
     * except that parse errors are shown with an "Error!!! " prefix.
     */
    private void doRequestVarifyvalireg(String parameter, final Dialog otpDialog) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(contfrgregi);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Run the OTP check off the UI thread and hand the result to the handler
        Thread thread = new Thread() {
            // Written on the worker thread before the message is sent and read on the UI thread
            // after it arrives.
            String res = "";
            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(parameter);
                } catch (Exception e) {
                    res="";
                    e.printStackTrace();
                }

                System.out.println("res=="+res);
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                responseHandler.sendMessage(grpresp);

            }

            // Created with the thread object on the calling UI thread, so handleMessage may
            // dismiss dialogs and replace fragments.
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {

                        case 2:
                            progressDialog.dismiss();
                            // The same one-element array wrapping as in doRequestVarifyvaliagain.
                            // An empty reply gives "[]", so nothing is shown and the dialog stays
                            // open.
                            res = "["+ res+ "]";
                            if (res != null && res.length()>0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String msg1 = jo.getString("message").trim();
                                        JSONObject job2 = jo.getJSONObject("Data");
                                        String result1 = job2.getString("status");
                                        Toast.makeText(contfrgregi, "" + msg1, Toast.LENGTH_LONG).show();

                                        // Success closes the non-cancelable OTP dialog before the
                                        // fragment swap; otherwise the dialog stays for a retry.
                                        if (result1.equalsIgnoreCase("True")){
                                            otpDialog.dismiss();

                                            FragmentDMTBenifiListcby fragment = new FragmentDMTBenifiListcby();
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commit();
                                        }}
                                } catch (Exception e) {
                                    Toast.makeText(contfrgregi, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrgregi, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }

                        // Case 2 runs on into default, which only breaks.
                        default:
                            break;
                    }
                }
            };
        };
        thread.start();
    }


    /**
     * Casts the host activity to BaseNavigationActivity, sets the toolbar title from the
     * dmrtransfer string and hides both tab views. It throws ClassCastException under any other
     * host activity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity)getActivity()).getTextViewToolBarTitle().setText(getString(R.string.dmrtransfer));
        ((BaseNavigationActivity)getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity)getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
