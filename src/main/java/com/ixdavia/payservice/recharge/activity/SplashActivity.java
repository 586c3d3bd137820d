/*
 * Shows a short splash while it applies the saved language and registers for FCM
 * registration-complete broadcasts, then picks the next screen. A background thread does the
 * registration, reads the stored registration id, waits, and then routes on two preference flags.
 * languagepref false leads to ActivityLanguage, welcomepref false leads to ActivityWelcome, and
 * otherwise MainActivity opens. A touch clears _active, which the thread reads to end the wait
 * early.
 */
package com.ixdavia.payservice.recharge.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import com.ixdavia.payservice.recharge.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

public class SplashActivity extends Activity {

    String TAG = "SplashActivity";

    BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Set to false by onTouchEvent on the UI thread and polled by the splash thread.
     */
    protected boolean _active = true;
    /**
     * With 3000 and steps of 500, the loop ends after six sleeps, which is about 600 ms of real
     * waiting.
     */
    protected int _splashTime = 3000; // wait budget; each 100 ms sleep counts as 500
    String regId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        // Falls back to English when no language has been chosen yet.
        String lang = sharedPrefs.getString("languageprefchoos", "en");

        try {
            // Updating the base context's resources makes strings loaded after this point use the
            // chosen locale. On failure, the default locale stays in place.
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception t) {
            t.printStackTrace();
        }

        // thread for displaying the SplashScreen
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // The receiver is built on the splash thread but only registered for
                    // "registrationComplete".
                    mRegistrationBroadcastReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {

                            // checking for type intent filter
                            if (intent.getAction().equals("registrationComplete")) {
                                System.out.println("regi complete=========");
                                // registration complete; subscribe to the `global` topic
                                FirebaseMessaging.getInstance().subscribeToTopic("global");
                                System.out.println("display fcm id regi complete=========");
                                displayFirebaseRegId();

                            } else if (intent.getAction().equals("pushNotification")) {
                                System.out.println("else if push noti===========");
                                // new push notification is received
                                intent.getStringExtra("message");
                            }
                        }
                    };
                    // LocalBroadcastManager delivers only broadcasts sent inside this app.
                    // onDestroy removes this registration.
                    LocalBroadcastManager.getInstance(SplashActivity.this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

                } catch (Exception e) {
                }

                try {
                    // Reads the stored id right away, in case registration already finished before
                    // the receiver existed.
                    displayFirebaseRegId();
                } catch (Exception e) {
                }

                int waited = 0;
                try {
                    while (_active && (waited < _splashTime)) {
                        // A touch ends the loop after the current sleep, so within about 100 ms.
                        sleep(100);
                        if (_active) {
                            waited += 500;
                        }
                    }
                } catch (InterruptedException e) {
                    // interrupted: continue to the next screen
                } finally {

                    // Routing sits in finally, so it also runs when the sleep is interrupted.
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                    boolean  langyn = sharedPrefs.getBoolean("languagepref", false);
                    boolean welyn = sharedPrefs.getBoolean("welcomepref",false);

                    if (langyn) {

                        if (welyn) {
                            // Finishing first keeps the splash out of the back stack of the screen
                            // started next.
                            finish();
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            finish();
                            Intent intent = new Intent(SplashActivity.this, ActivityWelcome.class);
                            startActivity(intent);
                        }
                    } else {
                        finish();
                        Intent intent = new Intent(SplashActivity.this, ActivityLanguage.class);
                        startActivity(intent);
                    }
                }
            }
        };
        splashTread.start();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }

    private void displayFirebaseRegId() {
        System.out.println("displayfirebase id method call original-----------");
        // Mode 0 is MODE_PRIVATE. regId becomes null if no id has been stored, and the value is
        // only kept in this field.
        SharedPreferences pref = getSharedPreferences("ah_firebase", 0);
        regId = pref.getString("regId", null);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN ends the wait, and returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _active = false;
        }
        return true;
    }
}
