/*
 * Drives the app's messaging service under Robolectric and checks what the user sees: the posted
 * notification (id 100), the popup dialog, and the rows of the inbox activity. Each push builds a
 * fresh service and calls onMessageReceived or onNewToken on a separate thread. The test waits for
 * that thread to end, then drains the main looper, so UI work the service posted has run before
 * any assertion. Tests that log in set the device's ANDROID_ID first, and they read the requests
 * the app sent from App.portalLog(), matching them by per-run suffixes.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdavia.payservice.recharge.activity.FCMmessageActivity;
import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.activity.SplashActivity;
import com.ixdavia.payservice.recharge.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Push messages: delivery to the messaging service, the inbox, unregistering devices, a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The push tests' own account (stubs/portal/data/push.txt), a distributor; only these tests register its devices. */
    private static final String MOBILE = "9000001201";
    /**
     * Sent with MOBILE on every login here and echoed back in the unregister request that the last
     * tests check.
     */
    private static final String PIN = "1201";
    /** An image the stand-in server serves, named anew each run (its log outlives a run). */
    private static final String IMAGE_NAME = "push-" + Long.toString(System.nanoTime(), 36) + ".png";

    /**
     * Two pushes in order: a plain one with popup "false", then one with an image and popup
     * "true". Tapping the second notification must open the inbox holding both.
     */
    @Test
    public void dataMessageIsSavedAndNotifiedAndItsTapOpensTheInbox() throws Exception {
        // The popup flag travels as the string "false", since data message values are all strings.
        push("Plain news", "Bill desk closes at 7 pm", null, "false");
        Notification plain = notification();
        assertEquals("Plain news", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bill desk closes at 7 pm", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A null latest dialog also shows that nothing earlier in this test opened one.
        assertNull("no popup asked", ShadowDialog.getLatestDialog());

        // The file name changes each run, so the log check below can only match this run's fetch.
        push("Diwali offer", "Cashback: 5% on DTH, see offer.html", "https://rechargeportal.example/Recharge/uploadimages/" + IMAGE_NAME, "true");
        assertTrue("image fetched from the server", App.portalLog().contains("GET /Recharge/uploadimages/" + IMAGE_NAME));
        Notification withImage = notification();
        assertEquals("Diwali offer", withImage.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The expanded view is a RemoteViews; applying it inflates real views, so App.texts can
        // read the message as the user would see it.
        View big = withImage.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        assertTrue(App.texts(big).contains("Cashback: 5% on DTH, see offer.html"));

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup shows the title and message joined by a newline.
        assertTrue(App.dialogTexts().contains("Diwali offer\nCashback: 5% on DTH, see offer.html"));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.img).getVisibility());
        // The view with id ImageView acts as the popup's close control: one click must dismiss it.
        popup.findViewById(R.id.ImageView).performClick();
        assertFalse(popup.isShowing());

        // Sending the notification's PendingIntent starts the activity that App.next() returns.
        withImage.contentIntent.send();
        Activity inbox = App.next();
        assertTrue(inbox instanceof FCMmessageActivity);
        List<String> rows = rows(inbox);
        assertEquals(2, rows.size());
        // Newest first: the image message, pushed second, is row 0.
        assertTrue(rows.get(0).startsWith("Diwali offer\nCashback: 5% on DTH, see offer.html\n"));
        assertTrue(rows.get(1).startsWith("Plain news\nBill desk closes at 7 pm\n"));
        // Only the row whose message carried an image shows its img view; the other hides it with
        // GONE.
        assertEquals(View.VISIBLE, row(inbox, 0).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, row(inbox, 1).findViewById(R.id.img).getVisibility());
    }

    @Test
    public void messageWithoutARequiredKeyIsDropped() throws Exception {
        // title, message and timestamp are present, but the popup key is not.
        RemoteMessage noPopup = new RemoteMessage.Builder("/topics/global")
                .addData("title", "Half").addData("message", "no+popup+key").addData("timestamp", "1700000000000").build();
        deliver(noPopup);
        // No notification may be posted for the incomplete message.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // A freshly built inbox shows that the message was never stored, not only that it was
        // never shown.
        assertTrue(rows(Robolectric.buildActivity(FCMmessageActivity.class).setup().get()).isEmpty());
    }

    /**
     * Covers both ways into the inbox, a live arrival, single deletes and the confirmed clear-all.
     */
    @Test
    public void inboxFromTheGridAndTheDrawerListsNewestFirstDeletesAndClears() throws Exception {
        NavigationDrawerActivity home = App.login(MOBILE, PIN);
        push("First", "one", null, "false");
        push("Second", "two", null, "false");
        // Taps the home grid item labelled with this string.
        App.grid(home, R.string.notification);
        Activity inbox = App.next();
        assertEquals(2, rows(inbox).size());
        assertTrue(rows(inbox).get(0).startsWith("Second\ntwo\n"));

        // Pushed while the inbox is open; row 0 changes without reopening, so the open list
        // refreshes when a message arrives.
        push("Live", "arrives while the inbox is open", null, "false");
        assertTrue(rows(inbox).get(0).startsWith("Live\n"));
        // Rows are Live, Second, First; deleting row 0 leaves Second, First, so row 1 is then
        // First, and only Second remains.
        row(inbox, 0).findViewById(R.id.imgdelete).performClick();
        row(inbox, 1).findViewById(R.id.imgdelete).performClick();
        assertEquals(1, rows(inbox).size());
        assertTrue(rows(inbox).get(0).startsWith("Second\n"));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // A new inbox activity opened from the drawer must rebuild its list from what is stored.
        drawer.getMenu().performIdentifierAction(R.id.nav_noti, 0);
        Activity reopened = App.next();
        assertEquals("deleted messages stay deleted", 1, rows(reopened).size());
        assertTrue(rows(reopened).get(0).startsWith("Second\n"));

        reopened.findViewById(R.id.imagedeletemsg).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(App.dialogTexts().contains(reopened.getString(R.string.are_yo_sure_you_want_to_delete)));
        // Confirming with the positive button starts the clear.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the click before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(reopened).isEmpty());
        // Reopening from the grid shows that clearing removed the stored messages, not just the
        // rows on screen.
        App.grid(home, R.string.notification);
        assertTrue(rows(App.next()).isEmpty());
    }

    @Test
    public void popupSettingOffStopsThePopup() throws Exception {
        NavigationDrawerActivity home = App.login(MOBILE, PIN);
        App.grid(home, R.string.notification);
        Activity inbox = App.next();
        inbox.findViewById(R.id.imagesettings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Before any change here, Small is the checked option.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButtonSmall)).isChecked());
        settings.findViewById(R.id.radioButtonMedium).performClick();
        settings.findViewById(R.id.BTN_OK1).performClick();
        assertFalse("OK closes the settings", settings.isShowing());

        push("Quiet", "no popup now", null, "true");
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("Quiet"));
        // assertSame: the latest dialog is still the settings dialog, so the push asking for a
        // popup opened none once Medium was chosen.
        assertSame("no popup", settings, ShadowDialog.getLatestDialog());
        assertTrue(rows(inbox).get(0).startsWith("Quiet\n"));

        inbox.findViewById(R.id.imagesettings).performClick();
        // The reopened settings show Medium checked, so the choice was kept.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButtonMedium)).isChecked());
    }

    @Test
    public void unregisterRemovesThisDeviceOrAllDevicesThatLoginRegistered() throws Exception {
        // A base-36 nanoTime suffix keeps this run's token and device ids apart from log lines of
        // earlier runs.
        String run = Long.toString(System.nanoTime(), 36);
        newToken("token-" + run);
        device("phone-a-" + run);
        App.login(MOBILE, PIN);
        // Login registers the ANDROID_ID with the stored token; the wait looks for exactly this
        // pair in the log.
        App.waitUntil("device a registered", () -> App.portalLog().contains("&ImeiNumber=phone-a-" + run + "&FCMKey=token-" + run));
        // Same account and token, a second device id, so the account now has at least two
        // registrations.
        device("phone-b-" + run);
        NavigationDrawerActivity home = App.login(MOBILE, PIN);
        App.waitUntil("device b registered", () -> App.portalLog().contains("&ImeiNumber=phone-b-" + run + "&FCMKey=token-" + run));

        App.grid(home, R.string.notification);
        Activity inbox = App.next();
        inbox.findViewById(R.id.imagesettings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The single unregister sends only the current device, phone-b, and the reply counts one.
        settings.findViewById(R.id.BTN_unregister).performClick();
        App.waitUntil("the reply", () -> "1 device unregistered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.portalLog().contains("UnregisterFCM?MobileNo=" + MOBILE + "&PinNo=" + PIN + "&ImeiNo=phone-b-" + run));

        settings.findViewById(R.id.BTN_unregisterall).performClick();
        // Unregister-all must report a positive count, which covers phone-a and any registrations
        // of the account left from other runs.
        App.waitUntil("the reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("[1-9]\\d* devices unregistered"));
        // With nothing left, a second unregister-all must report zero.
        settings.findViewById(R.id.BTN_unregisterall).performClick();
        App.waitUntil("none left", () -> "0 devices unregistered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newTokenIsStoredSubscribesGlobalOnTheSplashAndGoesWithTheNextLogin() throws Exception {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("global"); // the stand-in keeps topics for the process
        App.pastFirstRun();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the splash finishes, so the next started activity is the login screen.
        App.waitUntil("the splash screen's wait to end", () -> splash.get().isFinishing());
        String token = "token-" + Long.toString(System.nanoTime(), 36);
        // Once it has the token, the service must subscribe to "global" and store the token as
        // regId in the "ah_firebase" preferences.
        newToken(token);
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("global"));
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null));

        Activity login = App.next();
        splash.pause().stop().destroy(); // gone behind the login screen, as on a device
        // The device id is built from the token, so the registration line below is unique to this
        // run.
        device("phone-" + token);
        App.type(login, R.id.login_Email, "9000000003");
        App.type(login, R.id.login_Password, "3333");
        login.findViewById(R.id.Login_btn).performClick();
        // The login request must carry the stored token as FCMKey.
        App.waitUntil("the token sent", () -> App.portalLog().contains(
                "FCMRegistration?MobileNo=9000000003&PinNo=3333&ImeiNumber=phone-" + token + "&FCMKey=" + token));
    }

    /** Delivers a data message as the library does: URL-encoded values, on a worker thread. */
    private static void push(String title, String message, String image, String popup) throws Exception {
        // URLEncoder turns spaces into '+', so "Plain news" arrives as "Plain+news" and the app
        // must decode it. The current-time timestamp makes each later push the newest.
        RemoteMessage.Builder b = new RemoteMessage.Builder("/topics/global")
                .addData("title", URLEncoder.encode(title, "UTF-8"))
                .addData("message", URLEncoder.encode(message, "UTF-8"))
                .addData("timestamp", Long.toString(System.currentTimeMillis()))
                .addData("popup", popup);
        // The image key is added only when an image is given. Without it no image is fetched, and
        // the inbox row hides its img view.
        if (image != null) {
            b.addData("image", URLEncoder.encode(image, "UTF-8"));
        }
        deliver(b.build());
    }

    private static void deliver(final RemoteMessage m) throws Exception {
        // Robolectric's service controller runs onCreate before the message is handed over.
        final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        onWorker(() -> service.onMessageReceived(m));
    }

    /** Hands a new token to the app's messaging service, as the library does when it makes one. */
    private static void newToken(final String token) throws Exception {
        final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        onWorker(() -> service.onNewToken(token));
    }

    /**
     * The callbacks run off the main thread, as the library runs them, so anything the app shows
     * has to be posted to the main looper. The wait polls until the thread has ended. Idling then
     * runs that posted work; without it, notifications, dialogs and list updates could still be
     * pending.
     */
    private static void onWorker(Runnable r) throws Exception {
        final Thread t = new Thread(r, "firebase-messaging");
        t.start();
        App.waitUntil("the messaging thread", () -> !t.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This device's id (the app sends Settings.Secure.ANDROID_ID). */
    private static void device(String id) {
        // Robolectric keeps this Settings.Secure value for the test, and the app sends ANDROID_ID
        // as ImeiNumber or ImeiNo.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The app's notification (it always posts id 100). */
    private static Notification notification() {
        // Returns null when no notification with id 100 has been posted.
        return shadowOf(notifications()).getNotification(100);
    }

    private static View row(Activity inbox, int i) {
        ListView list = inbox.findViewById(R.id.listmsg);
        // A null convertView makes the adapter inflate a fresh row, so this works without the list
        // being laid out.
        return list.getAdapter().getView(i, null, list);
    }

    /** The inbox rows' texts (title, message, time), newest first. */
    private static List<String> rows(Activity inbox) {
        ListView list = inbox.findViewById(R.id.listmsg);
        List<String> rows = new ArrayList<String>();
        // The adapter count is read on each pass; an empty adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(App.texts(row(inbox, i)));
        }
        return rows;
    }
}
