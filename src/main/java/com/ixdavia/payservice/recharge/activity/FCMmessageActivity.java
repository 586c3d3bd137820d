/*
 * Shows the push-message inbox. On creation it opens the local message store, loads up to 1000
 * stored messages newest first into a static list, binds that list to a LazyAdapter, and reads
 * saved preferences. The list, adapter and data source are static, so the public static
 * addNotification can prepend a message and refresh the view without an instance, but it only
 * looks up a row id and redraws once onCreate has built the adapter. A settings dialog stores the
 * popup choice and sends unregister requests on background tasks, and a delete icon clears both
 * the store and the list.
 */
package com.ixdavia.payservice.recharge.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.LazyAdapter;
import com.ixdavia.payservice.recharge.model.FcmMessage;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FCMmessageActivity extends Activity
{

    /**
     * Set only inside the Firebase success callback, which runs later on the main thread, so it
     * stays null until the token arrives.
     */
    private String regId;

    /**
     * Static so addNotification can reach it; it remains null until onCreate creates it.
     */
    public static LazyAdapter adaptermsg;

    static ListView listmsg;


    public static FcmMessageDataSource gcmMessageDataSource;
    /**
     * Shared by every instance and by addNotification; onCreate clears and refills it, so a new
     * instance replaces what an earlier one showed.
     */
    static LinkedList<FcmMessage> notificationListmsg = new LinkedList<FcmMessage>();
    private  String userName, mobNo;
    static AsyncTask<Void, Void, Void> mRegisterTask;
    private int olderDeleteDays = 30;
    String TAG = "FCMmessageActivity";


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fcmlist);
        try {
            // The token request is asynchronous. Passing the activity scopes the listener to it,
            // so the listener is removed when the activity stops before the result arrives.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(FCMmessageActivity.this, new OnSuccessListener<InstanceIdResult>() {

                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {

                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken",newToken);
                    regId = newToken;

                }
            });
        }
        catch(Exception r)
        {
            r.printStackTrace();
        }
        Log.e(TAG,"TOken :  "+regId);
        listmsg=(ListView)findViewById(R.id.listmsg);
        ImageView btnAboutMenu = (ImageView) findViewById(R.id.imagedeletemsg);
        ImageView imagesettings=(ImageView)findViewById(R.id.imagesettings);
        try
        {
            // get below needs an open database; an exception here is only printed.
            gcmMessageDataSource = new FcmMessageDataSource(this);
            gcmMessageDataSource.open();
        }
        catch(Exception tu)
        {
            tu.printStackTrace();
        }
        // The "1000" text becomes the SQL LIMIT, so at most 1000 rows load, ordered by descending
        // id.
        List<FcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
        // Clearing before addAll keeps rows from an earlier instance from showing twice in the
        // shared static list.
        notificationListmsg.clear();
        notificationListmsg.addAll(gMessagesList);
        adaptermsg = new LazyAdapter(FCMmessageActivity.this,notificationListmsg,"M");
        listmsg.setAdapter(adaptermsg);
        adaptermsg.notifyDataSetChanged();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        userName= sharedPrefs.getString("unmaepref", "Unknown");
        mobNo= sharedPrefs.getString("unmaepref", "");
        try
        {
            // Passing the launch intent through onNewIntent reuses its adapter refresh on first
            // launch, as well as for intents later delivered to a running instance.
            onNewIntent(getIntent());
        }
        catch(Exception tu)
        {
            tu.printStackTrace();
        }

        imagesettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new dialog is built on each tap. Because setCancelable(false) is set below,
                // only OK and Cancel dismiss it; the two unregister buttons leave it open.
                final Dialog dialog = new Dialog(FCMmessageActivity.this);
                Window window = dialog.getWindow();

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingsdialog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                final RadioButton radioButtonSmall = (RadioButton) dialog.findViewById(R.id.radioButtonSmall);
                final RadioButton radioButtonMedium = (RadioButton) dialog.findViewById(R.id.radioButtonMedium);
                final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
                final Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                final Button BTN_unregister = (Button) dialog.findViewById(R.id.BTN_unregister);
                final Button BTN_unregisterall = (Button) dialog.findViewById(R.id.BTN_unregisterall);
                 dialog.setCancelable(false);
                 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);

                // "Yes" is the default when nothing is stored and checks Small; any other stored
                // value checks Medium. OK writes the reverse mapping.
                String popupPref=prefs.getString("showpopuppref", "Yes");
                if (popupPref.equalsIgnoreCase("Yes"))
                {
                    radioButtonSmall.setChecked(true);
                } else {
                    radioButtonMedium.setChecked(true);
                }
                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0)
                    {

                        String popupChoice;
                        {
                            // Medium checked stores "No", and anything else stores "Yes", so
                            // saving with Small selected keeps the default.
                            if (radioButtonMedium.isChecked()){
                                popupChoice = "No";

                            } else {
                                popupChoice = "Yes";
                            }
                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString("showpopuppref", popupChoice); // value to store
                            // commit writes synchronously, so the choice is on disk before the
                            // dialog closes.
                            editor.commit();
                            dialog.dismiss();
                        }


                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                // Builds a single-device unregister request from the stored username, PIN and a
                // device id, then sends it off the main thread.
                BTN_unregister.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
                        String unm = sharedPrefs.getString("unmaepref", "");
                        String pwdd =  sharedPrefs.getString("upinpref", "");

                        // Fallback id, kept when the lookup below throws SecurityException.
                        String imei = "12345678901254";
                        try
                        {
                            TelephonyManager mTelephonyMgr;
                            mTelephonyMgr = (TelephonyManager) FCMmessageActivity.this
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            // the same device id that the login registered (LoginFragment)
                            imei = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : mTelephonyMgr.getDeviceId();
                        }
                        catch (SecurityException ex)
                        {
                        }
                        if (imei == null) imei = "12345678901254"; // no phone: the device has no id
                        // Each placeholder is replaced by a URL-encoded value. URLEncoder output
                        // never holds $ or a backslash, so replaceAll's replacement syntax leaves
                        // it as is; for example, a username "a b" becomes "a+b".
                        String parameters = new String("recharge-service.example/ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>");
                        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(unm));
                        parameters = parameters.replaceAll("<pin>", URLEncoder.encode(pwdd));
                        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imei));
                        String fcm_url =  "https://"+parameters;

                        unregisterFcm task = new unregisterFcm();
                        // From Honeycomb on, plain execute runs AsyncTasks one at a time; the
                        // thread pool lets this request run beside other tasks.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //check current OS
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fcm_url});
                        } else {
                            task.execute(new String[]{fcm_url});
                        }

                    }
                });

                // Asks the server to drop every registration for this username and PIN; only those
                // two values go into the URL.
                BTN_unregisterall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(FCMmessageActivity.this);
                        String unm = sharedPrefs.getString("unmaepref", "");
                        String pwdd =  sharedPrefs.getString("upinpref", "");
                        String imei = "";
                        try
                        {
                            TelephonyManager mTelephonyMgr;
                            mTelephonyMgr = (TelephonyManager) FCMmessageActivity.this
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                             imei = mTelephonyMgr.getDeviceId();
                        }
                        catch (SecurityException ex)
                        {
                        }
                        // Same encoding and placeholder replacement as the single-device request,
                        // without an ImeiNo parameter.
                        String parameters = new String("recharge-service.example/ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>");
                        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(unm));
                        parameters = parameters.replaceAll("<pin>", URLEncoder.encode(pwdd));
                        String fcm_url =  "https://"+parameters;

                        unregisterFcmAll taskall = new unregisterFcmAll();
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //check current OS
                            taskall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fcm_url});
                        } else {
                            taskall.execute(new String[]{fcm_url});
                        }

                    }
                });

                dialog.show();
            }

        });

        // The delete icon always asks for confirmation before anything is removed.
        btnAboutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearInbox();
            }

        });
    }

    /**
     * Shows a Yes/Cancel alert. Only Yes deletes every stored row and empties the shared list
     * before the adapter redraws the empty view; Cancel just closes the alert.
     */
    private void clearInbox()
    {
        AlertDialog.Builder alert1 = new AlertDialog.Builder(FCMmessageActivity.this);
        alert1.setTitle(getString(R.string.Clear_All));
        alert1.setMessage(getString(R.string.are_yo_sure_you_want_to_delete));
        alert1.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              /*to clear list data and database*/
                gcmMessageDataSource.deleteall();
                notificationListmsg.clear();
 				 /*to reflect change*/
                adaptermsg.notifyDataSetChanged();
                dialog.dismiss();

            }

        });

        alert1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert1.show();
    }



    /**
     * Runs for the launch intent from onCreate and for any later intent delivered to this
     * instance. The catch covers a null adaptermsg, which would otherwise throw.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try
        {
            adaptermsg.notifyDataSetChanged();

        }
        catch(Exception rt)
        {
            rt.printStackTrace();
        }

    }
    /**
     * Stamps the message with the current time and adds it at the front, keeping the list
     * newest-first like the database query. A null title becomes empty, while message and sender
     * are kept as given. The list changes even when no adapter exists yet, but the row id is then
     * left unset and nothing redraws. Any exception, such as an empty store making get("1").get(0)
     * throw, is only printed.
     */
    public static void addNotification(String title, String message, String sender, String bywhom) {
        try {
            System.out.println("add notification method enter");
            System.out.println("addnotifaction called by=" + bywhom);
            if (title == null) {
                title = "";
            }
            String dateformat = "dd-MMM-yyyy HH:mm:ss";

            // Locale.US keeps the month abbreviation in English whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.US);
            Date date = new Date();
            String dateTime = sdf.format(date);
            FcmMessage gcmMessage = new FcmMessage();
            gcmMessage.setMessage(message);
            gcmMessage.setTitle(title);
            gcmMessage.setSender(sender);
            gcmMessage.setDateTime(dateTime);
            notificationListmsg.addFirst(gcmMessage);
//---------refresh the list as per Latest updates---------------//
            if (adaptermsg!=null)
            {
                // the service saved this message just before; the newest row's id lets its row be deleted
                gcmMessage.setId(gcmMessageDataSource.get("1").get(0).getId());
                adaptermsg.notifyDataSetChanged();
            }

        } catch (Exception ty) {
            ty.printStackTrace();
        }
    }
    /**
     * After the normal back handling finishes this screen, NavigationDrawerActivity is started, so
     * back from here opens that screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent homeScreenIntent = new Intent(FCMmessageActivity.this,NavigationDrawerActivity.class);
        startActivity(homeScreenIntent);
    }
    /**
     * Sends the unregister-all GET off the main thread, then shows the server's raw reply as a
     * toast. As an inner class it holds the activity it uses for that toast.
     */
    private class unregisterFcmAll extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params)
        {
            // Stays null if the request throws, and onPostExecute then shows the text "null",
            // because "" + null gives "null".
            String response = null;
            try
            {
                // the PIN is masked so it never reaches the log
                Log.e("unregisterFcmAll : ", params[0].replaceAll("PinNo=[^&]*", "PinNo=***"));
                response = CustomHttpClient.executeHttpGet(params[0]);
            } catch (Exception e)
            {
                Log.e(TAG, "fcm id get loginscreen Error :  " + e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            try
            {
                // onPostExecute runs on the main thread, which is where the Toast is built and
                // shown.
                Toast.makeText(FCMmessageActivity.this, "" + res, Toast.LENGTH_LONG).show();
                Log.e(TAG, "response : " + res);
            } catch (Exception e)
            {
                Log.e(TAG, "fcm response Error :  " + e);
            }
        }
    }

    /**
     * Same flow as unregisterFcmAll, started by the single-device unregister button.
     */
    private class unregisterFcm extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                // the PIN is masked so it never reaches the log
                Log.e("unregisterFcm : ", params[0].replaceAll("PinNo=[^&]*", "PinNo=***"));
                // The full URL, PIN included, is still what gets sent; only the logged copy is
                // masked.
                response = CustomHttpClient.executeHttpGet(params[0]);
            } catch (Exception e) {
                Log.e(TAG, "fcm id get loginscreen Error :  " + e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            try
            {
                // A failed request shows "null" here, for the same reason as in unregisterFcmAll.
                Toast.makeText(FCMmessageActivity.this, "" + res, Toast.LENGTH_LONG).show();
                Log.e(TAG, "response : " + res);
            } catch (Exception e) {
                Log.e(TAG, "fcm response Error :  " + e);
            }
        }
    }

}
