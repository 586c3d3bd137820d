/*
 * Runs the recharge screen shown once an operator has been picked. It reads the chosen operator's
 * position from the default SharedPreferences key "posoperator", shows that operator's logo and
 * label, and starts a background balance lookup that fills tv_rs. The user types a number and an
 * amount, can first fetch an offer list whose tapped row copies its price into the amount field,
 * and then confirms a recharge request that Downloader sends before control returns to
 * MobileFragment. The steps share the stored position, three parallel operator arrays, the static
 * context contfrggrech and the credential fields in AppUtils, and onCreateView must run first
 * because it fills all of them. Network calls run either in AsyncTask subclasses or in plain
 * threads that post a message with what 2 to a main-thread Handler, which parses the JSON reply
 * and builds the dialogs.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import com.ixdavia.payservice.recharge.model.ModelPlanMain;
import com.ixdavia.payservice.recharge.model.ModelPlanSub;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MobileFragmentproceed extends BaseFragment {
    private static final String TAG = "MobileFragmentproceed";
    @BindView(R.id.login_mobile)
    TextInputEditText loginMobile;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    @BindView(R.id.amount)
    TextInputEditText amount;
    @BindView(R.id.input_amount)
    TextInputLayout inputAmount;
    @BindView(R.id.linear_mobile)
    LinearLayout linearMobile;
    @BindView(R.id.rechargebutton)
    Button rechargebutton;
    /**
     * Non-cancelable "Please wait" dialog created in onCreateView. Downloader shows it before the
     * recharge request and dismisses it in onPostExecute. The offer, plan and name lookups each
     * create their own local dialog instead.
     */
    ProgressDialog progressDialog;
    /**
     * Static copy of the host activity, set in onCreateView. hideKeyboard casts it to Activity,
     * and getJioName, getPrepaidOffer and getSimplePlan use it for preferences, toasts and
     * dialogs. None of them work until a view has been created at least once.
     */
    static Context contfrggrech;
    @BindView(R.id.imageoperator)
    ImageView imageoperator;
    @BindView(R.id.textoperator)
    TextView textoperator;
    /**
     * These four views and inputSearch are found with findViewById in onCreateView rather than
     * bound by ButterKnife, so they stay null until that method has run.
     */
    private RadioGroup radioGrptype;
    private RadioButton radioButtonRR;
    private RadioButton radioButtonSTV;
    private Button rechbtprepaidroffer;
    EditText inputSearch;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    @BindView(R.id.news)
    TextView news;
    /**
     * Logo for each operator, indexed in step with mobileProviderArray and
     * mobileProviderArrayRoffer. The stored "posoperator" value selects the same slot in all three
     * arrays, so an entry must be added to or removed from all of them together. The last two
     * slots share one drawable.
     */
    private final Integer[] mobileProviderArrayImages = {R.drawable.vodafone, R.drawable.airtel, R.drawable.airtelthanks, R.drawable.airtelmoney,
            R.drawable.idea, R.drawable.bsnl, R.drawable.reliancejio, R.drawable.jiopos,
            R.drawable.mtnl, R.drawable.mtnl};
    /**
     * Operator labels shown in textoperator and inserted as they are into the recharge command, as
     * in "Rr " + label + " " + number + " " + amount. The labels at index 5 and index 6 also
     * decide what text the second radio button shows.
     */
    private final String[] mobileProviderArray = {"VODAFONE", "AIRTEL", "AirtelThanks", "AirtelMoney",
            "IDEA", "BSNL", "RELIANCEJIO", "JioPosLite",
            "MTNLMumbai", "MTNLDelhi"};
    /**
     * Operator codes sent to the offer lookup. Several positions map to the same code. The two
     * trailing empty strings make getPrepaidOffer show "Offer Not Available For" plus the label
     * instead of calling the service.
     */
    private final String[] mobileProviderArrayRoffer = {"Vodafone", "Airtel", "Airtel", "Airtel",
            "Idea", "BSNL", "Jio", "Jio",
            "", ""};
    /**
     * Creates the fragment with the given text stored under the argument key "msg". onCreateView
     * does not read that argument; the screen's content comes from preferences.
     */
    public static MobileFragmentproceed newInstance(String text) {

        MobileFragmentproceed f = new MobileFragmentproceed();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Inflates the layout, binds the views, loads the credentials and the selected operator from
     * preferences, sets up the news marquee and starts the balance lookup. If no operator has been
     * chosen, it queues a switch back to MobileFragment but still returns this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobileproceed, container, false);
        // ButterKnife must bind before any @BindView field below is used, such as imageoperator,
        // news or progressBar.
        ButterKnife.bind(this,view);
        AppUtils.position=38;
        // Set before any helper runs, because hideKeyboard, getJioName and getSimplePlan read this
        // static instead of calling getActivity().
        contfrggrech=getActivity();

        radioGrptype = (RadioGroup) view.findViewById(R.id.radioGrptype);
        radioButtonRR = (RadioButton) view.findViewById(R.id.radioButtonRR);
        radioButtonSTV = (RadioButton) view.findViewById(R.id.radioButtonSTV);
        rechbtprepaidroffer = (Button) view.findViewById(R.id.rechbtprepaidroffer);
        inputSearch = (EditText) view.findViewById(R.id.EditText01);


        // Both values default to the empty string when absent. They go into AppUtils statics that
        // the recharge URL in onClick and the GetBalanceDetails URL both read, so they must be
        // loaded before either of those runs.
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO=mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN=mPrefstt.getString("upinpref", "");

        // -1 means no operator has been chosen. Any other stored value is used directly as an
        // index into the three parallel arrays, so it must lie between 0 and 9.
        int posopt=PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator",-1);
        // With no operator selected, -1 is written back and MobileFragment replaces this fragment
        // in R.id.container, with a back-stack entry. commit() only schedules the transaction, so
        // the rest of this method still runs on this fragment.
        if(posopt<0){
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("posoperator",-1);
            editor.commit();
            Fragment operatorsFragment = new MobileFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
        }else{
            // Example: a stored 1 shows mobileProviderArrayImages[1] and the label
            // mobileProviderArray[1].
            String optt=mobileProviderArray[posopt];
            imageoperator.setImageResource(mobileProviderArrayImages[posopt]);
            textoperator.setText(optt);
            // The second radio button is shown only for the label at index 5, with the text
            // "Topup", and the label at index 6, with the text "Prime". For every other operator
            // it is hidden, which leaves radioButtonRR as the only visible type.
            if(optt.equalsIgnoreCase("BSNL")){
                radioButtonSTV.setVisibility(View.VISIBLE);
                radioButtonSTV.setText("Topup");
            }else if(optt.equalsIgnoreCase("RELIANCEJIO")){
                radioButtonSTV.setText("Prime");
                radioButtonSTV.setVisibility(View.VISIBLE);
            }else{
                radioButtonSTV.setVisibility(View.GONE);
            }
        }


        // Created once and kept in the field so Downloader can show and dismiss the same dialog.
        // setCancelable(false) keeps it on screen until the request finishes.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // A marquee TextView scrolls only while it is selected, so setSelected(true) is required,
        // and a repeat limit of -1 scrolls forever. The stored "newmsg" text is repeated four
        // times with wide gaps so the line stays filled even for a short message. An empty
        // preference gives a line of spaces.
        String newss=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newmsg","");
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);
        news.setText(newss+"                             "+newss+"                             "+newss+"                             "+newss);

        // On API 11 and above, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run
        // alongside other AsyncTasks instead of waiting behind them on the serial executor. Older
        // versions fall back to execute().
        GetBalanceDetails balanceTask = new GetBalanceDetails();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            balanceTask.execute();

        // The offer button only starts the lookup. getPrepaidOffer checks the number and the
        // operator's offer code itself before sending any request.
        rechbtprepaidroffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrepaidOffer("rr");
            }
        });

        return view;
    }


    /**
     * Casts the host to BaseNavigationActivity, so this fragment works only inside that activity.
     * It sets the recharge title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.recharge));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
    /**
     * Checks the inputs, builds the recharge command and its URL, and asks for confirmation before
     * anything is sent. The confirmation text shows four asterisks where the URL carries
     * AppUtils.RECHARGE_REQUEST_PIN, so the PIN never appears in the dialog.
     */
    @OnClick({R.id.rechargebutton })
    public void onClick(View view) {
        // Only the recharge button is wired through @OnClick, so this switch has a single case.
        switch (view.getId()) {

            case R.id.rechargebutton:
                // The operator is read from preferences again at click time, so the current stored
                // value is used rather than the one read in onCreateView.
                int posopt=PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator",-1);
                String optt=mobileProviderArray[posopt];
                Log.e(TAG, "SID : "+optt);
                // Any number of 10 or more characters passes. The text is not trimmed first, so
                // spaces count toward the length.
                if(loginMobile.getText().length() <=9){
                    Toast.makeText(getActivity(),"Invalid Mobile Number." , Toast.LENGTH_LONG).show();
                }else if(posopt<0) {
                    Toast.makeText(getActivity(),"Please Select Operator." , Toast.LENGTH_LONG).show();
                }else if(amount.getText().length() <= 0){
                    Toast.makeText(getActivity(),"Invalid Amount." , Toast.LENGTH_LONG).show();
                }else {


                    String url="";
                    String confirmMessage="";
                    // The radio choice picks the "Rr" or "STV" command prefix, and the mapping is
                    // reversed for the label at index 5: there radioButtonRR sends "STV" and the
                    // second button sends "Rr". Example for another operator with label L, number
                    // 9876543210, amount 100 and radioButtonRR checked: the message is "Rr L
                    // 9876543210 100 ****" and the query carries
                    // message=Rr+L+9876543210+100+PIN&source=ANDROID. The '+' separators take the
                    // place of the spaces in the confirmation text.
                    if (radioButtonRR.isChecked()) {

                        if(optt.equalsIgnoreCase("BSNL")){
                            confirmMessage= "STV "+optt+" "+loginMobile.getText().toString()+" "+amount.getText().toString()+" ****";
                            url="recharge-api.example/ReCharge/APIs.aspx?Mob="
                                    +AppUtils.RECHARGE_REQUEST_MOBILENO+"&message=STV+"
                                    +optt+"+"
                                    +loginMobile.getText().toString()+"+"
                                    +amount.getText().toString()+"+"
                                    +AppUtils.RECHARGE_REQUEST_PIN+"&source=ANDROID" ;
                        }else{
                            confirmMessage= "Rr "+optt+" "+loginMobile.getText().toString()+" "+amount.getText().toString()+" ****";
                            url="recharge-api.example/ReCharge/APIs.aspx?Mob="
                                    +AppUtils.RECHARGE_REQUEST_MOBILENO+"&message=Rr+"
                                    +optt+"+"
                                    +loginMobile.getText().toString()+"+"
                                    +amount.getText().toString()+"+"
                                    +AppUtils.RECHARGE_REQUEST_PIN+"&source=ANDROID" ;

                        }

                    }else if (radioButtonSTV.isChecked()) {


                        if(optt.equalsIgnoreCase("BSNL")){
                            confirmMessage= "Rr "+optt+" "+loginMobile.getText().toString()+" "+amount.getText().toString()+" ****";
                            url="recharge-api.example/ReCharge/APIs.aspx?Mob="
                                    +AppUtils.RECHARGE_REQUEST_MOBILENO+"&message=Rr+"
                                    +optt+"+"
                                    +loginMobile.getText().toString()+"+"
                                    +amount.getText().toString()+"+"
                                    +AppUtils.RECHARGE_REQUEST_PIN+"&source=ANDROID" ;
                        }else{

                            confirmMessage= "STV "+optt+" "+loginMobile.getText().toString()+" "+amount.getText().toString()+" ****";
                            url="recharge-api.example/ReCharge/APIs.aspx?Mob="
                                    +AppUtils.RECHARGE_REQUEST_MOBILENO+"&message=STV+"
                                    +optt+"+"
                                    +loginMobile.getText().toString()+"+"
                                    +amount.getText().toString()+"+"
                                    +AppUtils.RECHARGE_REQUEST_PIN+"&source=ANDROID" ;

                        }
                    }
                    // The scheme is added once here instead of in each of the four URL literals
                    // above.
                    url = "https://" + url;

                    // url is reassigned above, so the anonymous listener cannot capture it. This
                    // single-assignment copy is effectively final, so it can be captured.
                    String rechargeUrl = url;

                    // The dialog shows confirmMessage. Only OK starts the request; CANCEL leaves
                    // everything as it was.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(confirmMessage).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Connectivity is checked only when OK is pressed, so a dialog
                                    // opened while online can still end in this toast.
                                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Downloader shows the shared progressDialog, fetches the
                                        // URL off the main thread and reports the raw reply in an
                                        // Info dialog.
                                        Downloader rechargeTask = new Downloader();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                            rechargeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rechargeUrl);
                                        else
                                            rechargeTask.execute(rechargeUrl);


                                        // The inputs are cleared as soon as the task starts, not
                                        // when the reply arrives. A request that fails therefore
                                        // also leaves the fields empty.
                                        loginMobile.setText("");
                                        amount.setText("");
                                    }
                                }
                            }
                    ).setNegativeButton("CANCEL",

                            new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; the typed number and amount keep
                                // their values for another try.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
                break;


        }
    }

    /**
     * Looks up the customer name for the typed number and shows it in an info dialog. The number
     * must be exactly 10 characters after trimming. The HTTP call runs on a plain thread, and the
     * reply goes to a Handler tied to the thread that created the Thread object.
     */
    private void getJioName(){

        final String mob = loginMobile.getText().toString().trim();

        if(mob.length()!=10){
            Toast.makeText(contfrggrech,"Invalid Mobile Number." , Toast.LENGTH_LONG).show();
        }else{
            // The service takes all its parameters inside one Url value, separated by %7C, the
            // percent-encoding of '|'. <mobi> is a placeholder that the next step fills in.
            String jiourloperator = "https://plans.recharge-api.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY"
                    + "%7Coffer=roffer"
                    + "%7Ctel=<mobi>"
                    + "%7Coperator=jioname";

            // replaceAll treats its first argument as a regular expression, but "<mobi>" has no
            // special characters, so it matches literally. Example: 9876543210 turns the tail into
            // %7Ctel=9876543210%7Coperator=jioname.
            jiourloperator = jiourloperator.replaceAll("<mobi>", mob);
            final String requestUrl = jiourloperator;

            // This local dialog hides the progressDialog field. Only the handler below dismisses
            // it, so it does not interfere with Downloader's dialog.
            final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
            progressDialog.setIcon(R.drawable.smallicon);
            progressDialog.setTitle("Sending Request!!!");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            // resp and grpresp are fields of the anonymous Thread. run() writes them on the worker
            // thread and handleMessage reads them after sendMessage, so the reply reaches the UI
            // code without being put into the Message.
            Thread thread2 = new Thread() {
                String resp="";
                Message grpresp = Message.obtain();
                // Field initializers run inside the Thread subclass's constructor on the caller's
                // thread, so this Handler is bound to that thread's Looper. When getJioName is
                // called from the UI, handleMessage runs on the main thread and can touch views
                // and dialogs.
                private Handler responseHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 2:
                                // The dialog is dismissed before the isAdded() check so it never
                                // stays on screen after the fragment has been removed.
                                progressDialog.dismiss();
                                if (!isAdded()) break;

                                // resp is empty either when the reply was empty or when the
                                // request failed, because run() clears resp on any exception.
                                if(!resp.equalsIgnoreCase("")){

                                    try{


                                        // Wrapping the reply in brackets lets a single JSON object
                                        // be parsed as a one-element array by the same loop that
                                        // would handle several objects. A reply that is already an
                                        // array becomes a nested array; getJSONObject then throws
                                        // and the catch below handles it.
                                        resp="["+resp+"]";
                                        JSONArray ja = new JSONArray(resp);

                                        for(int i=0;i<ja.length();i++){

                                            JSONObject jo = ja.getJSONObject(i);
                                            String tel = jo.getString("tel");
                                            tel = tel.trim();

                                            String operator = jo.getString("operator");
                                            operator = operator.trim();

                                            // records is read with getString, which returns the
                                            // JSON text of an array value. That text is then
                                            // parsed again as an array of objects, each with a
                                            // CustomerName field.
                                            String records1 = jo.getString("records");
                                            records1 = records1.trim();
                                            JSONArray jarr = new JSONArray(records1);

                                            for(int i5=0;i5<jarr.length();i5++){

                                                JSONObject jorr = jarr.getJSONObject(i5);
                                                String CustomerName = jorr.getString("CustomerName");
                                                CustomerName = CustomerName.trim();

                                                // One info dialog opens per record, so a reply with
                                                // two records stacks two dialogs. The text puts a
                                                // fixed heading, the number, a label and the trimmed
                                                // name on separate lines.
                                                String fnljio="RelianceJio\n"+mob+"\nCustomer Name :\n"+CustomerName;
                                                getInfoDialog(fnljio);

                                            }

                                        }



                                    }catch (Exception e){
                                        // Any parse problem, including a missing tel, operator or
                                        // records key, ends in the same "Customer Info Not
                                        // Available" toast. Dialogs already opened for earlier
                                        // records stay open.
                                        e.printStackTrace();
                                        Toast.makeText(contfrggrech,"Customer Info Not Available" , Toast.LENGTH_LONG).show();
                                    }
                                }else{
                                    Toast.makeText(contfrggrech,"Customer Info Not Available" , Toast.LENGTH_LONG).show();
                                }

                                break;
                        }
                    }

                };

                @Override
                public void run() {
                    try {
                        // what is set to 2 before the request so both the success and the failure
                        // path send a message that the handler's case 2 accepts.
                        grpresp.what = 2;
                        // Blocking network call. It runs here on the worker thread, never on the
                        // main thread.
                        resp = CustomHttpClient.executeHttpGet(requestUrl);
                        System.out.println("oper==" + resp);
                        Bundle b = new Bundle();
                        b.putString("text", "");
                        // The bundle carries only an empty "text" entry. The handler ignores it
                        // and reads resp instead.
                        grpresp.setData(b);
                    } catch (Exception e1) {
                        Bundle b = new Bundle();
                        b.putString("text", "");
                        grpresp.setData(b);
                        e1.printStackTrace();
                        // Clearing resp on failure sends every exception down the handler's
                        // empty-reply branch.
                        resp="";
                    }
                    responseHandler.sendMessage(grpresp);
                }
            };
            thread2.start();


        }
    }
    /**
     * Shows message in the custom dialog layout under the title "Info". The dialog is not
     * cancelable, so Back and outside taps do not close it; both buttons only dismiss it.
     */
    private void getInfoDialog(String message) {

        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.getWindow();
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // setLayout after setContentView makes the window as wide as the screen and only as tall
        // as its content.
        dialog2.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        // Set dialog title

        TextView textViewtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);

        // ScrollingMovementMethod lets a long message scroll inside the TextView instead of being
        // cut off.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog2.setCancelable(false);

        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setText("OK");

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();

            }
        });

        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setText("Cancel");

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();

            }
        });

        dialog2.show();

    }
    /**
     * Checks the typed number and the selected operator's offer code, then builds the offer URL
     * and hands it to getRofferh together with the amount field.
     */
    private void getPrepaidOffer(String fromwh){
        // The keyboard is hidden first so it does not cover the progress and offer dialogs that
        // follow.
        hideKeyboard();
        int optselection = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getInt("posoperator", -1);
         // optselection indexes both arrays. The code goes to the service; the label is used only
         // in the error toast. Example: index 8 has an empty code, so the toast reads "Offer Not
         // Available For " followed by mobileProviderArray[8].
         String opcode=mobileProviderArrayRoffer[optselection];
         String operatorName=mobileProviderArray[optselection];
         String mob = loginMobile.getText().toString().trim();

        // Only a minimum of 10 characters is required here, while getJioName requires exactly 10.
        if(mob.length() <=9){
            Toast.makeText(getActivity(),"Invalid Mobile Number." , Toast.LENGTH_LONG).show();
        }else if(opcode.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(),"Offer Not Available For "+operatorName , Toast.LENGTH_LONG).show();
        }else {

            String urloperator = "https://plans.recharge-api.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY"
                    + "%7Coffer=roffer"
                    + "%7Ctel=<mobi>"
                    + "%7Coperator=<optr>";

            // The trimmed number replaces <mobi> as it is, while the operator code is
            // percent-encoded first. The one-argument URLEncoder.encode uses the platform's
            // default charset.
            urloperator = urloperator.replaceAll("<mobi>", mob);
            urloperator = urloperator.replaceAll("<optr>", URLEncoder.encode(opcode));

            Log.e(TAG, "opcode  "+opcode);
            Log.e(TAG, "opcode22  "+operatorName);

            // Passing the amount field lets a tapped offer row write its price straight into it.
            getRofferh(urloperator, amount);
        }
    }
    /**
     * Hides the soft keyboard using the static contfrggrech context and the window's decor view
     * token. Any exception, such as a null context or one that is not an Activity, is swallowed,
     * so callers never fail because of this call.
     */
    public static void hideKeyboard() {
        try{
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = ((Activity) contfrggrech).getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){

        }
    }
    /**
     * Downloads the offer list for urloperator on a worker thread. On the main thread it parses
     * the reply into ModelClassRoffer rows and shows them in a full-screen dialog whose rows fill
     * rechedtamount. When the reply is empty, cannot be parsed or yields no rows, no dialog
     * appears; the first two cases show a "Plan Not Available" toast.
     */
    protected void getRofferh(String urloperator,  EditText rechedtamount) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread2 = new Thread() {
            String resp="";
            Message grpresp = Message.obtain();
            // Suppresses the lint warning about an anonymous Handler that holds a reference to its
            // enclosing class.
            @SuppressLint("HandlerLeak")
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            // If the fragment was detached while the request ran, only the
                            // progress dialog is closed; no toast or offer dialog is created.
                            if (!isAdded()) { progressDialog.dismiss(); break; }
                            // mobile1 and operator1 end up holding tel and operator of the last
                            // parsed object. They form the dialog header, for example "9876543210
                            // - " followed by the operator.
                            String mobile1="";
                            String operator1="";

                            List<ModelClassRoffer> offerlistarr = new ArrayList<ModelClassRoffer>();
                            offerlistarr.clear();

                            if(!resp.equalsIgnoreCase("")){

                                try{


                                    // Same wrapping as in getJioName: a single reply object
                                    // becomes a one-element array.
                                    resp="["+resp+"]";
                                    JSONArray ja = new JSONArray(resp);

                                    for(int i=0;i<ja.length();i++){

                                        JSONObject jo = ja.getJSONObject(i);
                                        String tel = jo.getString("tel");
                                        tel = tel.trim();
                                        mobile1=tel;

                                        String operator = jo.getString("operator");
                                        operator = operator.trim();
                                        operator1=operator;

                                        String records1 = jo.getString("records");
                                        records1 = records1.trim();
                                        JSONArray jarr = new JSONArray(records1);

                                        // Every record must have both rs and desc. A missing key
                                        // throws, and the catch discards the whole list.
                                        for(int i5=0;i5<jarr.length();i5++){

                                            JSONObject jorr = jarr.getJSONObject(i5);
                                            String rs = jorr.getString("rs");
                                            rs = rs.trim();

                                            String desc = jorr.getString("desc");
                                            desc = desc.trim();

                                            ModelClassRoffer mcr = new ModelClassRoffer();
                                            mcr.setRs(rs);
                                            mcr.setDesc(desc);

                                            offerlistarr.add(mcr);

                                        }

                                    }



                                }catch (Exception e){
                                    // Clearing here drops rows parsed before the failure, so a
                                    // partial reply never opens the dialog.
                                    offerlistarr.clear();
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(),"Plan Not Available" , Toast.LENGTH_LONG).show();
                                }
                            }else{
                                offerlistarr.clear();
                                Toast.makeText(getActivity(),"Plan Not Available" , Toast.LENGTH_LONG).show();
                            }

                            // Dismissed only after parsing, so the spinner covers the parse and
                            // any toast; the offer dialog appears after it closes.
                            progressDialog.dismiss();
                            // The dialog opens only when there is at least one row, so the empty
                            // and failure paths above end with a toast alone.
                            if(offerlistarr.size() >0){

                                final Dialog dialog2 = new Dialog(getActivity());
                                dialog2.getWindow();
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog2.setContentView(R.layout.rofferdialog);
                                // Full width and height give a long offer list room to scroll.
                                dialog2.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
                                TextView txtHeaderoff = (TextView) dialog2.findViewById(R.id.txtHeaderoff);
                                txtHeaderoff.setText(""+mobile1+" - "+operator1);


                                dialog2.setCancelable(true);

                                ListView ListViewoff = (ListView) dialog2.findViewById(R.id.ListViewoff);

                                // The adapter receives the dialog so a row tap can close it, and
                                // rechedtamount so the tapped price replaces the amount.
                                TansAdapteroffh adapteroffh =  new TansAdapteroffh(getActivity() ,offerlistarr,dialog2,rechedtamount);
                                ListViewoff.setAdapter(adapteroffh);
                                adapteroffh.notifyDataSetChanged();

                                dialog2.show();
                            }

                            break;
                    }
                }

            };

            // Same worker pattern as in getJioName: the reply, or an empty string on failure, goes
            // into resp, and then a what-2 message wakes the handler.
            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e1.printStackTrace();
                    resp="";
                }
                responseHandler.sendMessage(grpresp);
            }
        };
        thread2.start();

    }
    /**
     * Fetches a plan list grouped by category from requestUrl and shows it in a dialog with one
     * tab TextView per category and a single ListView. Each of the nine category keys (plans,
     * TOPUP, 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO, FRC) is parsed in its own try block. A
     * missing or malformed category is skipped while the others still load.
     */
    private void getSimplePlan(String requestUrl, EditText rechedtamount){

        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread thread2 = new Thread() {
            String resp="";
            Message grpresp = Message.obtain();
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:

                            // Holds one ModelPlanMain per category that parsed, in the fixed key
                            // order, for each element of records. With several elements the same
                            // category can appear more than once, and the tabs use its first
                            // occurrence.
                            List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();

                            if(!resp.equalsIgnoreCase("")){

                                try {

                                    // The reply must be a JSON object. Its records value is read
                                    // as text and wrapped in brackets, so an object value becomes
                                    // a one-element array whose element may carry any of the
                                    // category keys.
                                    JSONObject jo1 = new JSONObject(resp);
                                    String plansDetails = jo1.getString("records");
                                    plansDetails="["+plansDetails+"]";

                                    System.out.println("plansDetails=="+plansDetails);

                                    JSONArray japp = new JSONArray(plansDetails);

                                    for(int ii=0;ii<japp.length();ii++){

                                        JSONObject jo = japp.getJSONObject(ii);

                                        // A missing "plans" key makes getString throw. The
                                        // exception is caught just below, so that category is left
                                        // out of mainplanlist and parsing moves on to TOPUP.
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("plans");
                                            System.out.println(ii+"==plans=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("plans");

                                            JSONArray ja2 = new JSONArray(plans);

                                            // Every entry needs rs, desc, validity and
                                            // last_update. One missing field drops the whole
                                            // category, because the exception leaves this try
                                            // before mpm is added.
                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // The blocks below repeat the same steps for the other
                                        // keys. Each category string set here must match, ignoring
                                        // case, the string its tab listener searches for.
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("TOPUP");
                                            System.out.println(ii+"==TOPUP=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("TOPUP");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            // The key contains a slash, and the category text
                                            // "3G/4G" is later compared with equalsIgnoreCase, so
                                            // the two must stay identical apart from case.
                                            String plans = jo.getString("3G/4G");
                                            System.out.println(ii+"==3g4g=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("3G/4G");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("RATE CUTTER");
                                            System.out.println(ii+"==ratecutter=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("RATE CUTTER");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("2G");
                                            System.out.println(ii+"==2g=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("2G");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("SMS");
                                            System.out.println(ii+"==sms=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("SMS");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            // The key, the category and the tab lookup all use the
                                            // string "Romaing", so they have to change together.
                                            String plans = jo.getString("Romaing");
                                            System.out.println(ii+"==romaing=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("Romaing");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("COMBO");
                                            System.out.println(ii+"==combo=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("COMBO");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {

                                            List<ModelPlanSub> subplanlist = new ArrayList<ModelPlanSub>();

                                            String plans = jo.getString("FRC");
                                            System.out.println(ii+"==frc=="+plans);

                                            ModelPlanMain mpm = new ModelPlanMain();
                                            mpm.setCategory("FRC");

                                            JSONArray ja2 = new JSONArray(plans);

                                            for(int i=0;i<ja2.length();i++){

                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs");
                                                rs = rs.trim();

                                                String desc = jo2.getString("desc");
                                                desc = desc.trim();

                                                String validity = jo2.getString("validity");
                                                validity = validity.trim();

                                                String last_update = jo2.getString("last_update");
                                                last_update = last_update.trim();

                                                ModelPlanSub mps= new ModelPlanSub();
                                                mps.setRs(rs);
                                                mps.setDesc(desc);
                                                mps.setValidity(validity);
                                                mps.setLast_update(last_update);

                                                subplanlist.add(mps);

                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);



                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }


                                }catch (Exception e){
                                    // The outer catch covers a reply that is not a JSON object, a
                                    // missing records key, or an element that is not an object.
                                    // Categories already collected are cleared so no dialog
                                    // appears.
                                    mainplanlist.clear();
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech,"Plan Not Available" , Toast.LENGTH_LONG).show();
                                }
                            }else{
                                mainplanlist.clear();
                                Toast.makeText(contfrggrech,"Plan Not Available" , Toast.LENGTH_LONG).show();
                            }

                            progressDialog.dismiss();
                            // The dialog opens when at least one category was parsed, even if
                            // "plans" is not among them. In that case the list has no adapter
                            // until a tab is tapped.
                            if(mainplanlist.size()>0){
                                System.out.println("dialog open=========");
                                final Dialog dialog2 = new Dialog(contfrggrech);
                                dialog2.getWindow();
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog2.setContentView(R.layout.planlist_main);
                                dialog2.getWindow().setLayout(MATCH_PARENT,MATCH_PARENT);


                                dialog2.setCancelable(true);
                                // textViewcategory is the heading that names the category now
                                // listed; the other TextViews act as tabs.
                                TextView textViewcategory = (TextView) dialog2.findViewById(R.id.textViewcategory);
                                TextView textViewfulltt = (TextView) dialog2.findViewById(R.id.textViewfulltt);
                                TextView textViewtopup = (TextView) dialog2.findViewById(R.id.textViewtopup);
                                TextView textView3g4g = (TextView) dialog2.findViewById(R.id.textView3g4g);
                                TextView textViewratecutter = (TextView) dialog2.findViewById(R.id.textViewratecutter);
                                TextView textView2g = (TextView) dialog2.findViewById(R.id.textView2g);
                                TextView textViewsms = (TextView) dialog2.findViewById(R.id.textViewsms);
                                TextView textViewromaing = (TextView) dialog2.findViewById(R.id.textViewromaing);
                                TextView textViewcombo = (TextView) dialog2.findViewById(R.id.textViewcombo);
                                TextView textViewfrc = (TextView) dialog2.findViewById(R.id.textViewfrc);
                                // One ListView serves every category. The tabs swap its adapter
                                // instead of keeping separate lists.
                                ListView lazyList1 = (ListView) dialog2.findViewById(R.id.lazyList1);

                                // The "plans" category is shown first, and the loop stops at the
                                // first match.
                                try {

                                    for(int i=0;i<mainplanlist.size();i++){

                                        if(mainplanlist.get(i).getCategory().equalsIgnoreCase("plans")){
                                            List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                            textViewcategory.setText("plans");

                                            // The dialog and the amount field go into each adapter
                                            // so a tapped plan closes the dialog and fills the
                                            // amount.
                                            TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                            lazyList1.setAdapter(adapteroffhtt);
                                            adapteroffhtt.notifyDataSetChanged();
                                            break;
                                        }

                                    }
                                }catch (Exception e){
                                    e.printStackTrace();

                                }

                                // Each tab listener searches mainplanlist for its category and
                                // swaps in a new TansAdapterPlan. A tab whose category was not
                                // parsed leaves the current list and heading unchanged. The
                                // listeners can capture mainplanlist because it is never
                                // reassigned.
                                textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("plans")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                                    textViewcategory.setText("plans");

                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }

                                    }
                                });
                                // Same lookup as the plans tab, for the TOPUP category; the tabs
                                // below follow the same pattern for their own keys.
                                textViewtopup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("TOPUP")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                                    textViewcategory.setText("TOPUP");

                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }

                                    }
                                });
                                textView3g4g.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("3G/4G")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                                    textViewcategory.setText("3G/4G");

                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("RATE CUTTER")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                                    textViewcategory.setText("RATE CUTTER");

                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                textView2g.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("2G")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                                    textViewcategory.setText("2G");

                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                textViewsms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("SMS")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();

                                                    textViewcategory.setText("SMS");

                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                textViewromaing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("Romaing")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("Romaing");
                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                textViewcombo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("COMBO")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("COMBO");
                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });
                                textViewfrc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {

                                            for(int i=0;i<mainplanlist.size();i++){

                                                if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FRC")){
                                                    List<ModelPlanSub> plansub=mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("FRC");
                                                    TansAdapterPlan adapteroffhtt =  new TansAdapterPlan(contfrggrech ,plansub,dialog2,rechedtamount);
                                                    lazyList1.setAdapter(adapteroffhtt);
                                                    adapteroffhtt.notifyDataSetChanged();
                                                    break;
                                                }

                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();

                                        }
                                    }
                                });



                                dialog2.show();
                            }else{
                                System.out.println("list empty=======");
                            }


                            break;
                    }
                }

            };

            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    // Blocking request on the worker thread. Unlike the other two workers, it does
                    // not print the reply.
                    resp = CustomHttpClient.executeHttpGet(requestUrl);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e1.printStackTrace();
                    resp="";
                }
                responseHandler.sendMessage(grpresp);
            }
        };
        thread2.start();

    }
    /**
     * Lists offer rows with a price and a description. The class is static, so it holds no
     * reference to the fragment; its only outside links are the dialog to dismiss and the amount
     * field to fill.
     */
    public static class TansAdapteroffh extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;
        private List<ModelClassRoffer> detaillist2;
          private Dialog dialog;
          private EditText rechedtamount;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist, Dialog dialog,  EditText rechedtamount) {

            this.context = context;
            this.dialog=dialog;
              this.rechedtamount=rechedtamount;
            detaillist2=detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * One row per ModelClassRoffer in the list given to the constructor. The list is read by
         * reference, so later changes to it show up after notifyDataSetChanged.
         */
        public int getCount() {
            return detaillist2.size();
        }

        /**
         * getItem returns the position, not the ModelClassRoffer, so callers must read the list
         * directly to get the item.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when the ListView recycles a row, and inflates
         * R.layout.rofferrow only for new rows. The click listener is replaced on every bind, so a
         * recycled row always writes the price of the item it now shows.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;


             ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.rofferrow, parent, false);

                holder = new ViewHolder();

                holder.textrs =(TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelClassRoffer mlt = detaillist2.get(position);

            holder.textrs.setText(mlt.getRs()+"");
            holder.textdesc.setText(mlt.getDesc()+"");


            // Only the price text is clickable. It closes the dialog, ignoring any error from
            // dismiss, and copies the trimmed rs into the amount field; for example " 149 "
            // becomes "149".
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                    }

                    String rss= mlt.getRs().trim();
                    rechedtamount.setText(""+rss);

                }
            });

            return vi;
        }

        /**
         * Caches the two TextViews through setTag so findViewById runs only once per inflated row.
         */
        public class ViewHolder {

             public TextView textrs,textdesc;

        }

    }
    /**
     * Binds rows like TansAdapteroffh, but for ModelPlanSub, and adds validity and last-update
     * lines. It is an inner class, so each instance keeps a reference to the fragment.
     */
    public class TansAdapterPlan extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;
        private List<ModelPlanSub> detaillist2;
        private Dialog dialog;
         private EditText rechedtamount;

        public TansAdapterPlan(Context context, List<ModelPlanSub> detaillist, Dialog dialog,  EditText rechedtamount) {

            this.context = context;
            this.dialog=dialog;
            detaillist2=detaillist;
            this.rechedtamount=rechedtamount;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return detaillist2.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates R.layout.simpleplanrow only for new rows and reuses the tagged ViewHolder for
         * recycled ones.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;


            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.simpleplanrow, parent, false);

                holder = new ViewHolder();

                holder.textrs =(TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) vi.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);


                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelPlanSub mlt = detaillist2.get(position);

            holder.textrs.setText(""+mlt.getRs());
            holder.textdesc.setText(""+mlt.getDesc());
            // Example: validity "28 days" is displayed as "Validity : 28 days", and last_update
            // gets the prefix "Updated On : " in the same way.
            holder.textvalidity.setText("Validity : "+mlt.getValidity());
            holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());


            // Tapping the price closes the plan dialog and writes the trimmed rs into the amount
            // field, as in TansAdapteroffh.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                    }

                    String rss= mlt.getRs().trim();
                    rechedtamount.setText(""+rss);

                }
            });

            return vi;
        }

        /**
         * Caches the four row TextViews so a recycled row needs no further findViewById calls.
         */
        public class ViewHolder {

            public TextView textrs,textdesc,textvalidity,textlastupdate;

        }

    }
    /**
     * Sends the confirmed recharge URL and shows the raw reply. Both buttons of the result dialog
     * replace this fragment with MobileFragment, so the user goes back to operator selection after
     * every request.
     */
    class Downloader extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the field dialog created in onCreateView, which must exist before execute is
            // called.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply text comes from Download.getText and is shown unchanged as the dialog's
            // message.
            String result = Download.getText(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The shared dialog is closed before the result dialog is built with getActivity().
            progressDialog.dismiss();
            System.out.println("------>recharge"+s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A new MobileFragment replaces this one, and the transaction is
                            // recorded on the back stack under HomeFragment's class name.
                            Fragment operatorsFragment = new MobileFragment();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    }
            ).setNegativeButton("CANCEL",

                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Fragment operatorsFragment = new MobileFragment();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, operatorsFragment).addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    }
            );
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    /**
     * Fetches the account balance for the stored credentials and writes it to tv_rs, showing
     * progressBar while the request runs.
     */
    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String jsonStr = null;

            try {
                // The credentials are sent as query parameters from the AppUtils fields loaded in
                // onCreateView. With empty preferences they are sent as empty values.
                String balance_url="recharge-api.example/ReCharge/AndroidApi.asmx/Balance?"
                        +"MobileNo="+ AppUtils.RECHARGE_REQUEST_MOBILENO
                        +"&PinNo="+ AppUtils.RECHARGE_REQUEST_PIN;
                balance_url = "https://" + balance_url;
                jsonStr = CustomHttpClient.executeHttpGet(balance_url);

            } catch (Exception e) {
                // Any failure is turned into null, which onPostExecute handles as "-" plus a
                // network-error toast.
                Log.e(TAG, "balance_url  Error :  "+e);
                jsonStr =null;
            }

            return jsonStr;
        }
        @Override
        protected void onPostExecute(String res) {

            super.onPostExecute(res);
            // The task can finish after the fragment is detached. Returning here avoids touching
            // its views or calling getActivity() for a toast.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            String Balance="";

            Log.e(TAG, "response : "+res);

            if(res==null){
                tv_rs.setText("-");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            }else{


                try {
                    // The expected shape is an object with Status, Message and a Data object that
                    // holds Balance. Status and Message are only logged. optString returns an
                    // empty string when Balance is missing, so tv_rs then shows nothing.
                    JSONObject jsonObj = new JSONObject(res);
                    String status=jsonObj.getString("Status");
                    String message=jsonObj.getString("Message");
                    Log.e(TAG, "status : "+status);
                    Log.e(TAG, "message : "+message);

                    JSONObject jsonObject_json3 = jsonObj.getJSONObject("Data");
                    Balance=jsonObject_json3.optString("Balance");
                    Log.e(TAG, "Balance : "+Balance);



                } catch (JSONException e2) {
                    tv_rs.setText("-");
                    e2.printStackTrace();
                }

                tv_rs.setText(Balance);

            }
        }
    }
}
