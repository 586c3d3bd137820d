/*
 * Shows an insurance premium payment form for a provider picked on an earlier screen, whose index
 * is read from default SharedPreferences under "posoperator". onCreateView loads the account
 * mobile number and PIN into static AppUtils fields, fills the provider header, starts a
 * background balance lookup and fills the date field with today's date. On submit, onClick checks
 * the inputs and builds a space-separated "BP ..." command. After the user confirms, the command
 * goes to the payment API as a URL query in Downloader, which shows the reply and then opens
 * InsuranceFragment. The field Calendar c is shared by the date picker and updateLabelStart.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceFragmentproceed extends BaseFragment {
    @BindView(R.id.customer)
    TextInputEditText customer;
    @BindView(R.id.input_customer)
    TextInputLayout inputCustomer;
    @BindView(R.id.dth_amount)
    TextInputEditText dthAmount;
    @BindView(R.id.input_dth_amount)
    TextInputLayout inputDthAmount;
    @BindView(R.id.linlayllaccno)

    LinearLayout linlayllaccno;
    @BindView(R.id.et_startdate)
    EditText et_startdate;
    @BindView(R.id.button_dth)
    Button buttonDth;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.tv_rs)

    TextView tv_rs;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.textoperatordth)
    TextView textoperator;
    @BindView(R.id.imageoperatordth)
    ImageView imageoperator;
    @BindView(R.id.dth_mono)
    TextInputEditText dth_mono;
    @BindView(R.id.input_dth_mono)
    TextInputLayout input_dth_mono;
    @BindView(R.id.dth_name)
    TextInputEditText dth_name;
    @BindView(R.id.input_dth_name)
    TextInputLayout input_dth_name;
    String Message;
    static Context contfrggrech;
    String url;
    ProgressDialog progressDialog;

    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
    String startDT = df.format(c.getTime());

    private int mYear;
    private int mMonth;
    private int mDay;

    String status;
    /**
     * Two-digit strings indexed by day-of-month minus one, so the default date needs no number
     * formatting; the fifth of a month reads arrDay[4], which is "05".
     */
    private String[] arrDay = new String[]{
            "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25",
            "26", "27", "28", "29", "30", "31"
    };
    /**
     * Indexed directly by Calendar.MONTH, which is zero-based, so March (MONTH 2) reads
     * arrMonth[2], which is "03".
     */
    private String[] arrMonth = new String[]{
            "01", "02", "03", "04", "05", "06",
            "07", "08", "09", "10", "11", "12"
    };

    private String TAG = "PostpaidFragment";

    /**
     * Puts the given text under the argument key "msg" before the fragment is attached.
     */
    public static InsuranceFragmentproceed newInstance(String text) {
        InsuranceFragmentproceed dialogue = new InsuranceFragmentproceed();
        Bundle bundle = new Bundle();
        bundle.putString("msg", text);
        dialogue.setArguments(bundle);
        return dialogue;
    }

    public InsuranceFragmentproceed() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_insproceed, container, false);

        ButterKnife.bind(this, v);
        AppUtils.position = 39;
        SharedPreferences mPrefstt = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // These statics default to empty strings when nothing is stored; both the payment URL and
        // the balance URL read them, so they must be set before either task is built.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        initComponent(v);
        // Stored in a static so the static hideKeyboard and the click handler can reach the
        // hosting activity.
        contfrggrech = getActivity();
        int posopt = PreferenceManager
                .getDefaultSharedPreferences(contfrggrech).
                        getInt("posoperator", -1);

        // A negative index means no provider was chosen; the fragment swaps itself for
        // LandlineFragment, and the rest of this method still runs on the views already bound.
        if (posopt < 0) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("posoperator", -1);
            editor.commit();
            LandlineFragment landlineFragment = new LandlineFragment();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, landlineFragment)
                    .addToBackStack(HomeFragment.class.getName()).commit();

        } else {

            String optt = insuranceProviders[posopt];
            imageoperator.setImageResource(insuranceProvidersImages[posopt]);
            textoperator.setText(optt);
            // INDIAFIRSTLifeInsurance hides the date-of-birth row, and onClick then sends "NA" in
            // that slot instead of a date; every other provider shows the row and must supply a
            // date.
            if (optt.equalsIgnoreCase("INDIAFIRSTLifeInsurance")) {

                linlayllaccno.setVisibility(View.GONE);
            } else {
                linlayllaccno.setVisibility(View.VISIBLE);
            }
        }

     // Not cancelable, so the user cannot dismiss it while Downloader is running; Downloader shows
     // it and hides it.
     progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String newss = prefs.getString("newmsg", "");

        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // The stored message is repeated four times with wide spacing so the marquee has a long
        // strip to scroll.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);

        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // From Honeycomb on, plain execute() runs tasks one at a time on a shared queue, so the
        // pool executor is used to let this lookup run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            balanceTask.execute();
        }

        // This local Calendar shadows the field c, so the default text uses today's date without
        // touching the Calendar the date picker reads.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        et_startdate.setText(
                new StringBuilder()
                        .append(arrMonth[mMonth]).append("-")
                        .append(arrDay[mDay - 1]).append("-")
                        .append(mYear));
        return v;
    }

    private void initComponent(View v) {

    }


    /**
     * Handles both the pay button and taps on the date field, which opens a picker.
     */
    @OnClick({R.id.button_dth, R.id.et_startdate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_dth:

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                int posopt = sharedPrefs.getInt("posoperator", -1);
                // No operator chosen yet: leave the name empty, the check below reports it
                String optt = posopt < 0 ? "" : insuranceProviders[posopt];
                Log.e(TAG, "SID : " + optt);

                // Checks run in a fixed order and only the first failure is reported: a policy
                // number of exactly 10 characters, a chosen provider, a non-empty amount, a
                // non-empty name, then a mobile number of at least 10 characters.
                if (customer.getText().length() != 10) {
                    Toast.makeText(getActivity(), getString(R.string.Policy_Number), Toast.LENGTH_LONG).show();
                } else if (posopt < 0) {
                    Toast.makeText(getActivity(), getString(R.string.selectoperator), Toast.LENGTH_LONG).show();
                } else if (dthAmount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.invalidamount), Toast.LENGTH_LONG).show();
                } else if (dth_name.getText().length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_name), Toast.LENGTH_LONG).show();
                } else if (dth_mono.getText().length() <= 9) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_number), Toast.LENGTH_LONG).show();
                } else {
                    String landlineno = customer.getText().toString();
                    String amnt = dthAmount.getText().toString();
                    String custnm = dth_name.getText().toString();
                    String custmo = dth_mono.getText().toString();
                    String showconfirmstr;
                    // Fields inside the command are joined with "-" and the command parts with
                    // spaces. With TataAIGLife, policy 1234567890, name "A B", mobile 9876543210
                    // and amount 500, the displayed text becomes "BP TataAIGLife
                    // 1234567890-<date>-NA-A_B-9876543210 500 ****".
                    if (optt.equalsIgnoreCase("INDIAFIRSTLifeInsurance")) {

                        // Spaces in the name become underscores because a space separates parts of
                        // the command and is later turned into "+" in the URL.
                        showconfirmstr = "BP " + optt + " " + landlineno + "-NA-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;

                        // Message is the copy shown in the confirm dialog, with the PIN replaced
                        // by "****"; only showconfirmstr carries the real PIN.
                        Message = "BP " + optt + " " + landlineno + "-NA-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " ****";

                    } else {
                        String acc = et_startdate.getText().toString().trim();
                        // The MM-dd-yyyy text is 10 characters, so anything of 9 or fewer is
                        // rejected before any request is built.
                        if (acc.length() <= 9) {
                            Toast.makeText(contfrggrech, "Invalid Date Of Birth.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The date's dashes become underscores in the sent command so they are not
                        // read as field separators, while the displayed Message keeps the dashes.
                        showconfirmstr = "BP " + optt + " " + landlineno + "-" + acc.replace("-", "_") + "-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " " + AppUtils.RECHARGE_REQUEST_PIN;
                        Message = "BP " + optt + " " + landlineno + "-" + acc + "-NA-" + custnm.replace(" ", "_") + "-" + custmo + " " + amnt + " ****";
                    }

                    // Only spaces in the command are rewritten, as "+"; the mobile number comes
                    // from the static loaded in onCreateView.
                    url = "recharge-portal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + showconfirmstr.replace(" ", "+") + "&source=ANDROID";
                    url = "https://" + url;

                    Log.e(TAG, "----->message" + Message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.confinfo));

                    // Confirming checks connectivity, starts the payment with the URL built above,
                    // then clears the amount and policy fields; the name and mobile fields keep
                    // their text.
                    builder.setMessage(Message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("------>message" + Message);
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                Downloader paymentTask = new Downloader();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                } else {
                                    paymentTask.execute(url);
                                }

                                dthAmount.setText("");

                                customer.setText("");

                                Message = "";


                            }
                        }
                    }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;
            case R.id.et_startdate:
                // Picking a date writes it into the field c, so the next time the picker opens it
                // starts on the last chosen date rather than today.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                    }

                };
                new DatePickerDialog(getActivity(), date, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();

                break;

        }
    }


    /**
     * Formats with Locale.US so the digits and layout stay MM-dd-yyyy on any device locale, and
     * stores the same text in AppUtils.date.
     */
    private void updateLabelStart() {
        String myFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        AppUtils.date = sdf.format(c.getTime());
        et_startdate.setText(sdf.format(c.getTime()));
    }
    /**
     * Casts the host to BaseNavigationActivity, so this fragment must be hosted by that activity;
     * it sets the title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) getActivity();
        baseNavigationActivity.getTextViewToolBarTitle().setText(getString(R.string.utilityins));
        baseNavigationActivity.getTabs().setVisibility(View.GONE);
        baseNavigationActivity.getTabs1().setVisibility(View.GONE);

    }


    /**
     * Any exception is caught and dropped, for example when contfrggrech has not been set yet, so
     * calling this early has no effect.
     */
    public static void hideKeyboard() {

        try {
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

    /**
     * Sends one payment request: params[0] is the full URL from the confirm dialog, and the reply
     * text is shown as-is.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {

            return Download.getText(params[0]);

        }


        @Override
        protected void onPostExecute(String s) {

            // Hides the wait dialog before building the result dialog, so the two dialogs are not
            // shown together.
            progressDialog.hide();

            super.onPostExecute(s);

            System.out.println("---->dth" + s);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.Info_Name));

            // A null reply is shown as the no-network message; pressing OK replaces this screen
            // with InsuranceFragment, using the same back-stack name as the other swaps in this
            // class.
            builder.setMessage(s == null ? getString(R.string.no_network) : s).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                @Override

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    InsuranceFragment insuranceFragment = new InsuranceFragment();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, insuranceFragment)
                            .addToBackStack(HomeFragment.class.getName()).commit();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();


        }
    }

    /**
     * Parallel to insuranceProviders: the same "posoperator" index selects both the logo and the
     * provider name, so the two arrays must keep the same order and length.
     */
    private final Integer[] insuranceProvidersImages = {
            R.drawable.tataaig, R.drawable.iciciinsurance, R.drawable.bhartiaxa, R.drawable.indiafirst,
    };

    /**
     * These names are sent verbatim as the provider part of the command, and the fourth one also
     * turns off the date-of-birth field.
     */
    private final String[] insuranceProviders = {
            "TataAIGLife", "ICICIPruLife", "BhartiAxaLifeInsurance", "INDIAFIRSTLifeInsurance"
    };

    /**
     * Fetches the account balance once per view creation and shows it in tv_rs, using the mobile
     * number and PIN statics.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(Void... voids) {

            String jsonStr = null;
            try {

                String balance_url = "recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;

                // The logged URL has the PIN replaced by "****", while the request itself still
                // sends the real value.
                Log.d("balance_url : ", balance_url.replace("&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "&PinNo=****"));

                jsonStr = CustomHttpClient.executeHttpGet(balance_url);


            } catch (Exception e) {
                Log.e(TAG, "balance_url  Error :  " + e);
                // Any failure in building or sending the request becomes a null result, which
                // onPostExecute shows as "-" plus a no-network toast.
                jsonStr = null;
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The task can finish after the fragment has been detached; returning here keeps it
            // from touching views or resources that are no longer attached.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);

            Log.e(TAG, "response : " + res);

            String Balance ="";

            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {

                try {

                    JSONObject jsonObj = new JSONObject(res);

                    // getString throws JSONException when Status or Message is missing, so a reply
                    // lacking either field goes to the catch block.
                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // optString yields an empty string when Data has no Balance key, while a
                    // missing Data object throws and goes to the catch block.
                    Balance = jsonObj.getJSONObject("Data").optString("Balance");

                    Log.e(TAG, "Balance : " + Balance);
                } catch (JSONException e) {
                    tv_rs.setText("-");

                    e.printStackTrace();
                }
                tv_rs.setText(Balance);
            }
        }
    }

}
