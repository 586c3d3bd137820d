package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.ExpMobileFragment;
import com.ixdavia.payservice.recharge.fragments.ExpMobileFragmentproceed;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;
import com.ixdavia.payservice.recharge.fragments.MobileFragment;
import com.ixdavia.payservice.recharge.fragments.MobileFragmentproceed;
import com.ixdavia.payservice.recharge.fragments.PostpaidFragment;
import com.ixdavia.payservice.recharge.fragments.PostpaidFragmentproceed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Mobile prepaid, express and postpaid recharges, best offers, bill info and the operator check. */
@RunWith(RobolectricTestRunner.class)
public class MobileTest {

    // dealers of stubs/portal/data/mobile.txt: one with money, one with 20.00
    static final String DEALER = "9000000601", DEALER_PIN = "6161", POOR = "9000000602", POOR_PIN = "6262";

    @Test
    public void prepaidRechargeLowersTheBalance() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        // The news is stored before the recharge screens open, so the ticker checks below have a
        // text to compare.
        App.waitUntil("the news", () -> !pref(a, "newmsg").isEmpty());
        App.grid(a, R.string.recharge);
        double before = balance(a, MobileFragment.class);
        assertTrue(App.texts(a.findViewById(R.id.news)).contains(pref(a, "newmsg")));
        tap(a, R.id.gridView1mob, "AIRTEL");
        // The proceed screen shows the same balance as the operator list, since nothing has been
        // charged yet.
        assertEquals(before, balance(a, MobileFragmentproceed.class), 0.001);
        assertTrue(App.texts(a.findViewById(R.id.news)).contains(pref(a, "newmsg")));
        App.type(a, R.id.login_mobile, "9810000001");
        App.type(a, R.id.amount, "100");
        App.click(a, R.id.rechargebutton);
        // The confirm dialog masks the PIN as ****, while the request itself carries the PIN.
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Confirm Details\nRr AIRTEL 9810000001 100 ****"));
        press(DialogInterface.BUTTON_POSITIVE);
        String reply = reply();
        assertTrue(reply, reply.startsWith("Info\nRecharge Success. AIRTEL 9810000001 Rs.100.00"));
        press(DialogInterface.BUTTON_POSITIVE);
        double after = balance(a, MobileFragment.class);
        // The balance shown afterwards is the closing balance the reply gives after "Bal:".
        assertEquals(closing(reply), after, 0.001);
        // The charge is above zero and at most the amount: from 1000.00, the balance must end at
        // least 900.00 and below 1000.00.
        assertTrue(after < before && after >= before - 100);
        // The request joins the message words with '+', the form encoding of spaces, and spells
        // out the PIN.
        assertTrue(App.portalLog().contains("message=Rr+AIRTEL+9810000001+100+" + DEALER_PIN));
    }

    @Test
    public void expressRechargeLowersTheBalance() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.exprech);
        double before = balance(a, ExpMobileFragment.class);
        tap(a, R.id.gridView1mob, "BSNL");
        // Only waits for the proceed screen; its balance is not compared.
        balance(a, ExpMobileFragmentproceed.class);
        assertTrue(App.texts(a.findViewById(R.id.radioGrptype)).contains("Topup"));
        App.type(a, R.id.login_mobile, "9447012345");
        App.type(a, R.id.amount, "50");
        App.click(a, R.id.rechargebutton);
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("EXS BSNL 9447012345 50 ****"));
        press(DialogInterface.BUTTON_POSITIVE);
        String reply = reply();
        assertTrue(reply, reply.contains("Recharge Success. BSNL 9447012345 Rs.50.00"));
        // On this screen the negative button also dismisses the reply and leads back to the
        // operator list.
        press(DialogInterface.BUTTON_NEGATIVE);
        double after = balance(a, ExpMobileFragment.class);
        assertEquals(closing(reply), after, 0.001);
        assertTrue(after < before && after >= before - 50);
    }

    @Test
    public void bestOffersFillTheAmount() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.recharge);
        tap(a, R.id.gridView1mob, "AIRTEL");
        App.type(a, R.id.login_mobile, "9810000001");
        App.click(a, R.id.rechbtprepaidroffer);
        // The offers header is the number and the operator name.
        pickOffer("9810000001 - Airtel", "299");
        assertEquals("299", ((TextView) a.findViewById(R.id.amount)).getText().toString());

        a.onBackPressed();
        // The grid is clicked only once the home fragment is resumed again.
        App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment && App.fragment(a).isResumed());
        App.grid(a, R.string.exprech);
        tap(a, R.id.gridView1mob, "BSNL");
        App.type(a, R.id.login_mobile, "9447012345");
        App.click(a, R.id.rechbtprepaidroffer);
        pickOffer("9447012345 - BSNL", "97");
        assertEquals("97", ((TextView) a.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void postpaidPaymentLowersBalanceAndBill() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.postpaid);
        double before = balance(a, PostpaidFragment.class);
        tap(a, R.id.gridView1dth, "AIRTEL");
        // The bill is read before paying so its drop can be checked.
        double due = billDue(a, "9810000002");
        App.type(a, R.id.customer, "9810000002");
        App.type(a, R.id.dth_amount, "200");
        App.click(a, R.id.button_dth);
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Confirm Details\nPP AIRTEL 9810000002 200 ****"));
        press(DialogInterface.BUTTON_POSITIVE);
        String reply = reply();
        assertTrue(reply, reply.contains("Recharge Success. AIRTEL 9810000002 Rs.200.00"));
        press(DialogInterface.BUTTON_POSITIVE);
        double after = balance(a, PostpaidFragment.class);
        assertEquals(closing(reply), after, 0.001);
        assertTrue(after < before && after >= before - 200);
        tap(a, R.id.gridView1dth, "AIRTEL");
        // The bill drops by exactly the amount paid, so a due of 500.00 becomes 300.00.
        assertEquals(due - 200, billDue(a, "9810000002"), 0.001);
    }

    @Test
    public void postpaidBillInfo() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.postpaid);
        tap(a, R.id.gridView1dth, "BSNL");
        balance(a, PostpaidFragmentproceed.class);
        App.type(a, R.id.customer, "9447000001");
        App.click(a, R.id.button_bsnlinfo);
        App.waitUntil("the bill", () -> App.dialogTexts().contains("Desc :"));
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("BSNL\n9447000001\nDesc :\n"
                + "Name: Ravi Kumar, Bill Amount: 499.00, Due Date: 2024-05-10"));
    }

    @Test
    public void operatorCheckShowsOperatorAndCircle() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.operatorcheck);
        App.type(a, R.id.rechedtmobile, "9810000001");
        App.click(a, R.id.btncustinfo);
        App.waitUntil("the operator", () -> App.dialogTexts().contains("Mobile No."));
        assertTrue(App.dialogTexts(), App.dialogTexts().contains(
                "Operator Details\nMobile No. : 9810000001\nOperator : Airtel\nCircle : Delhi NCR"));
        // The bill and operator dialogs close through their own OK button, not an alert button, so
        // press() does not fit them.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();

        App.click(a, R.id.radioButtongas);
        // radioButtongas switches the field to a DTH number, as its hint shows.
        assertEquals(a.getString(R.string.DTH_Number), ((TextView) a.findViewById(R.id.rechedtmobile)).getHint().toString());
        App.type(a, R.id.rechedtmobile, "300123456");
        App.click(a, R.id.btncustinfo);
        App.waitUntil("the DTH operator", () -> App.dialogTexts().contains("Customer ID : 300123456\nOperator : Tatasky"));
    }

    @Test
    public void prepaidInputChecks() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.recharge);
        tap(a, R.id.gridView1mob, "MTNLMumbai");
        // Nine digits are refused before any request is made.
        App.type(a, R.id.login_mobile, "981000000");
        App.type(a, R.id.amount, "10");
        App.click(a, R.id.rechargebutton);
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.login_mobile, "9820000077");
        App.type(a, R.id.amount, "");
        App.click(a, R.id.rechargebutton);
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());
        App.click(a, R.id.rechbtprepaidroffer);
        assertEquals("Offer Not Available For MTNLMumbai", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs reached the server.
        assertFalse(App.portalLog().contains("9820000077"));
    }

    @Test
    public void postpaidAndOperatorCheckFailures() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        App.grid(a, R.string.postpaid);
        tap(a, R.id.gridView1dth, "IDEA");
        App.type(a, R.id.customer, "982500001");
        App.type(a, R.id.dth_amount, "10");
        App.click(a, R.id.button_dth);
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.customer, "9825000001");
        App.click(a, R.id.button_bsnlinfo);
        // The info reply comes from the server, so the toast is waited for.
        toast("Customer Info Not Available");

        a.onBackPressed();
        App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment && App.fragment(a).isResumed());
        App.grid(a, R.string.operatorcheck);
        App.type(a, R.id.rechedtmobile, "1234567890");
        App.click(a, R.id.btncustinfo);
        // A number the server doesn't know gives the common error.
        toast(a.getString(R.string.err_msg_common));
        App.click(a, R.id.radioButtongas);
        App.type(a, R.id.rechedtmobile, "");
        App.click(a, R.id.btncustinfo);
        // An empty DTH number is refused locally, so the toast is already there.
        assertEquals(a.getString(R.string.err_msg_customer_numberp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRechargeLeavesTheBalance() throws Exception {
        NavigationDrawerActivity a = App.login(POOR, POOR_PIN);
        App.grid(a, R.string.recharge);
        double before = balance(a, MobileFragment.class);
        tap(a, R.id.gridView1mob, "VODAFONE");
        App.type(a, R.id.login_mobile, "9820000001");
        App.type(a, R.id.amount, "500");
        App.click(a, R.id.rechargebutton);
        press(DialogInterface.BUTTON_POSITIVE);
        // A refusal for lack of money leaves the balance as it was.
        assertTrue(reply().contains("Recharge Failed: Insufficient Balance"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(before, balance(a, MobileFragment.class), 0.001);

        // the PIN was changed elsewhere after this log in
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("upinpref", "9999").commit();
        // The app sends the stored PIN from upinpref, not the one typed at log in, so this
        // recharge is refused.
        tap(a, R.id.gridView1mob, "VODAFONE");
        App.type(a, R.id.login_mobile, "9820000001");
        App.type(a, R.id.amount, "10");
        App.click(a, R.id.rechargebutton);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(reply().startsWith("Info\nInvalid PIN\n"));
        // A fresh log in reads the server's balance, which neither refusal changed.
        NavigationDrawerActivity again = App.login(POOR, POOR_PIN);
        App.grid(again, R.string.recharge);
        assertEquals(before, balance(again, MobileFragment.class), 0.001);
    }

    @Test
    public void requestsGoOverHttpsWithTheHttpSettingOff() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        // Set after log in, so it applies to every request the screens below make.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("httpselect", false).commit();
        Net net = new Net(null, false);
        try {
            App.grid(a, R.string.recharge);
            balance(a, MobileFragment.class);
            tap(a, R.id.gridView1mob, "AIRTEL");
            balance(a, MobileFragmentproceed.class);
            App.type(a, R.id.login_mobile, "9810000001");
            App.click(a, R.id.rechbtprepaidroffer);
            pickOffer("9810000001 - Airtel", "299");
            App.click(a, R.id.rechargebutton);
            press(DialogInterface.BUTTON_POSITIVE);
            assertTrue(reply().contains("Recharge Success."));
            press(DialogInterface.BUTTON_POSITIVE);
            balance(a, MobileFragment.class);
            a.onBackPressed();
            App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment && App.fragment(a).isResumed());
            App.grid(a, R.string.exprech);
            balance(a, ExpMobileFragment.class);
            tap(a, R.id.gridView1mob, "BSNL");
            balance(a, ExpMobileFragmentproceed.class);
            a.onBackPressed();
            App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment && App.fragment(a).isResumed());
            App.grid(a, R.string.postpaid);
            balance(a, PostpaidFragment.class);
            tap(a, R.id.gridView1dth, "AIRTEL");
            balance(a, PostpaidFragmentproceed.class);
            billDue(a, "9810000002");
            App.type(a, R.id.dth_amount, "10");
            App.click(a, R.id.button_dth);
            press(DialogInterface.BUTTON_POSITIVE);
            assertTrue(reply().contains("Recharge Success."));
        } finally {
            net.off();
        }
        String all = String.join("\n", net.urls);
        // Each screen asks for the balance from its own host; every one must appear.
        for (String part : new String[] {"//recharge-api.example/ReCharge/AndroidApi.asmx/Balance?", "message=Rr+AIRTEL",
                "/ROFFER?", "//recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?", "//rechargeportal.example/ReCharge/AndroidApi.asmx/Balance?",
                "//rechargehub.example/ReCharge/AndroidApi.asmx/Balance?", "/BSNL?", "message=PP+AIRTEL"}) {
            assertTrue(part + " in " + all, all.contains(part));
        }
        for (String url : net.urls) {
            // The store link is the only address allowed on plain http.
            assertTrue(url, url.startsWith("https://") || url.startsWith("http://play.google.com/"));
        }
    }

    @Test
    public void leavingBeforeTheReplyKeepsTheAppRunning() throws Exception {
        NavigationDrawerActivity a = App.login(DEALER, DEALER_PIN);
        // operator check: the reply comes after the phone was turned (the screen is made anew)
        Net net = new Net("/Mobile_Check?", false);
        try {
            App.grid(a, R.string.operatorcheck);
            App.type(a, R.id.rechedtmobile, "9810000001");
            App.click(a, R.id.btncustinfo);
            Dialog wait = ShadowDialog.getLatestDialog();
            // The screen is recreated before the reply is let go.
            a.recreate();
            net.go.countDown();
            App.waitUntil("the reply", () -> !wait.isShowing());
            // Lets the work the late reply queued on the main thread run; a crash there fails the
            // test.
            settle();
        } finally {
            net.off();
        }
        // express recharge: the balance request of the operator list fails after the phone was turned
        NavigationDrawerActivity b = App.login(DEALER, DEALER_PIN);
        // With fail set, the held balance request is routed to port 1 and fails.
        net = new Net("//recharge-portal.example/", true);
        try {
            App.grid(b, R.string.exprech);
            b.recreate();
            net.go.countDown();
            // A final copy for the lambda, since net is reassigned.
            Net n = net;
            App.waitUntil("the failed balance", () -> n.dropped.get() >= 1);
            settle();
        } finally {
            net.off();
        }
    }

    // ---- helpers of these tests ----

    static String pref(Activity a, String name) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString(name, "");
    }


    /** Taps the item with the given text in an operator grid of the shown screen. */
    static void tap(Activity a, int gridId, String text) throws Exception {
        App.waitUntil("the operator grid", () -> a.findViewById(gridId) != null);
        AdapterView<?> grid = a.findViewById(gridId);
        for (int i = 0; i < grid.getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // App.texts ends each line with a newline, so an exact match needs the trailing one.
            if (App.texts(row).equals(text + "\n")) {
                grid.performItemClick(row, i, i);
                // The grid disappearing means the next screen is shown.
                App.waitUntil("the next screen", () -> a.findViewById(gridId) == null);
                return;
            }
        }
        fail("no operator " + text + " in " + App.texts(grid));
    }

    /** Waits for the screen and its balance strip and returns the balance shown. */
    static double balance(Activity a, Class<? extends Fragment> screen) throws Exception {
        // Until the reply fills the strip its text doesn't match digits and dots, so parseDouble
        // never sees a placeholder.
        App.waitUntil("the balance on " + screen.getSimpleName(), () -> screen.isInstance(App.fragment(a))
                && App.fragment(a).getView() != null
                && ((TextView) App.fragment(a).getView().findViewById(R.id.tv_rs)).getText().toString().matches("[0-9.]+"));
        return Double.parseDouble(((TextView) App.fragment(a).getView().findViewById(R.id.tv_rs)).getText().toString());
    }

    /** Presses a button of the newest alert dialog. */
    static void press(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** Waits for the server's reply dialog and returns its texts. */
    static String reply() throws Exception {
        // Server replies are shown in a dialog titled Info.
        App.waitUntil("the reply", () -> App.dialogTexts().startsWith("Info\n"));
        return App.dialogTexts();
    }

    static double closing(String reply) {
        // "Bal:900.00" gives 900.0; a reply with no "Bal:" fails the test.
        Matcher m = Pattern.compile("Bal:([0-9.]+)").matcher(reply);
        assertTrue(reply, m.find());
        return Double.parseDouble(m.group(1));
    }

    static void toast(String text) throws Exception {
        App.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks the bill info of a number on the postpaid screen and returns the amount due it shows. */
    static double billDue(Activity a, String number) throws Exception {
        App.type(a, R.id.customer, number);
        App.click(a, R.id.button_bsnlinfo);
        // It also waits for this number's dialog to be showing, since an earlier bill dialog can
        // still be the latest one.
        App.waitUntil("the bill", () -> App.dialogTexts().contains(number + "\nDesc :") && ShadowDialog.getLatestDialog().isShowing());
        Matcher m = Pattern.compile("Bill Amount: ([0-9.]+)").matcher(App.dialogTexts());
        assertTrue(App.dialogTexts(), m.find());
        // The bill dialog is closed before returning so the next dialog lookup finds a new dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        return Double.parseDouble(m.group(1));
    }

    /** Checks the offers dialog's header and taps the offer of the given amount. */
    static void pickOffer(String header, String rs) throws Exception {
        App.waitUntil("the offers", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ListViewoff) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(header, ((TextView) d.findViewById(R.id.txtHeaderoff)).getText().toString());
        ListView list = d.findViewById(R.id.ListViewoff);
        ListAdapter offers = list.getAdapter();
        for (int i = 0; i < offers.getCount(); i++) {
            View row = offers.getView(i, null, list);
            if (((TextView) row.findViewById(R.id.textrs)).getText().toString().equals(rs)) {
                row.findViewById(R.id.textrs).performClick();
                // Tapping an offer must close the dialog.
                assertFalse(d.isShowing());
                return;
            }
        }
        fail("no offer " + rs);
    }

    /** Lets the replies that came arrive. */
    static void settle() throws Exception {
        // Six rounds of 50 ms real sleep and 50 ms of looper time, about 300 ms of each, let
        // background replies arrive and their main-thread handlers run.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The network as the app meets it: notes the url of each request; a request whose url holds `held` waits
     *  until let go, then goes on or, if `fail`, fails as a dropped connection does (nothing listens on port 1). */
    static final class Net extends ProxySelector {
        /**
         * The selector in place before this one, put back by off().
         */
        final ProxySelector before = ProxySelector.getDefault();
        /**
         * select runs on the app's network threads while the test reads the list, hence a
         * copy-on-write list.
         */
        final List<String> urls = new CopyOnWriteArrayList<>();
        final CountDownLatch go = new CountDownLatch(1);
        final AtomicInteger dropped = new AtomicInteger();
        final String held;
        final boolean fail;

        Net(String held, boolean fail) {
            this.held = held;
            this.fail = fail;
            // From here every HTTP connection the app opens asks this selector for its route.
            ProxySelector.setDefault(this);
        }

        void off() {
            ProxySelector.setDefault(before);
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Only http and https are recorded or held; other schemes go direct.
            if (uri.getScheme().startsWith("http")) {
                urls.add(uri.toString());
                if (held != null && uri.toString().contains(held)) {
                    try {
                        // The 20-second cap keeps a test that never counts down from hanging;
                        // after it the request goes on.
                        go.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt visible to the caller.
                        Thread.currentThread().interrupt();
                    }
                    if (fail) {
                        dropped.incrementAndGet();
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
                    }
                }
            }
            // Every other request connects directly.
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException e) {
        }
    }
}
