/*
 * Runs the postpaid recharge screen. It loads the saved login mobile number, PIN and chosen
 * operator index from default SharedPreferences, shows the operator's logo and name, scrolls a
 * news line and fetches the wallet balance in the background. The recharge button checks the
 * inputs, builds a GET request, asks for confirmation and hands the URL to Downloader, which shows
 * the reply and then moves to PostpaidFragment. The info button runs getBSNLpostpaid on a worker
 * thread whose Handler parses the reply into getInfoDialog popups. Most methods use the static
 * contfrggrech, which is set only in onCreateView.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostpaidFragmentproceed extends BaseFragment {
    private String TAG = "PostpaidFragment";
    @BindView(R.id.customer)
    TextInputEditText customer;
    @BindView(R.id.input_customer)
    TextInputLayout inputCustomer;
    @BindView(R.id.button_bsnlinfo)
    Button button_bsnlinfo;
    @BindView(R.id.dth_amount)
    TextInputEditText dthAmount;
    @BindView(R.id.input_dth_amount)
    TextInputLayout inputDthAmount;
    @BindView(R.id.button_dth)
    Button buttonDth;
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * url is written by the recharge branch of onClick and read later by the confirm dialog's OK
     * handler, so it holds the request built from the last details shown for confirmation.
     */
    String status, url;
    /**
     * Static, so it is shared by every instance of this fragment and by the static hideKeyboard;
     * it holds whatever activity the latest onCreateView ran in.
     */
    static Context contfrggrech;
    /**
     * Created in onCreateView and reused by each Downloader run, which shows it before the request
     * and hides it after.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.textoperatordth)
    TextView textoperator;
    @BindView(R.id.imageoperatordth)
    ImageView imageoperator;
    /**
     * The three arrays are parallel and are indexed by the same stored "posoperator" value, so
     * they must keep the same length and order; for example, index 3 picks the fourth image, the
     * fourth command name and the fourth info label together.
     */
    private final Integer[] postpaidProvidersImages = {
            R.drawable.vodafone, R.drawable.airtel, R.drawable.idea, R.drawable.bsnl, R.drawable.reliancejio};
    /**
     * These upper-case names go into the recharge command, the confirm text and the info request.
     */
    private final String[] postpaidProviders = {
            "VODAFONE", "AIRTEL", "IDEA", "BSNL", "RELIANCEJIO"};
    /**
     * Only tested for emptiness in onCreateView; every entry here is non-empty, so the info button
     * is shown for every valid operator index.
     */
    private final String[] postpaidProvidersinfo = {
            "Vodafone", "Airtel", "Idea", "Bsnlpost", "Jio"};
    /**
     * The recharge command as shown to the user, with the PIN masked; it is cleared once a request
     * is started.
     */
    String confirmMessage;

    /**
     * Builds the fragment with the given text stored in its arguments under the key "msg".
     */
    public static PostpaidFragmentproceed newInstance(String text) {

        PostpaidFragmentproceed f = new PostpaidFragmentproceed();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ppproceed, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 39;
        contfrggrech = getActivity();
        //load user name and PIN from SharedPreferences
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        // Copies the saved credentials into AppUtils statics, where both the balance URL and the
        // recharge URL read them; a missing preference gives an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        initComponent(view);
        // -1 is the default when no operator has been chosen. In that case the value is written
        // back and PostpaidFragment replaces this screen, but the rest of this method still runs,
        // including the balance request.
        int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        if (posopt < 0) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("posoperator", -1);
            editor.commit();

            PostpaidFragment operatorsFragment = new PostpaidFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment)
                    .addToBackStack(HomeFragment.class.getName())
                    .commit();
        } else {
            // posopt is a stored index from 0 up, and it selects matching entries from all three
            // provider arrays.
            String optt = postpaidProviders[posopt];
            String opttinfo = postpaidProvidersinfo[posopt];
            imageoperator.setImageResource(postpaidProvidersImages[posopt]);
            textoperator.setText(optt);
            if (!opttinfo.equalsIgnoreCase("")) {
                button_bsnlinfo.setVisibility(View.VISIBLE);
            } else {
                button_bsnlinfo.setVisibility(View.GONE);
            }
        }
        // Made here, before any click can start a Downloader that shows it; setCancelable(false)
        // keeps the user from dismissing it while the request runs.
        progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        String newss = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getString("newmsg", "");
        // A marquee only animates when the TextView is selected and single-line, so these settings
        // go together.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // The news text is repeated four times with wide gaps, so the scrolling line stays filled
        // instead of showing one short message.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);
        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
        // used to keep the balance call from waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else balanceTask.execute();

        return view;
    }

    private void initComponent(View v) {
    }

    /**
     * ButterKnife routes both buttons here, and the view id picks the branch. Each branch reads
     * the operator index again from preferences rather than keeping it in a field.
     */
    @OnClick({R.id.button_dth, R.id.button_bsnlinfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_bsnlinfo:
                int posopt1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
                String optt1 = postpaidProviders[posopt1];
                // The number must be exactly 10 characters long before the info lookup is sent.
                if (customer.getText().toString().length() == 10) {
                    getBSNLpostpaid(customer.getText().toString(), optt1);
                } else {
                    Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.button_dth:
                int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
                String optt = postpaidProviders[posopt];
                Log.e(TAG, "SID : " + optt);
                // The checks run in this order: number length is exactly 10, an operator is
                // chosen, and the amount is non-empty. Each failure shows its own toast.
                if (customer.getText().length() == 10) {
                    if (posopt >= 0) {
                        if (dthAmount.getText().toString().length() > 0) {
                            if (customer.getText().toString().length() > 0 && dthAmount.getText().length() >= 0 && posopt >= 0) {
                                // Fields are joined with '+' in the message parameter. For
                                // example, number 9876543210 and amount 199 give
                                // message=PP+<operator>+9876543210+199+<PIN>, which mirrors the
                                // space-separated confirmMessage.
                                url = "rechargehub.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=PP+" + optt + "+" + customer.getText().toString() + "+" + dthAmount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                                url = "https://" + url;
                                // The PIN is masked as **** in the text the user confirms, while
                                // the real PIN goes only into url.
                                confirmMessage = "PP " + optt + " " + customer.getText().toString() + " " + dthAmount.getText().toString() + " ****";
                                AlertDialog.Builder builder = new AlertDialog.Builder(contfrggrech);
                                builder.setTitle("Confirm Details");
                                builder.setMessage(confirmMessage)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Connectivity is checked when OK is pressed, not
                                                // when the dialog opens. If it fails, the inputs are
                                                // kept so the user can try again.
                                                if (AppUtils.isNetworkAvailable(contfrggrech)) {
                                                    Downloader rechargeTask = new Downloader();
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                        rechargeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                                    } else rechargeTask.execute(url);
                                                    // The inputs are cleared as soon as the task starts,
                                                    // whatever the server later replies.
                                                    dthAmount.setText("");
                                                    customer.setText("");
                                                    confirmMessage = "";
                                                } else {
                                                    Toast.makeText(contfrggrech, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            }
                        } else {
                            Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Casts contfrggrech to BaseNavigationActivity, so this needs the fragment to be hosted there.
     * It sets the postpaid title and hides both tab strips.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) contfrggrech).getTextViewToolBarTitle().setText(getString(R.string.postpaid));
        ((BaseNavigationActivity) contfrggrech).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) contfrggrech).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Uses the decor view's window token from the static activity reference. Any exception, such
     * as a null context before onCreateView, is swallowed, so the call simply does nothing.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Takes the request URL as its only parameter and shows the server's reply text unchanged in
     * an Info dialog.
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
            // hide() rather than dismiss() keeps the shared dialog object, so the next Downloader
            // can show it again.
            progressDialog.hide();
            super.onPostExecute(s);
            System.out.println("---->dth" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(contfrggrech);
            builder.setTitle("Info");
            builder.setMessage(s)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Pressing OK on any reply, success or failure, replaces this screen
                            // with PostpaidFragment on the back stack.
                            PostpaidFragment operatorsFragment = new PostpaidFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment)
                                    .addToBackStack(HomeFragment.class.getName())
                                    .commit();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Shows the inline progress bar while the balance request for the stored mobile number and PIN
     * runs.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            String balance_url = "rechargehub.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
            String jsonStr = null;
            try {
                balance_url = "https://" + balance_url;
                // Any exception is logged and leaves jsonStr null, which onPostExecute treats as a
                // network error.
                jsonStr = CustomHttpClient.executeHttpGet(balance_url);
            } catch (Exception e) {
                Log.e(TAG, "balance_url  Error :  " + e);
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressBar.setVisibility(View.GONE);
            Log.e(TAG, "response : " + res);
            String Balance = "";
            // A null result means the request failed, so the balance shows "-".
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(contfrggrech, "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects an object with string fields "Status" and "Message" and an object
                    // "Data". A missing key throws JSONException, while optString gives "" when
                    // "Balance" is absent.
                    JSONObject jsonObj = new JSONObject(res);
                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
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

    /**
     * Fills the <mobi> and <opt> placeholders in the lookup URL; %7C is the percent-encoded '|'
     * that separates the nested query fields.
     */
    private void getBSNLpostpaid(String mob, String opert) {
        String url = "https://plans.rechargehub.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<opt>";
        final String requestUrl = url.replaceAll("<mobi>", mob).replaceAll("<opt>", opert);
        // This local dialog is separate from the field, and the Handler below closes it when the
        // reply arrives.
        ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // The anonymous Thread's field initialisers run in its constructor on the calling UI
        // thread, so responseHandler is bound to the main looper and its handleMessage can touch
        // views. The network call runs in run() off that thread.
        new Thread() {
            String resp = "";
            // One pooled Message is obtained per lookup and sent exactly once at the end of run().
            Message grpresp = Message.obtain();

            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only what == 2 is handled, and run() always sets that value.
                    switch (msg.what) {
                        case 2:
                            progressDialog.dismiss();
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    // the response is a single object; wrap it so it parses as an array
                                    resp = "[" + resp + "]";
                                    JSONArray ja = new JSONArray(resp);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        // These values are not used, but getString throws if "tel"
                                        // or "operator" is missing, which sends control to the
                                        // catch and its toast.
                                        jo.getString("tel").trim();
                                        jo.getString("operator").trim();
                                        String records1 = jo.getString("records").trim();
                                        // A single record object is wrapped so it parses as an
                                        // array; for example {"desc":"x"} becomes [{"desc":"x"}].
                                        if (!records1.contains("[")) {
                                            records1 = "[" + records1 + "]";
                                        }
                                        JSONArray jarr = new JSONArray(records1);
                                        for (int i5 = 0; i5 < jarr.length(); i5++) {
                                            JSONObject jorr = jarr.getJSONObject(i5);
                                            String desc = jorr.getString("desc").trim();
                                            String info = opert
                                                    + "\n"
                                                    + "" + mob
                                                    + "\n"
                                                    + "Desc :\n" + desc;
                                            // One popup opens per record, so a reply with three
                                            // records stacks three dialogs.
                                            getInfoDialog(info);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {
                try {
                    // what is set before the request, so the message still carries 2 if the
                    // request throws.
                    grpresp.what = 2;
                    // resp is written here on the worker thread and read by the Handler only after
                    // sendMessage, so the result is handed over through the message queue.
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
                    // On failure resp is reset to empty, which the Handler reports as "Customer
                    // Info Not Available".
                    resp = "";
                }
                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Shows text in the customdialog layout at full width. It can't be closed by back or an
     * outside tap, and both of its buttons just dismiss it.
     */
    private void getInfoDialog(String msgg) {
        final Dialog dialog2 = new Dialog(contfrggrech);
        dialog2.getWindow();
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been set.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(msgg);
        // Lets long descriptions scroll inside the message view instead of stretching the dialog.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setText("OK");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setText("Cancel");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

}
