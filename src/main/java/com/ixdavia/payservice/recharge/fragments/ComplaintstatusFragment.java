/*
 * Looks up the status of one complaint by sending a "comstatus" command to the recharge service.
 * onCreateView binds the views and copies the saved mobile number and PIN into static AppUtils
 * fields. onClick builds the request URL and asks the user to confirm a copy of the command with
 * the PIN masked. On confirmation, and only when a network is available, Downloader fetches the
 * reply off the main thread, shows it in a dialog and clears the input.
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

public class ComplaintstatusFragment extends Fragment {

    /**
     * ButterKnife fills these fields by direct assignment, which is why they are not private.
     */
    @BindView(R.id.edit_complaint)
    EditText editComplaint;
    @BindView(R.id.button_complaintok)
    Button buttonComplaintok;
    ProgressDialog progressDialog;
    String url;
    String Message;

    public static ComplaintstatusFragment newInstance(String text) {

        ComplaintstatusFragment f = new ComplaintstatusFragment();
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

        View view = inflater.inflate(R.layout.fragment_complaintstatus, container, false);
        ButterKnife.bind(this, view);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read on each view creation, so the command uses the PIN saved most recently. A value
        // that was never saved becomes an empty string.
        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
        return view;
    }

    @OnClick(R.id.button_complaintok)
    public void onClick() {

        // Only an empty field is rejected. Text made of spaces passes this check and is then sent
        // trimmed, as an empty id.
        if (editComplaint.getText().length() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.comid), Toast.LENGTH_SHORT).show();
        } else {
            // The command words are joined with "+", which query decoding reads as spaces, giving
            // "comstatus <id> <pin>". The URL is kept in a field so the dialog callbacks can reach
            // it later.
            url = "rechargeportal.example/ReCharge/APIs.aspx?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=comstatus+" + editComplaint.getText().toString().trim() + "+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=ANDROID";
            url = "https://" + url;
            System.out.println("----->url" + url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=", "+****&source="));

            // The text the user confirms mirrors the command but shows **** in place of the PIN.
            Message = "comstatus " + editComplaint.getText().toString().trim() + " ****";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.confinfo));
            builder.setMessage(Message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.out.println("------>mobileurl" + url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=", "+****&source="));
                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.show();
                        Downloader downloader = new Downloader();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                        } else {
                            downloader.execute(url);
                        }
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {

            // The dialog is hidden before the attachment check, so it does not stay on screen
            // after the task ends, even when the result is dropped.
            progressDialog.hide();
            if (getActivity() == null) return;
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.short_info));
            builder.setMessage(s).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.out.println("------>mobileurl" + url.replace("+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=", "+****&source="));
                    dialog.dismiss();
                }
            });
            // The input is cleared whatever the reply says, ready for the next lookup.
            editComplaint.setText("");
            AlertDialog alert = builder.create();
            alert.show();

        }
    }
}
