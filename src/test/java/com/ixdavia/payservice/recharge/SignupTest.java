/*
 * Robolectric tests that drive the sign-up, forgot-PIN, create-user and change-PIN screens by
 * typing into fields and clicking. Each test then checks the fragment shown, the toasts, the
 * dialog text, the server's log or the stored preferences. The create and changePin helpers share
 * one pattern: fill the form, submit, check the confirmation dialog, confirm, then wait until a
 * different dialog carrying the reply appears and return its text. Local checks are expected to
 * refuse input before any dialog opens, and the server refuses the rest only after confirmation.
 * The tests log in with the accounts 9000050003 to 9000050006, and each PIN is the mobile's last
 * four digits.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ixdavia.payservice.recharge.activity.MainActivity;
import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.ChangepinFragment;
import com.ixdavia.payservice.recharge.fragments.CreatuserFragment1;
import com.ixdavia.payservice.recharge.fragments.CreatuserFragmentLogin;
import com.ixdavia.payservice.recharge.fragments.ForgetFragment;
import com.ixdavia.payservice.recharge.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign up, forgotten PIN, new downline user and change PIN, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @Test
    public void signUpFromLoginCreatesUserThatLogsIn() throws Exception {
        MainActivity main = loginScreen();
        main.findViewById(R.id.login_signup).performClick();
        idle();
        // The click posts a fragment transaction, and idle() runs it; without that call the old
        // fragment would still be showing.
        assertTrue(App.fragment(main) instanceof CreatuserFragmentLogin);
        // The confirmation is expected to show the name with its space turned into an underscore,
        // so "Ravi Kumar" appears as "Ravi_Kumar".
        String reply = create(main, "Ravi Kumar", "9000059001", "Sign up with mobile: 9000059001\nUser name: Ravi_Kumar");
        // A self sign-up is expected to be a plain user with no upline ("-"), unlike a user
        // created by a logged-in dealer (see the downline test).
        assertTrue(reply, reply.contains("Type: user\n------------------------\nUpline: -"));
        ok();
        // Dismissing the reply with OK is expected to bring back the login page.
        assertTrue(App.fragment(main) instanceof LoginFragment);

        // The PIN is read from the reply rather than assumed, because the server chooses it.
        NavigationDrawerActivity home = App.login("9000059001", pin(reply));
        // The greeting is expected to show the name in upper case.
        assertTrue(App.texts(home.findViewById(R.id.username)).contains("Hello, RAVI KUMAR"));
    }

    @Test
    public void signUpRefusesShortNameBadNumberAndTakenMobile() throws Exception {
        MainActivity main = loginScreen();
        main.findViewById(R.id.login_signup).performClick();
        idle();
        // A one-letter name is refused on the device with a toast.
        App.type(main, R.id.et_uname, "R");
        App.type(main, R.id.customer, "9000059002");
        main.findViewById(R.id.btn_createuser).performClick();
        assertEquals(main.getString(R.string.err_v_msg_userid), ShadowToast.getTextOfLatestToast());
        App.type(main, R.id.et_uname, "Ravi");
        // Nine digits are refused as a mobile number by the same local check.
        App.type(main, R.id.customer, "900005900");
        main.findViewById(R.id.btn_createuser).performClick();
        assertEquals(main.getString(R.string.err_msg_number), ShadowToast.getTextOfLatestToast());
        // Neither refusal opens a dialog, so both checks run before the confirmation step.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A taken mobile passes the local checks, so it goes through the full confirm-and-reply
        // flow and is refused only by the server.
        String reply = create(main, "Usha", "9000000005", "Sign up with mobile: 9000000005");
        assertTrue(reply, reply.contains("9000000005 is already registered"));
    }

    @Test
    public void forgotPinLinkResetsPinSentBySms() throws Exception {
        MainActivity main = loginScreen();
        main.findViewById(R.id.login_forgot).performClick();
        idle();
        assertTrue(App.fragment(main) instanceof ForgetFragment);
        assertEquals("Forgot PIN", App.texts(main.findViewById(R.id.textViewToolBarTitle)).trim());
        App.type(main, R.id.forgot_Email, "9000050006");
        main.findViewById(R.id.forgot_btn).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PIN reset successfully"));
        // The log can hold several PIN SMS for this number from earlier resets, so the loop keeps
        // the last match, the newest PIN; pin stays null if none matched.
        Matcher sms = Pattern.compile("SMS 9000050006 Your new PIN is (\\d+)").matcher(App.portalLog());
        String pin = null;
        while (sms.find()) {
            pin = sms.group(1);
        }
        main.findViewById(R.id.forgot_btncancel).performClick();
        idle();
        assertTrue(App.fragment(main) instanceof LoginFragment);

        App.type(main, R.id.login_Email, "9000050006");
        // 5006 is the PIN from before the reset and must now be refused.
        App.type(main, R.id.login_Password, "5006");
        main.findViewById(R.id.Login_btn).performClick();
        // The login reply arrives asynchronously, so the test waits for the error toast instead of
        // asserting at once.
        App.waitUntil("the old PIN refused", () -> main.getString(R.string.loginerror).equals(ShadowToast.getTextOfLatestToast()));
        App.login("9000050006", pin);
    }

    @Test
    public void forgotPinRefusesShortAndUnknownNumber() throws Exception {
        MainActivity main = loginScreen();
        main.findViewById(R.id.login_forgot).performClick();
        idle();
        // Nine digits fail the local length check: the error goes on the field itself, and no
        // toast means no reply was shown.
        App.type(main, R.id.forgot_Email, "900005000");
        main.findViewById(R.id.forgot_btn).performClick();
        idle();
        assertEquals(main.getString(R.string.err_msg_number), ((EditText) main.findViewById(R.id.forgot_Email)).getError().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A well-formed but unknown number reaches the server, which gives its refusal as a toast.
        App.type(main, R.id.forgot_Email, "9000059999");
        main.findViewById(R.id.forgot_btn).performClick();
        idle(); // runs butterknife's re-enable of clicks, shared by every later test
        assertEquals("Mobile Number 9000059999 is not registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDownlineUserFromGridLogsInAsDealerUnderCreator() throws Exception {
        NavigationDrawerActivity home = App.login("9000050003", "5003");
        // Opens the grid tile labelled with creat_user.
        App.grid(home, R.string.creat_user);
        assertTrue(App.fragment(home) instanceof CreatuserFragment1);
        String reply = create(home, "Nita Shah", "9000059011", "Create user with mobile: 9000059011\nUser name: Nita_Shah");
        // A user created from a logged-in account is expected to be a dealer with the creator's
        // mobile as upline.
        assertTrue(reply, reply.contains("Type: dealer\n------------------------\nUpline: 9000050003"));
        ok();

        NavigationDrawerActivity child = App.login("9000059011", pin(reply));
        assertTrue(App.texts(child.findViewById(R.id.username)).contains("Hello, NITA SHAH"));
        assertEquals("dealer", App.texts(child.findViewById(R.id.tv_usertype)).trim());
    }

    @Test
    public void newDownlineUserFromDrawerRefusesTakenMobile() throws Exception {
        NavigationDrawerActivity home = App.login("9000050003", "5003");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Fires the drawer's create-user item as if it were tapped, the second way into the same
        // form.
        nav.getMenu().performIdentifierAction(R.id.nav_createuser, 0);
        idle();
        assertTrue(App.fragment(home) instanceof CreatuserFragment1);
        String reply = create(home, "Nita", "9000050004", "Create user with mobile: 9000050004");
        assertTrue(reply, reply.contains("9000050004 is already registered"));
        // A refused request must not hand out a login PIN.
        assertFalse(reply.contains("PIN"));
    }

    @Test
    public void leavingSignUpBeforeTheReplyKeepsTheAppRunning() throws Exception {
        MainActivity main = loginScreen();
        main.findViewById(R.id.login_signup).performClick();
        idle();
        // The base-36 nanoTime suffix makes the name unique, so the log check below cannot match a
        // request left by an earlier run.
        String name = "Ravi" + Long.toString(System.nanoTime(), 36); // the server's log outlives a run
        App.type(main, R.id.et_uname, name);
        App.type(main, R.id.customer, "9000059021");
        main.findViewById(R.id.btn_createuser).performClick();
        // Confirms the request, which starts the call and shows a wait dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        wait.cancel();
        main.findViewById(R.id.imgToolBarBack).performClick(); // back to the login page before the reply
        main.getSupportFragmentManager().executePendingTransactions(); // at once, before a fast reply is handled
        // The log records the request as "RegAc+name+mobile"; waiting for it ensures the request
        // was sent before the page was left.
        App.waitUntil("the request", () -> App.portalLog().contains("RegAc+" + name + "+9000059021"));
        // The wait is used as a 1500 ms pause, so a reply has time to come back after the page is
        // gone.
        long end = System.currentTimeMillis() + 1500;
        App.waitUntil("the reply", () -> System.currentTimeMillis() > end);
        // If the latest dialog is still the cancelled wait dialog, then no reply dialog opened
        // after leaving the page.
        assertSame("no reply dialog on the login page", wait, ShadowDialog.getLatestDialog());
        assertTrue(App.fragment(main) instanceof LoginFragment);
    }

    @Test
    public void changePinThenOnlyNewPinLogsIn() throws Exception {
        NavigationDrawerActivity home = App.login("9000050004", "5004");
        App.grid(home, R.string.changepin);
        assertTrue(App.fragment(home) instanceof ChangepinFragment);
        String reply = changePin(home, "5004", "7004");
        assertTrue(reply, reply.contains("change successfully"));
        // Accepting the success alert is expected to end the session and open the login screen.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity login = App.next();
        assertTrue(login instanceof MainActivity);
        // Only the PIN field is typed; the mobile field keeps whatever the new login screen shows.
        App.type(login, R.id.login_Password, "5004");
        login.findViewById(R.id.Login_btn).performClick();
        App.waitUntil("the old PIN refused", () -> login.getString(R.string.loginerror).equals(ShadowToast.getTextOfLatestToast()));
        App.type(login, R.id.login_Password, "7004");
        login.findViewById(R.id.Login_btn).performClick();
        assertTrue(App.next() instanceof NavigationDrawerActivity);
    }

    @Test
    public void changePinChecksOldPinAndStoresPinOfAnyLength() throws Exception {
        NavigationDrawerActivity home = App.login("9000050005", "5005");
        App.grid(home, R.string.changepin);
        // Remembered so the test can later show that local refusals open no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // 5004 is not this account's PIN (5005), so the old PIN is checked on the device and
        // refused with hintentrpin.
        App.type(home, R.id.et_oldpin, "5004");
        App.type(home, R.id.et_newpin, "7005");
        home.findViewById(R.id.btn_submit).performClick();
        assertEquals(home.getString(R.string.hintentrpin), ((EditText) home.findViewById(R.id.et_oldpin)).getError().toString());
        App.type(home, R.id.et_oldpin, "5005");
        // An empty new PIN is refused locally with the same message, on the new-PIN field.
        App.type(home, R.id.et_newpin, "");
        home.findViewById(R.id.btn_submit).performClick();
        assertEquals(home.getString(R.string.hintentrpin), ((EditText) home.findViewById(R.id.et_newpin)).getError().toString());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // "12" passes the local checks, which only refuse an empty new PIN, and is refused by the
        // server; the stored PIN stays 5005.
        String reply = changePin(home, "5005", "12");
        assertTrue(reply, reply.contains("must have 4 to 6 digits"));
        assertEquals("5005", storedPin());
        // Six digits are accepted, and the app stores whatever new PIN the server accepted.
        reply = changePin(home, "5005", "765432");
        assertTrue(reply, reply.contains("change successfully"));
        assertEquals("765432", storedPin());
    }

    /** The login screen the app starts on. */
    private static MainActivity loginScreen() {
        // Called before the activity is built so the app opens on the login page rather than the
        // first-run screens shown in StartTest.
        App.pastFirstRun();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Fills the create-user form, checks the confirm dialog, confirms and returns the reply shown. */
    private static String create(Activity a, String name, String mobile, String confirm) throws Exception {
        App.type(a, R.id.et_uname, name);
        App.type(a, R.id.customer, mobile);
        a.findViewById(R.id.btn_createuser).performClick();
        // Kept so the wait can tell the reply dialog apart from this one.
        Dialog confirmDialog = ShadowDialog.getLatestDialog();
        assertTrue(App.dialogTexts(), App.dialogTexts().contains(confirm));
        confirmDialog.findViewById(R.id.BTN_OK1).performClick();
        // Both success and refusal replies must contain "Registration", or this wait never ends.
        App.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() != confirmDialog
                && App.dialogTexts().contains("Registration"));
        return App.dialogTexts();
    }

    private static String pin(String reply) {
        // Takes the first "Login PIN: <digits>" in the reply; if there is none, the assertion
        // fails and shows the whole reply.
        Matcher m = Pattern.compile("Login PIN: (\\d+)").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    private static void ok() {
        // Presses OK on the reply dialog, then idles so any fragment change that OK posts is run.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        idle();
    }

    /** Types the PINs, checks the masked confirmation, confirms and returns the reply shown. */
    private static String changePin(Activity a, String oldPin, String newPin) throws Exception {
        App.type(a, R.id.et_oldpin, oldPin);
        App.type(a, R.id.et_newpin, newPin);
        a.findViewById(R.id.btn_submit).performClick();
        AlertDialog confirm = alert();
        // The confirmation shows the old PIN masked as "****" and the new PIN in clear, e.g.
        // "Chgpin **** 7004".
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Chgpin **** " + newPin));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ends only when a newer AlertDialog than the confirmation shows text containing "PIN".
        App.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alert() != confirm
                && App.dialogTexts().contains("PIN"));
        return App.dialogTexts();
    }

    private static AlertDialog alert() {
        // Throws ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String storedPin() {
        // The PIN saved on the device under "upinpref", or "" if none is saved.
        return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .getString("upinpref", "");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper now; it does not wait for network replies,
        // which is why those use App.waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
