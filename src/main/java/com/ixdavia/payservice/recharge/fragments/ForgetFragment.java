/*
 * Lets a user ask for a PIN reset for a mobile number entered on screen. On submit it builds a GET
 * query for the recharge API with the message Rstpin and source ANDROID. It sends the query on the
 * thread that handles the click and shows the raw response text in a toast. Cancel and the toolbar
 * back arrow both return to the login page through the host BaseActivity.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

public class ForgetFragment extends BaseFragment {

    @BindView(R.id.forgot_Email)
    TextInputEditText forgotEmail;
    @BindView(R.id.forgot_btn)
    Button forgotBtn;
    @BindView(R.id.forgot_btncancel)
    Button forgot_btncancel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget, container, false);
        // Binds the @BindView fields to the inflated view; this must run before onClick can read
        // forgotEmail.
        ButterKnife.bind(this, view);
        // Copies the stored credentials into static AppUtils fields each time the view is created;
        // a missing key gives an empty string.
        SharedPreferences mPrefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO=mPrefs.getString("unmaepref","");
        AppUtils.RECHARGE_REQUEST_PIN=mPrefs.getString("upinpref","");
        return view;
    }



    /**
     * The host activity must be a BaseActivity, or each cast here throws ClassCastException.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseActivity) getActivity()).getAppbarLayout().setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.forgot));
        ((BaseActivity) getActivity()).getImgToolBarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).openLoginPage();
            }
        });
    }

    @OnClick({R.id.forgot_btn, R.id.forgot_btncancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgot_btn:

                String mobileNo=forgotEmail.getText().toString().trim();
                // Only the length after trimming is checked, not the characters: "9876543210"
                // passes, while "987654321" or "+919876543210" is rejected.
                if(mobileNo.length()!=10){
                    forgotEmail.setError(getString(R.string.err_msg_number));
                }else {
                    String reqURL = new String("paygate.example/ReCharge/APIs.aspx?");

                    reqURL = "https://" + reqURL;


                    // The placeholders are swapped by regex replaceAll, and their text holds no
                    // regex metacharacters. For 9876543210 the result is
                    // "Mob=9876543210&message=Rstpin&source=ANDROID", appended right after the '?'
                    // of reqURL.
                    String parameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
                    parameters = parameters.replaceAll("<message>", "Rstpin");
                    parameters = parameters.replaceAll("<mobile_number>", Uri.encode(mobileNo));
                    String response = "";

                    // The GET blocks until it returns. If it throws, response stays empty and the
                    // toast below shows empty text.
                    try {
                        System.out.println("url======="+reqURL +parameters);
                        response = CustomHttpClient.executeHttpGet(reqURL + parameters);
                        System.out.println("response======="+response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("error to reset pin=======");
                    }

                    Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();

                }

                break;
            case R.id.forgot_btncancel:
                ((BaseActivity) getActivity()).openLoginPage();
                break;
        }
    }
}
