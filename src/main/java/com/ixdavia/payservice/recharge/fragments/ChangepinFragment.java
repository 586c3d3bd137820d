/*
 * Lets the user change the stored PIN. A click checks the typed old PIN against the one loaded
 * from default shared preferences, builds a "Chgpin old new" command and shows it with the PIN
 * masked for confirmation; on OK, Downloader sends it as a GET query. The command stays in the
 * field comm because onPostExecute reads the new PIN back out of it. On a response containing
 * "change successfully" that PIN is saved under "upinpref" and the activity is replaced by
 * MainActivity. onCreateView must run before any click, since it creates the progress dialog and
 * loads the credentials.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.activity.MainActivity;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.webservices.Download;

public class ChangepinFragment extends BaseFragment implements View.OnClickListener {


    private View view;
    private EditText et_oldpin, et_newpin;
    private Button btn_changepin;
    private String TAG = "ChangepinFragment";
    ProgressDialog progressDialog;
    private String changepin_url;
    /**
     * Holds the last command built in onClick; Downloader.onPostExecute reads it when the response
     * arrives, so a second confirmed click before then replaces the value it will parse.
     */
    String comm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_changepin, container, false);
        AppUtils.position = 11;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both values fall back to an empty string when the key is missing, and they land in
        // static AppUtils fields that onClick compares against and builds the URL from.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");
        initComponent(view);
        addComponent();
        return view;
    }

    private void initComponent(View view) {
        et_oldpin = (EditText) view.findViewById(R.id.et_oldpin);
        et_newpin = (EditText) view.findViewById(R.id.et_newpin);
        btn_changepin = (Button) view.findViewById(R.id.btn_submit);
    }

    private void addComponent() {
        btn_changepin.setOnClickListener(this);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.changepin));

        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        if (v == btn_changepin) {
            String oldpin = et_oldpin.getText().toString();
            String newpin = et_newpin.getText().toString();
            String maskedPw;
            // The old PIN must equal the stored one ignoring case, and the new PIN only has to be
            // non-empty; either failure shows an inline error and sends nothing.
            if (!oldpin.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                et_oldpin.setError(getString(R.string.hintentrpin));
            } else if (newpin.length() <= 0) {
                et_newpin.setError(getString(R.string.hintentrpin));
            } else {

                comm = "Chgpin " + oldpin + " " + newpin;

                maskedPw = "";

                // Builds one asterisk per character of the stored PIN, so a four-digit PIN gives
                // "****".
                for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {

                    maskedPw += "*";
                }
                // Each occurrence of the stored PIN in the command is masked for the confirmation
                // text, e.g. "Chgpin 1234 5678" shows as "Chgpin **** 5678", while comm keeps the
                // real digits for sending.
                final String msg = comm.replace(AppUtils.RECHARGE_REQUEST_PIN, maskedPw);

                // Spaces become '+', the query-string form of a space, so "Chgpin 1234 5678" is
                // sent as "Chgpin+1234+5678"; no other character is encoded.
                String send_msg = comm.replace(" ", "+");

                changepin_url = "rechargehub.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + send_msg + "&source=ANDROID";

                changepin_url = "https://" + changepin_url;


                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.confinfo));
                builder1.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {

                        // The network is checked only after the user confirms; when offline, a
                        // toast is shown and the typed PINs are kept.
                        boolean isonline = AppUtils.isNetworkAvailable(getActivity());
                        if (!isonline) {
                            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Downloader down = new Downloader();
                            // From Honeycomb on, the task is put on the thread pool so it runs in
                            // parallel instead of on the default serial executor; older versions
                            // use plain execute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                down.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, changepin_url);
                            } else {
                                down.execute(changepin_url);
                            }

                            // The inputs are cleared as soon as the task starts, not when the
                            // response arrives.
                            et_oldpin.setText("");
                            et_newpin.setText("");
                        }


                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                AlertDialog al = builder1.create();
                al.show();
            }
        }
    }

    /**
     * Runs the request off the UI thread; as an inner class it uses the fragment's progressDialog,
     * TAG and comm.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Fetches the single URL passed to execute and hands the result to onPostExecute on
            // the UI thread.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // Hidden before the detach check so the spinner does not stay up when the fragment has
            // lost its activity.
            progressDialog.hide();
            if (getActivity() == null) return;
            Log.e(TAG, "------>recharge" + s);
            // Success is recognised only by this substring in the reply; a null reply or any other
            // text goes to the else branch.
            if (s != null && s.contains("change successfully")) {

                String p = comm.trim();

                // Takes the text after the last space as the new PIN, e.g. "Chgpin 1234 5678"
                // gives "5678".
                String second = p.substring(p.lastIndexOf(" ") + 1);

                SharedPreferences sharedPrefs;
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPrefs.edit();

                editor.putString("upinpref", second);
                // commit writes synchronously, so the new PIN is already stored when MainActivity
                // starts and later screens reload it.
                editor.commit();


                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.short_info));

                builder1.setMessage(s).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        startActivity(i);
                        // Finishing the current activity after starting MainActivity leaves the
                        // user on the main screen rather than back on this form.
                        getActivity().finish();

                    }
                });
                AlertDialog al = builder1.create();
                al.show();
            } else {

                // Any other reply, including an error message, is shown as is, and both buttons
                // only dismiss the dialog.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.short_info));

                builder1.setMessage(s).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                AlertDialog al = builder1.create();
                al.show();
            }
        }
    }
}
