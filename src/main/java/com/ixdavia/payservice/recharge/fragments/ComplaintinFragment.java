/*
 * Files a complaint about a recharge. The user enters a recharge id and remarks, and a
 * confirmation dialog shows the command with the PIN hidden. On OK, a Downloader task sends a
 * "com" command with the id, the stored PIN and the URL-encoded remarks as a GET query.
 * onCreateView binds the views through ButterKnife and loads the mobile number and PIN into static
 * AppUtils fields, so it has to run before the button is used. The server reply is shown in a
 * dialog, and both inputs are then cleared.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.webservices.Download;

import java.net.URLEncoder;

public class ComplaintinFragment extends Fragment {


    @BindView(R.id.edit_recharge)
    EditText editRecharge;
    @BindView(R.id.edit_remarks)
    EditText editRemarks;
    @BindView(R.id.button_complaint)
    Button buttonComplaint;
    ProgressDialog progressDialog;
    String url,Message;
    /**
     * Creates the fragment with the given text stored in its arguments under the key "msg".
     */
    public static ComplaintinFragment newInstance(String text) {

        ComplaintinFragment f = new ComplaintinFragment();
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

        View rootView = inflater.inflate(R.layout.fragment_complaintin, container, false);
        // Binding must follow inflation so the @BindView fields and the @OnClick handler are wired
        // before the user can press the button.
        ButterKnife.bind(this, rootView);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        // Missing keys give empty strings, which are then inserted into the URL as they are.
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        return rootView;
    }


    @OnClick(R.id.button_complaint)
    public void onClick() {
        // The recharge id is checked first, then the remarks, each empty field showing its own
        // toast.
        if (editRecharge.getText().length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.errorrechid), Toast.LENGTH_SHORT).show();
        } else if (editRemarks.getText().length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.accrejnote), Toast.LENGTH_SHORT).show();
        } else if (editRecharge.getText().length() > 0 && editRemarks.getText().length() > 0) {
            // Only the remarks are URL-encoded; the id and PIN are inserted as they are, e.g. id
            // 42 and remarks "not received" give "com+42+<PIN>+not+received".
            url = "rechargehub.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=" + "com+" + editRecharge.getText().toString().trim() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "+" + URLEncoder.encode(editRemarks.getText().toString().trim()) + "&source=ANDROID";
            url = "https://" + url;
            // The confirmation text always shows four asterisks in place of the PIN, whatever its
            // length.
            Message = "com " + editRecharge.getText().toString().trim() + " " + "**** " + editRemarks.getText().toString().trim();
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.confinfo));
            builder1.setMessage(Message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {

                    boolean isonline = AppUtils.isNetworkAvailable(getActivity());
                    if (!isonline) {
                        Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        // The spinner is shown here because this Downloader has no onPreExecute.
                        progressDialog.show();
                        Downloader down = new Downloader();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            down.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                        } else {
                            down.execute(url);
                        }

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

    /**
     * Fetches the URL off the UI thread and reports the reply; it uses the fragment's
     * progressDialog and input fields.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // Hidden before the detach check so the spinner is dismissed even when the fragment no
            // longer has an activity.
            progressDialog.hide();
            if (getActivity() == null) return;
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.short_info));

            builder1.setMessage(s).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            // Both inputs are cleared once a reply arrives, whatever it says, so a new complaint
            // starts from empty fields.
            editRemarks.setText("");
            editRecharge.setText("");

            AlertDialog al = builder1.create();
            al.show();
        }
    }
}
