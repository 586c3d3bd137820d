/*
 * Checks whether a money-transfer sender is known and routes to the next screen. Submit takes a
 * ten-character mobile number, saves it as valimob, and calls ValidateCustomer through
 * doRequestVali. The reply opens the beneficiary list, the registration screen, an OTP dialog or a
 * message. The OTP dialog sends the code through doRequestVarifyvali, which opens the beneficiary
 * list when the code is accepted. Each request runs on a plain Thread, and a Handler created on
 * the UI thread shows the outcome.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.json.JSONObject;

public class FragmentDMTValidatecby extends BaseFragment {

    /**
     * This is static so the static hideKeyboard can reach it; it holds the activity from the
     * latest onCreateView.
     */
    private static Context contfrgvali;
    private EditText dmtedtmobilenovali;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frgmntdmtvalicby, container, false);
        AppUtils.position = 3;
        // Every toast, dialog and preference call on this screen goes through this context.
        contfrgvali = getActivity();

        dmtedtmobilenovali = (EditText) view.findViewById(R.id.dmtedtmobilenovali);
        Button dmtbtnsubmitvali = (Button) view.findViewById(R.id.dmtbtnsubmitvali);

        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgvali);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("unmaepref","");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("upinpref","");
        // Prefills the number that was last sent for validation, or nothing on first use.
        dmtedtmobilenovali.setText(sharedPrefsdd.getString("valimob",""));

        dmtbtnsubmitvali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobval = dmtedtmobilenovali.getText().toString().trim();
                // Only the trimmed length is checked: "9876543210" goes on, while "987654321"
                // shows the number error.
                if (mobval.length()!=10) {
                    Toast.makeText(contfrgvali, getString(R.string.err_msg_number),Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously before the request starts, so the number is kept
                    // for the prefill even if the request fails.
                    PreferenceManager.getDefaultSharedPreferences(contfrgvali).edit().putString("valimob", mobval).commit();
                    String parameter = new String("paysvc.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>");
                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    parameter = parameter.replaceAll("<validation_mobileno>", mobval);
                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    hideKeyboard();
                    doRequestVali(withScheme(parameter), mobval);
                }
            }
        });

        return view;
    }

    /**
     * Closes the soft keyboard through the window's decor view token rather than a focused view,
     * and any exception is ignored so the request still goes out.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) contfrgvali.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrgvali).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * The URL templates carry no scheme, so every request gets https prepended here.
     */
    private String withScheme(String parameter) {
        return "https://" + parameter;
    }

    /**
     * Replaces this screen in the container and adds the step to the back stack, so Back returns
     * to the validation screen.
     */
    private void openFragment(BaseFragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(HomeFragment.class.getName()).commit();
    }

    // ValidateCustomer: a known sender opens the beneficiary list, an unknown one the registration
    private void doRequestVali(final String parameter, final String senderMobile) {
        // This dialog stays up until the handler runs, and it is dismissed first on every path
        // there.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgvali, "Sending Request!!!", "Please Wait...");

        // Run the customer validation off the UI thread and hand the result to the handler
        Thread thread = new Thread() {
            // run writes this field on the worker thread, and handleMessage reads it after the
            // message arrives; a failed GET leaves it empty.
            String res = "";

            @Override
            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(parameter);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                // The code 2 is not checked; the message only wakes the handler.
                responseHandler.sendEmptyMessage(2);
            }

            // Field initializers run while the Thread object is being built on the calling UI
            // thread, so this Handler uses the main looper and may touch views.
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progressDialog.dismiss();
                    if (res.length()<=0) {
                        Toast.makeText(contfrgvali, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Parsing stops at the first missing key, and whatever was read before it is
                    // kept. For example, a reply with message but no Data leaves innerStatus
                    // empty, so only the message tests below decide.
                    String message = "";
                    String innerStatus = "", parsedRemitterId = "";
                    try{
                        JSONObject jsonObj = new JSONObject(res);
                        message = jsonObj.getString("message").trim();

                        JSONObject jObject = jsonObj.getJSONObject("Data");
                        innerStatus = jObject.getString("status");
                        // RemitterId is optional; without it parsedRemitterId stays empty and the
                        // OTP branch cannot be taken.
                        try{
                            parsedRemitterId = jObject.getString("RemitterId");
                        }catch (Exception e){}
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    // This final copy lets the OTP send listener capture the id.
                    final String RemitterId = parsedRemitterId;
                    // Tests run in this order: a True inner status wins; then "Customer not exist"
                    // (case-sensitive) opens registration; then an OTP-sent message in any case,
                    // with a remitter id, opens the dialog; anything else shows the message, which
                    // may be empty.
                    if (innerStatus.equalsIgnoreCase("True")){
                        openFragment(new FragmentDMTBenifiListcby());
                    }
                    else if (message.contains("Customer not exist")){
                        openFragment(new FragmentDMTRegistrationcby());
                    }
                    else if (message.toLowerCase().trim().contains("otp sent successfully") && RemitterId.length()>0){

                        Toast.makeText(contfrgvali, getString(R.string.otpsent)+message,Toast.LENGTH_LONG).show();
                        final Dialog otpDialog = new Dialog(contfrgvali);
                        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater otpInflater = (LayoutInflater) contfrgvali.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View otpView = otpInflater.inflate(R.layout.otp, null);
                        otpDialog.setContentView(otpView);
                        // With cancel disabled, Back and outside taps do nothing; only the cancel
                        // button or an accepted OTP closes the dialog.
                        otpDialog.setCancelable(false);
                        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        otpDialog.show();

                        final EditText edtotpinsms = (EditText) otpView.findViewById(R.id.edtotp);

                        Button btnotpsendresend = (Button) otpView.findViewById(R.id.btnotpsendresend);
                        Button btnotpsend = (Button) otpView.findViewById(R.id.btnotpsend);
                        Button btnotpcancel = (Button) otpView.findViewById(R.id.btnotpcancel);

                        // Resend is hidden, so a new code needs a fresh submit.
                        btnotpsendresend.setVisibility(View.GONE);
                        btnotpsend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String strotp = edtotpinsms.getText().toString().trim();

                                // Only emptiness is checked for the OTP.
                                if (strotp.length() <= 0) {
                                    Toast.makeText(contfrgvali, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();
                                } else{
                                    String parameter = new String("dmt-gateway.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomerOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&OTP=<otp>&RemitterId=<rmid>");
                                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    // senderMobile is the number captured at submit, so edits to
                                    // the field afterwards don't change the number being verified.
                                    parameter = parameter.replaceAll("<rmid>", RemitterId).replaceAll("<validation_mobileno>", senderMobile);
                                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<otp>",strotp);
                                    hideKeyboard();
                                    doRequestVarifyvali(withScheme(parameter),otpDialog);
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
                        Toast.makeText(contfrgvali, ""+message,Toast.LENGTH_LONG).show();
                    }
                }
            };
        };
        thread.start();
    }

    // ValidateCustomerOTP: on success the beneficiary list opens
    private void doRequestVarifyvali(final String parameter, final Dialog otpDialog) {
        final ProgressDialog progressDialog = new ProgressDialog(contfrgvali);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Run the OTP check off the UI thread and hand the result to the handler
        Thread thread = new Thread() {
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
                responseHandler.sendEmptyMessage(2);
            }

            // This Handler is built during Thread construction on the UI thread, like the one in
            // doRequestVali.
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progressDialog.dismiss();
                    if (res.length()>0) {
                        try {
                            JSONObject jo = new JSONObject(res);
                            String msg1 = jo.getString("message").trim();
                            String result1 = jo.getJSONObject("Data").getString("status");
                            // The server's message is shown whatever the status is.
                            Toast.makeText(contfrgvali, "" + msg1, Toast.LENGTH_LONG).show();

                            // Only a True status closes the OTP dialog and opens the list;
                            // otherwise the dialog stays open for another try.
                            if (result1.equalsIgnoreCase("True")){
                                otpDialog.dismiss();
                                openFragment(new FragmentDMTBenifiListcby());
                            }
                        } catch (Exception e) {
                            // A parse failure, including a missing Data object, shows the
                            // exception text and leaves the OTP dialog open.
                            Toast.makeText(contfrgvali, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(contfrgvali, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                    }
                }
            };
        };
        thread.start();
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity)getActivity()).getTextViewToolBarTitle().setText(getString(R.string.dmrtransfer));
        ((BaseNavigationActivity)getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity)getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
