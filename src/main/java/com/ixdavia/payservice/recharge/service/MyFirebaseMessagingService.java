/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is saved to preferences and
 * broadcast locally. A data push is URL-decoded, stored with a local receipt time, shown as a
 * system notification and, when asked for, also shown as an overlay dialog. handleDataMessage
 * writes the decoded values into static fields: the notification builders receive them as
 * arguments, while the runnables posted to the main thread read the statics when they run. An
 * image value longer than five characters selects the picture notification and a shorter one
 * selects the text notification, and both post under the fixed id 100, so a new push replaces the
 * previous notification.
 */
package com.ixdavia.payservice.recharge.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.FCMmessageActivity;
import com.ixdavia.payservice.recharge.activity.FcmMessageDataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These hold the last decoded push, and each push overwrites them. The main-thread runnables
     * read them at run time, not at the moment they are posted.
     */
    public static String title;
    public static String message;
    public static String image;
    public static String timestamp;
    /**
     * This is compared with "true" ignoring case to decide whether the dialog opens.
     */
    public static String popup;
    private static final String TAG = "MyFirebaseMsgService";
    public static String refreshedToken;
    /**
     * This is the service itself, used for preferences, Glide, the data source and ringtones.
     */
    Context context = this;
    /**
     * This is created and opened on the first push that reaches the save step, then reused for
     * later pushes handled by this instance.
     */
    FcmMessageDataSource gcmMessageDataSource;

    @Override
    public void onNewToken(String token) {
        // The steps run in order: persist, hand off, then broadcast. Any exception stops the
        // remaining steps and is only printed.
        try {
            Log.d(TAG, "Refreshed token: " + token);
            refreshedToken = token;
            Log.e(TAG, "token:" + refreshedToken);
            storeRegIdInPref(refreshedToken);
            // This only logs the token, so nothing leaves the device at this step.
            sendRegistrationToServer(refreshedToken);
            // Receivers registered with LocalBroadcastManager for "registrationComplete" get the
            // token in the extra "token".
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", refreshedToken);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        } catch (Exception y) {
            y.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);
    }

    private void storeRegIdInPref(String token) {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the token is saved before
        // onNewToken sends its broadcast.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A push whose data map is empty falls through and does nothing.
        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The data map's text is parsed as JSON, and a parse failure is only logged, so
                // nothing is stored or shown.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void handleDataMessage(JSONObject data) {
        Log.e(TAG, "push json: " + data.toString());
        // The keys title, message, timestamp and popup are required. A missing one makes getString
        // throw JSONException, caught at the end, so nothing is saved or shown.
        try {
            title = URLDecoder.decode((data.getString("title")), "UTF-8");
            message = URLDecoder.decode(data.getString("message"), "UTF-8");
            timestamp = URLDecoder.decode(data.getString("timestamp"), "UTF-8");
            popup = URLDecoder.decode(data.getString("popup"), "UTF-8");
            try {
                // image is optional: a missing key or a decode error sets it to "NA", whose length
                // of 2 is below the threshold of 5. The one-argument decode uses the platform
                // default charset.
                image = URLDecoder.decode(data.getString("image").replace(" ", "%20"));
            } catch (Exception sdgf) {
                image = "NA";
            }

            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "timestamp: " + timestamp);
            Log.e(TAG, "popup: " + popup);
            Log.e(TAG, "image: " + image);


            try {
                // The saved time is the device clock at receipt, with English month abbreviations.
                // The payload's decoded timestamp is only logged and never saved.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US);
                String dateTime = simpleDateFormat.format(new Date());
                // Both paths save before notifying, so an exception while saving also skips the
                // notification.
                if (image.length() > 5) {
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new FcmMessageDataSource(context);
                        // open() is called right after construction, before the first save().
                        gcmMessageDataSource.open();
                    }
                    gcmMessageDataSource.save(dateTime, message, image,title);
                    sendNotificationWithImage(title, message, image);
                } else {
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new FcmMessageDataSource(context);
                        gcmMessageDataSource.open();
                    }
                    gcmMessageDataSource.save(dateTime, message, image,title);
                    sendNotificationWithTimeStamp(title, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error : " + e);
            }

            try {
                // This sits outside the notification try block, so it still runs when saving or
                // notifying failed.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {

                    @Override
                    public void run() {
                        FCMmessageActivity.addNotification(title, message, image, "if GCMmessageActivity inforground");
                    }

                });
            } catch (Exception rrr) {
                rrr.printStackTrace();
            }

            // The dialog needs popup equal to "true" and the "showpopuppref" preference equal to
            // "Yes", which is the value assumed when the preference is unset.
            if (popup.equalsIgnoreCase("true")) {
                try {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getString("showpopuppref", "Yes").equalsIgnoreCase("Yes")) {
                        openpopupdialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Posts a text notification that opens FCMmessageActivity. It shows the title and message, and
     * no time value is set on it.
     */
    public void sendNotificationWithTimeStamp(String title, String message) {
        System.out.println("generate notification");
        final String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        Intent intent = new Intent(this, FCMmessageActivity.class);
        // CLEAR_TOP reuses an existing FCMmessageActivity instead of stacking another one, and
        // FLAG_ONE_SHOT lets the PendingIntent fire once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // On Android O and later the channel is created before notify, since a post to a missing
        // channel is not shown. The channel's visible name comes from this push's title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.smallicon)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.smallicon))
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
            Log.e("Push", "Push received oriooooo..");
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, importance);
            channel.setDescription(message);
            notificationManager.createNotificationChannel(channel);
            // The fixed id 100 means each post replaces the earlier notification from either
            // builder.
            notificationManager.notify(100, notification);
            try {
                // The default notification sound is also played here, and any failure is printed
                // and ignored.
                Uri notification_sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                Ringtone ringtone = RingtoneManager.getRingtone(context, notification_sound);
                ringtone.play();
            } catch (Exception et) {
                et.printStackTrace();
            }
        } else {
            // Before O the system ignores the channel id given to the compat builder.
            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.smallicon)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.smallicon));
            Log.e("Push", "Push received..");


            notificationManager.notify(100, noBuilder.build());
            try {
                Uri notification_sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                Ringtone ringtone = RingtoneManager.getRingtone(context, notification_sound);
                ringtone.play();
            } catch (Exception et) {
            }

        }
    }

    private void sendNotificationWithImage(String title, String msg, String img) {
        try {
            Intent intent = new Intent(this, FCMmessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            String channelId = getString(R.string.default_notification_channel_id);

            // The app icons act as placeholders, and R.id.img is replaced only when the download
            // succeeds.
            final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_row);
            contentView.setImageViewResource(R.id.image, R.drawable.a_icon);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, msg);
            contentView.setImageViewResource(R.id.img, R.drawable.smallicon);
            try {
                String newimg = "";
                try {
                    // newimg is the trimmed text after the last slash. For example, "a/b.png"
                    // gives "b.png" (5 characters) and is loaded, while "a/" gives "" and keeps
                    // the placeholder. A value without a slash also leaves newimg empty.
                    if (img.contains("/")) {
                        newimg = img.substring(img.lastIndexOf("/") + 1, img.length()).trim();
                    }
                    // Load the image only when the URL has a file name after the last slash
                    if (newimg.length() > 1) {
                        // get() blocks until the full-size bitmap is decoded. This is acceptable
                        // because onMessageReceived runs off the main thread.
                        Bitmap bitmap = Glide.with(context).load(img).asBitmap()
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        contentView.setImageViewBitmap(R.id.img, bitmap);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            } catch (Exception rrr) {
                rrr.printStackTrace();
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.smallicon)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setCustomBigContentView(contentView)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, title, importance);
                notificationManager.createNotificationChannel(mChannel);
            }
            int notif = 100;
            notificationManager.notify(notif, notificationBuilder.build());

        } catch (Exception ehh) {
            // Any build or post failure returns early, so no sound plays without a notification.
            ehh.printStackTrace();
            return;
        }
        try {
            Uri notification_sound = Settings.System.DEFAULT_NOTIFICATION_URI;
            Ringtone ringtone = RingtoneManager.getRingtone(context, notification_sound);
            ringtone.play();
        } catch (Exception et) {
        }

    }

    /**
     * Shows an overlay dialog with the last push's title, message and optional image. It is posted
     * to the main looper because the dialog needs a looper thread.
     */
    private void openpopupdialog() {
        try {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog's context is a service, not an activity, so the overlay window
                    // type is set before show().
                    final Dialog dialog = new Dialog(MyFirebaseMessagingService.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back presses and outside taps do not close it, so only a tap on
                    // R.id.ImageView dismisses it.
                    dialog.setCancelable(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialog.setContentView(R.layout.dialog_news);
                    try {
                        // A transparent window background means only the layout's own background
                        // is drawn, and a failure here is ignored.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } catch (Exception rr) {
                    }
                    dialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                    TextView tvmsg = (TextView) dialog.findViewById(R.id.tv_title1);
                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.ImageView);
                    final ImageView popupImage = (ImageView) dialog.findViewById(R.id.img);
                    tv_title.setText(title);
                    tvmsg.setText(message);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // These are the same length and slash checks as in the notification path, and
                    // on any failure the picture is hidden.
                    if (image.length() > 5) {
                        popupImage.setVisibility(View.VISIBLE);
                        try {
                            String newimg = "";
                            if (image.contains("/")) {
                                int lastslash = image.lastIndexOf("/") + 1;
                                int maximgLength = image.length();
                                newimg = image.substring(lastslash, maximgLength).trim();
                            }
                            if (newimg.length() > 1) {
                                // Glide loads the image asynchronously into the view here, unlike
                                // the blocking bitmap load used for the notification.
                                Glide.with(context).load(image).into(popupImage);
                            } else {
                                popupImage.setVisibility(View.GONE);
                            }
                        } catch (Exception e_image) {
                            popupImage.setVisibility(View.GONE);
                            e_image.printStackTrace();
                        }
                    } else {
                        popupImage.setVisibility(View.GONE);
                    }

                    try {
                        dialog.show();
                    } catch (Exception e_show) {
                        // without the overlay permission the window is refused; no popup then
                        e_show.printStackTrace();
                        // Returning here also skips the sound.
                        return;
                    }
                    try {
                        Uri notification_sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                        Ringtone r = RingtoneManager.getRingtone(context, notification_sound);
                        r.play();
                    } catch (Exception rrrr) {
                    }
                }

            });
        } catch (Exception g) {
            g.printStackTrace();
        }
    }
}
