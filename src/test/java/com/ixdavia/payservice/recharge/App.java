package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.MainActivity;
import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helper: drives the app as a user would, against the stand-in server the build starts. */
public final class App {

    private App() {
    }

    /** The texts of the update prompt the last login met (the stand-in's store names a newer version). */
    public static String updatePrompt;

    /** Lets the main looper's clock run with real time (background tasks run on real threads) until cond holds. */
    public static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
        // This allows up to 400 rounds. Each round advances the looper clock 50 ms and sleeps 50
        // ms of real time, so the wait gives up after about 20 s of each.
        for (int i = 0; i < 400; i++) {
            // Advancing the looper clock runs delayed posts such as task results. The real sleep
            // gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // fail throws AssertionError, which AppStart.start catches as its signal to stop.
        fail("timed out waiting for " + what);
    }

    /** Builds and shows the next of the app's own activities that it started, waiting for the start. */
    public static Activity next() throws Exception {
        // This is a one-element array because the lambda can only capture effectively final locals
        // and still has to hand the intent out.
        final Intent[] started = new Intent[1];
        waitUntil("an activity to start", () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns. An intent with no component,
            // such as a chooser, is dropped here and never returned.
            return started[0] != null && started[0].getComponent() != null;
        });
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A past first run: language chosen and welcome slides seen, on a device that has its id. */
    public static void pastFirstRun() {
        // static state that outlives a test: butterknife ignores taps until the main looper re-enables
        // them, and the FileProvider keeps the storage roots of the test that first used it
        try {
            // Both fields are static and survive from test to test. Without this reset, taps in a
            // later test can be ignored, or files can resolve against an earlier test's storage
            // roots.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        android.content.ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        // An existing id is kept; one is written only when the device has none.
        if (android.provider.Settings.Secure.getString(settings, android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(settings, android.provider.Settings.Secure.ANDROID_ID, "5f2c9a17d04e3b68");
        }
        // This must run before any activity is built so the first-run screens are skipped.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("languagepref", true).putBoolean("welcomepref", true).commit();
    }

    /** Logs in on the login screen the app starts on and returns the main screen it opens. */
    public static NavigationDrawerActivity login(String mobile, String pin) throws Exception {
        // First-run flags go in before MainActivity is built, so the login screen opens directly.
        pastFirstRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.login_Email, mobile);
        type(main, R.id.login_Password, pin);
        click(main.findViewById(R.id.Login_btn));
        Activity home = next();
        waitUntil("the home screen", () -> fragment(home) != null && fragment(home).isResumed());
        // Every login is expected to meet the update prompt. If it never shows, login fails after
        // the wait times out.
        waitUntil("the update prompt", () -> dialogTexts().contains(home.getString(R.string.updatenewver)));
        updatePrompt = dialogTexts();
        // The prompt is cancelled so that dialogTexts() reads the next dialog rather than this
        // one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.BTN_CANCEL1));
        return (NavigationDrawerActivity) home;
    }

    /** Taps the activity's view and lets the main looper run what the tap posted. */
    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the main looper run what the tap posted. */
    public static void click(View v) {
        assertNotNull("a view to tap", v);
        v.performClick();
        // idle() runs only tasks that are due now; work posted with a delay needs waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        assertNotNull("view " + id, e);
        e.setText(text);
    }

    /** The fragment shown in the activity's container. */
    public static Fragment fragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the home grid item titled with the given string. */
    public static void grid(Activity a, int titleId) throws Exception {
        String title = a.getString(titleId);
        AdapterView<?> grid = a.findViewById(R.id.grid_home);
        for (int i = 0; i < grid.getCount(); i++) {
            // A null convertView builds a fresh row, used here only to read its texts.
            View row = grid.getAdapter().getView(i, null, grid);
            if (texts(row).contains(title)) {
                // The position doubles as the item id.
                grid.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no grid item " + title + " in " + texts(grid));
    }

    /** Every shown text under a view, one a line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** The texts of the newest dialog shown. */
    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This returns "" before any dialog exists, so callers' contains checks keep waiting. It
        // may also return a dialog that has already been dismissed.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** The stand-in server's log: every request and each OTP it made. */
    public static String portalLog() throws Exception {
        // Paths.get throws if the portal.log system property is unset.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("portal.log"))), StandardCharsets.UTF_8);
    }
}
