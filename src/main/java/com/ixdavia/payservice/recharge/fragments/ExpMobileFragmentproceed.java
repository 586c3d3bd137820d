/*
 * Runs a recharge screen that shows the saved operator, loads the account balance, looks up plan
 * offers for a number and sends a recharge request. The operator index saved in default shared
 * preferences under "posoperator" selects matching entries in three parallel arrays. onCreateView
 * copies the stored account number and pin into AppUtils static fields, and both the balance
 * request and the recharge URL read them, so it must run before any click. Offer lookup runs on a
 * plain thread that reports back through a main-thread Handler, and tapping an offer's amount
 * fills the amount field. After a recharge reply, either dialog button replaces this screen with
 * ExpMobileFragment.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.ModelClassRoffer;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose operator choice lives in shared preferences, not in its arguments. A static
 * context and one shared progress dialog connect it to its nested tasks.
 */
public class ExpMobileFragmentproceed extends BaseFragment {
    private static final String TAG = "MobileFragmentproceed";
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.imageoperator)
    ImageView imageoperator;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.news)
    TextView news;

    EditText inputSearch;
    @BindView(R.id.textoperator)
    TextView textoperator;

    @BindView(R.id.linear_mobile)
    LinearLayout linearMobile;

    @BindView(R.id.login_mobile)
    TextInputEditText loginMobile;
    @BindView(R.id.amount)
    TextInputEditText amount;
    @BindView(R.id.input_amount)
    TextInputLayout inputAmount;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    @BindView(R.id.rechargebutton)
    Button rechargebutton;

    /**
     * Looked up with findViewById in onCreateView rather than bound by ButterKnife, so they are
     * null until that method runs.
     */
    private RadioButton radioButtonRR, radioButtonSTV;
    private RadioGroup radioGrptype;
    private Button rechbtprepaidroffer;

    /**
     * Parallel to mobileProviderArray and mobileProviderArrayRoffer by index, so the stored
     * "posoperator" must be 0 to 4 to pick an entry from each.
     */
    private final Integer[] mobileProviderArrayImages = {
            R.drawable.vodafone,
            R.drawable.airtel,
            R.drawable.idea,
            R.drawable.bsnl,
            R.drawable.reliancejio

    };

    /**
     * Upper-case names used on screen, in the confirm text and in the recharge message, and for
     * the one name comparison that changes the command codes.
     */
    private final String[] mobileProviderArray = {"VODAFONE", "AIRTEL", "IDEA", "BSNL", "RELIANCEJIO"};
    /**
     * Names sent as the operator parameter of the offer lookup, URL-encoded before use.
     */
    private final String[] mobileProviderArrayRoffer = {"Vodafone", "Airtel", "Idea", "BSNL", "Jio"};
    /**
     * Static and set in onCreateView to the current activity; the static hideKeyboard and the
     * preference reads depend on it.
     */
    static Context contfrggrech;
    /**
     * Created once in onCreateView and shown and dismissed by Downloader around each recharge
     * request.
     */
    ProgressDialog progressDialog;

    /**
     * Stores the text under "msg" in the arguments; no code shown here reads it back.
     */
    public static ExpMobileFragmentproceed newInstance(String text) {

        ExpMobileFragmentproceed f = new ExpMobileFragmentproceed();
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
        View view = inflater.inflate(R.layout.fragment_mobileproceedexp, container, false);
        // Binding has to come before any use of the @BindView fields below, which stay null until
        // then.
        ButterKnife.bind(this, view);

        AppUtils.position = 38;

        contfrggrech = getActivity();

        radioGrptype =  view.findViewById(R.id.radioGrptype);
        radioButtonRR =  view.findViewById(R.id.radioButtonRR);
        radioButtonSTV = view.findViewById(R.id.radioButtonSTV);
        rechbtprepaidroffer = (Button) view.findViewById(R.id.rechbtprepaidroffer);
        inputSearch = (EditText) view.findViewById(R.id.EditText01);

        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Empty strings when nothing is stored; both values end up in the balance and recharge
        // query strings.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");

        // A negative value means no operator is stored. The screen is then replaced with
        // ExpMobileFragment on the back stack, though the setup below still runs on this view.
        int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        if (posopt < 0) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("posoperator", -1);
            editor.commit();
            ExpMobileFragment operatorsFragment = new ExpMobileFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
        } else {
            // Indexes straight into the five-entry arrays, so a stored value above 4 would throw
            // here.
            String optt = mobileProviderArray[posopt];
            imageoperator.setImageResource(mobileProviderArrayImages[posopt]);
            textoperator.setText(optt);

            // For the operator at index 3 the second radio button appears, relabelled "Topup"; for
            // the others it is hidden, leaving only the first type.
            if (optt.equalsIgnoreCase("BSNL")) {
                radioButtonSTV.setVisibility(View.VISIBLE);
                radioButtonSTV.setText("Topup");
            } else {
                radioButtonSTV.setVisibility(View.GONE);
            }
        }

        // Not cancelable, so the user can't dismiss it while the recharge task is running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        String newss = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg", "");
        // A marquee only scrolls while the view is selected and single-line, which is why these
        // flags are set together.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        // Repeats the news text four times with wide spacing so the marquee has a long strip to
        // scroll; "A" becomes "A", spaces, "A", and so on four times.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);

        GetBalanceDetails balanceTask = new GetBalanceDetails();
        // On API 11 and up, executeOnExecutor with the thread pool runs this task alongside other
        // AsyncTasks instead of queuing it on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            balanceTask.execute();
        }

        rechbtprepaidroffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "rr" argument is passed through, but getPrepaidOffer doesn't read it.
                getPrepaidOffer("rr");
            }
        });

        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.exprech));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Checks run in order: number of at least 10 characters, a stored operator, then a non-empty
     * amount. Only when all pass is the confirm dialog built; a 9-digit number stops at the first
     * toast.
     */
    @OnClick({R.id.rechargebutton})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rechargebutton:
                int posopt = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
                // The guard avoids indexing with -1; the empty name is never used because the
                // posopt check below rejects that case first.
                String optt = posopt >= 0 ? mobileProviderArray[posopt] : "";
                Log.e(TAG, "SID : " + optt);

                if (loginMobile.getText().length() <= 9) {
                    Toast.makeText(getActivity(), getString(R.string.err_msg_number_contact), Toast.LENGTH_LONG).show();
                } else if (posopt < 0) {
                    Toast.makeText(getActivity(), getString(R.string.select_op_again), Toast.LENGTH_LONG).show();
                } else if (amount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.invalidamount), Toast.LENGTH_LONG).show();
                } else {
                    final String rechargeUrl;
                    String url = "";
                    String confirmMessage = "";

                    // Command codes swap by operator: at index 3 the first radio sends EXS and the
                    // second EXR, while other operators send EXR for the first and EXS for the
                    // second.
                    if (optt.equalsIgnoreCase("BSNL")) {
                        if (radioButtonRR.isChecked()) {
                            // The confirm text shows "****" where the URL carries the real pin. In
                            // the URL, "+" stands for each space, so number N and amount 100 give
                            // message=EXR+name+N+100+pin.
                            confirmMessage = "EXS " + optt + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                            url = "rechargeportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=EXS+" + optt + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                        } else if (radioButtonSTV.isChecked()) {
                            confirmMessage = "EXR " + optt + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                            url = "rechargeportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=EXR+" + optt + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                        }
                    } else {
                        if (radioButtonRR.isChecked()) {
                            confirmMessage = "EXR " + optt + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                            url = "rechargeportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=EXR+" + optt + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                        } else if (radioButtonSTV.isChecked()) {
                            confirmMessage = "EXS " + optt + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                            url = "rechargeportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=EXS+" + optt + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
                        }
                    }
                    // Each branch builds only host and path, and the scheme is added once here.
                    url = "https://" + url;

                    // Copied into a final local because url is reassigned above and the anonymous
                    // listener can only capture an effectively final variable.
                    rechargeUrl = url;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");

                    builder.setMessage(confirmMessage)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Connectivity is checked when OK is pressed, not when the
                                    // dialog opens. On failure the typed number and amount stay in
                                    // place.
                                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Downloader rechargeTask = new Downloader();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            rechargeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rechargeUrl);
                                        } else {
                                            rechargeTask.execute(rechargeUrl);
                                        }
                                        // The fields are cleared right after the task starts,
                                        // before any reply, so a failed recharge has to be typed
                                        // again.
                                        loginMobile.setText("");
                                        amount.setText("");
                                    }
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
                break;
        }
    }

    /**
     * Reads the stored operator index, which must be 0 to 4 here since the arrays are indexed
     * without a check. It validates the typed number, builds the lookup URL and hands it to
     * getRofferh with the amount field as the target for a picked offer.
     */
    private void getPrepaidOffer(String fromwh) {
        hideKeyboard();
        int optselection = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
        String opcode = mobileProviderArrayRoffer[optselection];
        String operatorName = mobileProviderArray[optselection];
        String mob = loginMobile.getText().toString().trim();

        if (mob.length() <= 9) {
            Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
        } else if (opcode.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Offer Not Available For " + operatorName, Toast.LENGTH_LONG).show();
        } else {

            // replaceAll swaps the two placeholders; "%7C" is an encoded "|" that separates the
            // inner key=value pairs. The number goes in as typed, while the operator name is
            // encoded, so a space in it becomes "+".
            String urloperator = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                    .replaceAll("<mobi>", mob).replaceAll("<optr>", URLEncoder.encode(opcode));
            Log.e(TAG, "opcode  " + opcode);
            Log.e(TAG, "opcode22  " + operatorName);
            getRofferh(urloperator, amount);
        }
    }

    /**
     * Static so it can work from contfrggrech. Any failure, such as a null context or a missing
     * window, is swallowed and the keyboard simply stays open.
     */
    public static void hideKeyboard() {
        try {

            InputMethodManager imm = (InputMethodManager) contfrggrech
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrggrech)
                    .getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception exception) {
        }
    }

    /**
     * Shows a progress dialog, then fetches the offer URL on a new thread. The reply is parsed and
     * shown on the main thread through the Handler below, which reads the thread's resp field once
     * the message arrives.
     */
    protected void getRofferh(String urloperator, final EditText rechedtamount) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // Obtained when the thread object is built; run always sets what to 2 before sending,
            // so the handler's only case runs on success and on failure.
            private Message grpresp = Message.obtain();
            String resp = "";

            @SuppressLint("HandlerLeak")
            private Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2:
                            // If the fragment is no longer attached, the activity isn't available
                            // to build toasts and dialogs, so it only closes the progress dialog.
                            if (!isAdded()) { progressDialog.dismiss(); break; }
                            List<ModelClassRoffer> offerlistarr = new ArrayList<ModelClassRoffer>();
                            String mobile1 = "";
                            String operator1 = "";
                            offerlistarr.clear();
                            if (!resp.equalsIgnoreCase("")) {
                                try {

                                    String records1;
                                    int i;
                                    JSONObject jo;
                                    JSONArray jarr;
                                    JSONObject jorr;
                                    String rs1, desc1;
                                    // Wraps the reply in brackets so a single JSON object parses
                                    // as a one-element array, e.g. {"tel":..} becomes
                                    // [{"tel":..}]. An object list with commas would also parse.
                                    resp = "[" + resp + "]";
                                    JSONArray ja = new JSONArray(resp);


                                    for (i = 0; i < ja.length(); i++) {
                                        jo = ja.getJSONObject(i);
                                        // mobile1 and operator1 keep the values from the last
                                        // object read, and they become the dialog header.
                                        mobile1 = jo.getString("tel").trim();
                                        operator1 = jo.getString("operator").trim();
                                        // getString on an array value returns its JSON text, which
                                        // the next line parses back into an array of {"rs","desc"}
                                        // objects.
                                        records1 = jo.getString("records").trim();

                                        jarr = new JSONArray(records1);
                                        for (int i5 = 0; i5 < jarr.length(); i5++) {
                                            jorr = jarr.getJSONObject(i5);

                                            rs1 = jorr.getString("rs").trim();
                                            desc1 = jorr.getString("desc").trim();

                                            ModelClassRoffer mcr = new ModelClassRoffer();
                                            mcr.setRs(rs1);
                                            mcr.setDesc(desc1);
                                            offerlistarr.add(mcr);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any missing key or bad JSON discards the offers collected so
                                    // far, so a partly read reply never opens the dialog.
                                    offerlistarr.clear();
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Plan Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                offerlistarr.clear();
                                Toast.makeText(getActivity(), "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                            // The progress dialog closes on every path here; the offer dialog
                            // opens only when at least one offer was parsed.
                            progressDialog.dismiss();
                            if (offerlistarr.size() > 0) {
                                final Dialog dialog3 = new Dialog(getActivity());
                                dialog3.getWindow();
                                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog3.setContentView(R.layout.rofferdialog);
                                // FILL_PARENT has the same value as MATCH_PARENT, so the dialog
                                // takes the full window.
                                dialog3.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                                TextView txtHeaderoff = (TextView) dialog3.findViewById(R.id.txtHeaderoff);
                                txtHeaderoff.setText(mobile1 + " - " + operator1);
                                dialog3.setCancelable(true);
                                ListView ListViewoff = (ListView) dialog3.findViewById(R.id.ListViewoff);
                                // Gets the dialog and the amount field so a row tap can close the
                                // list and fill in that offer's amount.
                                TansAdapteroffh adapteroffh = new TansAdapteroffh(getActivity(), offerlistarr, dialog3, rechedtamount);
                                ListViewoff.setAdapter(adapteroffh);
                                adapteroffh.notifyDataSetChanged();
                                dialog3.show();

                            }

                            break;
                    }
                }
            };

            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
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
                // Posting to the handler hands the result to the main thread, where resp is read
                // only after this write.
                responseHandler.sendMessage(grpresp);
            }
        }.start();
    }


    /**
     * Sends the recharge URL in the background and shows the server's text in an info dialog. The
     * progress dialog is shared with the fragment and wraps the request.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply string is returned as is and shown verbatim as the dialog message.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(final String s) {
            progressDialog.dismiss();
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Both buttons do the same thing: replace this screen with a new
                            // ExpMobileFragment on the back stack.
                            ExpMobileFragment operatorsFragment = new ExpMobileFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                            ExpMobileFragment operatorsFragment = new ExpMobileFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    });
            builder.create().show();
        }

    }


    /**
     * Static, so it holds no link to the fragment; the list, dialog and amount field come from the
     * constructor, and the list is kept by reference.
     */
    public static class TansAdapteroffh extends BaseAdapter {
        private Context context;

        private List<ModelClassRoffer> detaillist2;
        private Dialog dialog;
        private EditText rechedtamount;
        private LayoutInflater inflater;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist, Dialog dialog, EditText rechedtamount) {
            this.context = context;
            this.dialog = dialog;
            this.rechedtamount = rechedtamount;
            this.detaillist2 = detaillist;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the offer, so code that needs the offer must index the
            // list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View vi = convertView;
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view. A recycled row brings its
            // ViewHolder back through the tag, saving the findViewById lookups.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);

            // Concatenating with "" turns the value into text, and a null would show as the word
            // "null".
            holder.textrs.setText("" + mlt.getRs());

            holder.textdesc.setText("" + mlt.getDesc());


            // Only the amount text is clickable. The listener is set on every getView call, so a
            // recycled row always refers to the offer now at its position.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any failure while dismissing is ignored, and the amount is still written
                        // below.
                        dialog.dismiss();
                    } catch (Exception ee) {

                    }

                    // The offer amount is trimmed before it goes into the amount field, so " 199 "
                    // becomes "199".
                    final String rss = mlt.getRs().trim();
                    rechedtamount.setText("" + rss);
                }
            });

            return vi;
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
        }
    }

    /**
     * AsyncTask to Get Balance Details
     **/
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        /**
         * Shows the spinner on the main thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            String balance_url;
            String jsonStr = null;
            try {
                // Built from the AppUtils fields set in onCreateView; an empty account number or
                // pin still sends the request with empty parameters.
                balance_url = "rechargeportal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;
                jsonStr = CustomHttpClient.executeHttpGet(balance_url);
            } catch (Exception e) {
                // On any failure the result stays null, and onPostExecute treats that as no
                // network.
                Log.e(TAG, "balance_url  Error :  " + e);
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Stops once the fragment is detached, since getString and the toast need an attached
            // fragment.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);

            String Balance = "";
            Log.e(TAG, "response : " + res);
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObj = new JSONObject(res);
                    // "Status" and "Message" must both be present or a JSONException is thrown;
                    // they are only logged.
                    String status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    // "Data" must be an object or this throws, while a missing "Balance" key gives
                    // "". For example {"Data":{"Balance":"250.00"}} with the two keys above yields
                    // "250.00".
                    Balance = jsonObj.getJSONObject("Data").optString("Balance");
                    Log.e(TAG, "Balance : " + Balance);

                } catch (JSONException e) {
                    tv_rs.setText("-");
                    e.printStackTrace();

                }

                // Shows whatever Balance holds at this point, which is still "" if parsing failed
                // before the assignment.
                tv_rs.setText(Balance);
            }
        }
    }

}
