/*
 * Runs the login screen. When the view is built it fills the number field from saved preferences,
 * resets two preference flags and asks for contacts, storage and phone-state permissions. Tapping
 * login checks both fields, saves the credentials to default shared preferences and to AppUtils
 * statics, then runs GetLoginDetails on a background thread to call the authentication endpoint.
 * On a "True" status it stores the returned name, balance and type, finishes the host activity,
 * sends a device-token registration through sendTokenDetails, and opens NavigationDrawerActivity
 * with the user type. Permission outcomes come back through result(), which can ask again.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseActivity;
import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.permision.AskagainCallback;
import com.ixdavia.payservice.recharge.permision.FullCallback;
import com.ixdavia.payservice.recharge.permision.PermissionEnum;
import com.ixdavia.payservice.recharge.permision.PermissionManager;
import com.ixdavia.payservice.recharge.permision.PermissionUtils;
import com.ixdavia.payservice.recharge.service.MyFirebaseMessagingService;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener, FullCallback {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.Login_btn)
    Button LoginBtn;
    @BindView(R.id.login_signup)
    TextView login_signup;
    @BindView(R.id.login_img)
    ImageView loginImg;
    @BindView(R.id.login_Email)
    TextInputEditText loginEmail;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    @BindView(R.id.login_Password)
    TextInputEditText loginPassword;
    @BindView(R.id.input_password)
    TextInputLayout inputPassword;
    /**
     * Created in onCreateView and shared with GetLoginDetails, which shows it before the request
     * and dismisses it when the response arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Default shared preferences, assigned in onCreateView; saveLoginDetails uses it, so it can
     * only run after the view exists.
     */
    SharedPreferences mPrefs;
    private Button btn_submit;
    private View view;
    /**
     * Context of the parent container; permission checks and dialogs use it, so it is assigned
     * before askRequiredPermissions runs.
     */
    private Context cont;
    private String TAG = LoginFragment.class.getSimpleName();
    /**
     * Messaging registration token read from the "ah_firebase" preferences; null when none is
     * stored, in which case onPostExecute falls back to the messaging service's static token.
     */
    private String regId;


    public LoginFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        // Set before askRequiredPermissions below, which reads cont.
        cont = container.getContext();
        ButterKnife.bind(this, view);
        AppUtils.position = 1;
        Log.e(TAG, "position : " + AppUtils.position);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Replaces this thread's strict-mode policy with one that permits every operation, on API
        // levels above 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        regId = getActivity().getSharedPreferences("ah_firebase", 0).getString("regId", null);
        askRequiredPermissions();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restores the last number and PIN written by onClick into the AppUtils statics, using ""
        // when nothing was saved.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");
        String login = mPrefs.getString("mobile", "");
        String upass = mPrefs.getString("pasw", "");
        System.out.println("Receive Login:--" + login);
        // Fills in the number saved by saveLoginDetails and leaves the PIN field empty, so the PIN
        // must be typed again.
        if (login != null) {
            loginEmail.setText(login);
            loginPassword.setText("");
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Sets both flags back to "no" each time the login view is built; commit writes them
        // synchronously.
        editor.putString("updtapppref", "no");
        editor.putString("subscribepref", "no");
        editor.commit();

        return view;
    }


    /**
     * The login button checks input, stores credentials and starts the request; the sign-up link
     * hands off to the host activity.
     */
    @Override
    @OnClick({R.id.Login_btn, R.id.login_signup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Login_btn:
                String userName = loginEmail.getText().toString();
                // Only the PIN is trimmed: a PIN of "  " becomes "" and hits the blank-PIN
                // message, while a number made only of spaces passes the first check.
                String pass = loginPassword.getText().toString().trim();
                if (userName == null || userName.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_number), Toast.LENGTH_SHORT).show();
                    break;
                } else if (pass == null || pass.equals("")) {
                    Toast.makeText(getActivity(), "PIN field is blank.", Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    // Credentials go under two key sets: "mobile"/"pasw" are used to prefill the
                    // form, while "unmaepref"/"upinpref" are read at startup and again for token
                    // registration.
                    saveLoginDetails(userName, pass);

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("unmaepref", userName);
                    editor.putString("upinpref", pass);
                    editor.commit();


                    AppUtils.RECHARGE_REQUEST_MOBILENO = userName;
                    AppUtils.RECHARGE_REQUEST_PIN = pass;

                    String login_url = "recharge-api.example/ReCharge/AndroidApi.asmx/Authentication?&MobileNo="
                            + URLEncoder.encode(userName) + "&PinNo=" + URLEncoder.encode(pass);
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        GetLoginDetails loginTask = new GetLoginDetails();
                        // From Honeycomb on, executeOnExecutor runs the task on the parallel pool
                        // instead of the serial default that execute uses there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, login_url);
                        else
                            loginTask.execute(login_url);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            case R.id.login_signup:

                ((BaseActivity) getActivity()).openSignupPage();
                break;
            default:
                break;

        }
    }

    /**
     * Writes the remember flag, number and PIN; commit blocks until the values reach storage.
     */
    private void saveLoginDetails(String mobileNo, String pin) {
        SharedPreferences.Editor e = mPrefs.edit();
        e.putBoolean("rememberMe", true);
        e.putString("mobile", mobileNo);
        e.putString("pasw", pin);
        System.out.println("in save login: " + mobileNo);
        e.commit();
    }

    /**
     * Hides the host activity's app bar while this screen is shown.
     */
    @Override
    public void setToolbarForFragment() {

        ((BaseActivity) getActivity()).getAppbarLayout().setVisibility(View.GONE);
    }

    /**
     * Takes the scheme-less authentication URL and returns the raw response body, or null when the
     * request throws.
     */
    private class GetLoginDetails extends AsyncTask<String, Void, String> {

        private GetLoginDetails() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonStr = null;

            try {
                String loginUrl = params[0];
                jsonStr = CustomHttpClient.executeHttpGet("https://" + loginUrl);
                // Masks the PIN before logging: the pattern replaces everything from "PinNo=" to
                // the next "&" or the end, so "…&PinNo=4821" is logged as "…&PinNo=****".
                Log.e("login_url : ", loginUrl.replaceAll("PinNo=[^&]*", "PinNo=****"));

            } catch (Exception e) {
                // The exception is only logged; the null result makes onPostExecute show the
                // no-network message.
                Log.e(TAG, "Login :  " + e);
            }

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            String status = "";
            String message = "";
            try {
                // Wrapped in a try because the dialog's window may already be gone if the activity
                // closed during the request.
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            // The fragment may have detached while the request ran; every step below needs the
            // activity.
            if (getActivity() == null) return;

            if (res == null) {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                String usertype = "";
                String UserName = "";
                String Balance = "";
                try {


                    // Status and Message must be present or a JSONException skips the rest of the
                    // parse. If Status is read but Data is missing, status keeps its value and the
                    // user fields stay "".
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    // Each element overwrites the three fields, so only the last entry in Data is
                    // used; an empty array leaves them all "".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        usertype = jsonObject1.optString("Type");
                        UserName = jsonObject1.optString("UserName");
                        Balance = jsonObject1.optString("Balance");


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The check is case-sensitive: only "True" logs in, and "true" or a status left at
                // "" takes the error branch.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), getString(R.string.welcome), Toast.LENGTH_LONG).show();
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The credentials stored in onClick are read back for the token registration
                    // request.
                    String unm = sharedPrefs.getString("unmaepref", "");
                    String pwdd = sharedPrefs.getString("upinpref", "");
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    Log.e(TAG, "usertype : " + usertype);
                    Log.e(TAG, "UserName : " + UserName);
                    Log.e(TAG, "Balance : " + Balance);

                    editor.putString("un_name", UserName);
                    editor.putString("un_amt", Balance);
                    editor.putString("ut_type", usertype);
                    editor.commit();

                    try {
                        // finish only schedules the activity's end, so the getActivity() calls
                        // below in this callback still reach it.
                        getActivity().finish();
                    } catch (Exception t) {
                        System.out.println("error login finish------------");
                        t.printStackTrace();
                    }

                    try {
                        // The service's static token can itself be null; replaceAll then throws at
                        // the "<fkey>" step, the catch below absorbs it, and no registration is
                        // sent.
                        if (regId == null) {
                            regId = MyFirebaseMessagingService.refreshedToken;
                        }

                        String imei = "";
                        try {
                            // Above API 28 the secure Android ID is used. Older versions call
                            // TelephonyManager.getDeviceId, which needs READ_PHONE_STATE, and a
                            // SecurityException there gives a fixed fallback value.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                            } else {
                                TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
                                imei = telephonyManager.getDeviceId();
                            }

                        } catch (SecurityException e) {
                            e.printStackTrace();
                            imei = "12345678901234";
                        }


                        // Each placeholder is replaced with replaceAll, which treats "$" and "\"
                        // in the replacement as special. The encoded values hold neither, and
                        // regId is inserted as it is.
                        String parameters = new String("recharge-api.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>");
                        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(unm));
                        parameters = parameters.replaceAll("<pin>", URLEncoder.encode(pwdd));
                        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imei));
                        parameters = parameters.replaceAll("<fkey>", regId);

                        // Unlike the login URL, this one already carries its scheme, so
                        // sendTokenDetails uses it directly.
                        String fcm_url = "https://" + parameters;
                        sendTokenDetails task = new sendTokenDetails();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fcm_url);
                        else
                            task.execute(fcm_url);
                    } catch (Exception t) {
                        System.out.println("error fcm register------------");
                        t.printStackTrace();
                    }
                    // Starts the home screen whether or not the token request began, passing the
                    // user type from the last Data entry.
                    Intent homeScreenIntent = new Intent(getActivity(), NavigationDrawerActivity.class);
                    homeScreenIntent.putExtra("usertype", usertype);
                    startActivity(homeScreenIntent);

                } else {
                    // Covers a non-"True" status and responses whose Status could not be parsed.
                    Toast.makeText(getActivity(), getString(R.string.loginerror), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Sends the token registration URL in the background; the reply is only logged and nothing
     * else depends on it.
     */
    private class sendTokenDetails extends AsyncTask<String, Void, String> {

        private sendTokenDetails() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;

            try {
                // Masks the PIN using the same pattern as the login request; the rest of the URL,
                // including the device identifier, is logged as it is.
                Log.e("sendtoken_url : ", params[0].replaceAll("PinNo=[^&]*", "PinNo=****"));

                response = CustomHttpClient.executeHttpGet(params[0]);

            } catch (Exception e) {
                Log.e(TAG, "fcm id get loginscreen Error :  " + e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            try {
                Log.e(TAG, "response : " + res);
            } catch (Exception e) {
                Log.e(TAG, "fcm response Error :  " + e);
            }
        }
    }


    /**
     * Does nothing when all three permissions are already granted, or below API 23, where they are
     * granted at install. Otherwise PermissionManager requests them, routes re-ask prompts to
     * showDialog, and reports the outcome to result().
     */
    private void askRequiredPermissions() {

        if (!(PermissionUtils.isGranted(cont, PermissionEnum.READ_CONTACTS)
                && PermissionUtils.isGranted(cont, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(cont, PermissionEnum.READ_PHONE_STATE))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<PermissionEnum> permissions = new ArrayList<>();
                permissions.add(PermissionEnum.READ_CONTACTS);
                permissions.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                permissions.add(PermissionEnum.READ_PHONE_STATE);

                PermissionManager.with(cont)
                        .permissions(permissions)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(AskagainCallback.UserResponse response) {
                                showDialog(response);
                            }
                        })
                        .callback(LoginFragment.this)
                        .ask();

            }
        }
    }

    /**
     * Forwards the system's reply to PermissionManager, which matches it to the pending request
     * and calls result().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isGranted(cont, PermissionEnum.READ_CONTACTS)
                && PermissionUtils.isGranted(cont, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(cont, PermissionEnum.READ_PHONE_STATE)) {
        }

    }

    /**
     * Explains why the permissions are needed and passes the user's choice back through
     * response.result: true for Allow, false for Cancel.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(cont)
                .setTitle(getString(R.string.allowpermission))
                .setMessage(getString(R.string.permissionmsg))
                .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(false);
                    }
                })
                .show();
    }

    /**
     * Shows a dialog only when at least one permission was requested in this round and at least
     * one was denied; the permanently denied list is not checked here.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        boolean isAsked, isDenied;
        isAsked = !permissionsAsked.isEmpty();
        isDenied = !permissionsDenied.isEmpty();
        if (isAsked && isDenied) {
            // The two strings are joined with no separator.
            final String message = getString(R.string.permisscancel) + getString(R.string.app_name);

            new AlertDialog.Builder(cont)
                    .setTitle(getString(R.string.allowpermission))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Restarts the whole flow; askRequiredPermissions checks all three
                            // permissions again and asks only if any is still missing.
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }
}
