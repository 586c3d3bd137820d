/*
 * Robolectric tests that drive the DTH screens the way a user would and check what the app shows
 * and sends. Each test logs in through App, opens a screen from the home grid or the navigation
 * drawer, types into fields and taps buttons. It then confirms dialogs and asserts on dialog
 * texts, toasts, the shown balance and, in two tests, the URLs recorded by MobileTest.Net. The
 * private helpers run the main looper after each tap or selection, so listeners and server replies
 * arrive before the next step. The class-level setup and teardown switch Robolectric's spinner
 * behaviour for every test here.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.DthFragment;
import com.ixdavia.payservice.recharge.fragments.DthSchemeFragment;
import com.ixdavia.payservice.recharge.fragments.ExpDthFragment;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** DTH: recharge, express recharge, plans and subscriber look-ups, connection booking. */
@RunWith(RobolectricTestRunner.class)
public class DthTest {

    /** Spinners report a selection once, at layout, as on a device (the booking screen asks the server on each report). */
    @BeforeClass
    public static void realSpinnerSelection() {
        // A system property set in a static @BeforeClass holds for every test in the class, and it
        // is in place before any activity is built.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void legacySpinnerSelection() {
        // Cleared afterwards so that test classes run later in the same JVM get Robolectric's
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void dthRechargeDebitsTheBalance() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        // Grid position 0 of the plain DTH list is the operator the next assertion expects; the
        // returned balance is the one read on the form.
        double before = openOperator(a, R.string.rechargedth, 0);
        assertEquals("AirtelDTH", text(a, R.id.textoperatordth));
        App.type(a, R.id.customer, "3001234567");
        App.type(a, R.id.dth_amount, "300");
        click(a, R.id.button_dth);
        // The confirm dialog echoes the command word, operator, customer ID and amount, then a
        // masked field. Passing dialogTexts() as the message shows what did appear if the check
        // fails.
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("DTH AirtelDTH 3001234567 300 ****"));
        confirm("Recharge");
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Recharge Success. AirtelDTH 3001234567 Rs.300.00 TxnId:"));
        // A null argument presses OK on the result dialog without waiting for a further dialog;
        // the grid wait then proves the app went back.
        confirm(null);
        App.waitUntil("the operator grid", () -> App.fragment(a) instanceof DthFragment);
        assertEquals(before - 291.00, balance(a), 0.001); // 300 less the 3% commission
    }

    @Test
    public void expressDthSendsTheExdCommand() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        // Position 4 in the express grid is the operator named on the next line.
        double before = openOperator(a, R.string.exprechdth, 4);
        assertEquals("SunDirect", text(a, R.id.textoperatordth));
        App.type(a, R.id.customer, "41234567890");
        App.type(a, R.id.dth_amount, "280");
        click(a, R.id.button_dth);
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("EXD SunDirect 41234567890 280 ****"));
        confirm("Recharge");
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Recharge Success. SunDirect 41234567890 Rs.280.00"));
        // The portal log holds the form-encoded request, where '+' stands for a space, so the sent
        // message matches the command text from the dialog.
        assertTrue(App.portalLog().contains("message=EXD+SunDirect+41234567890+280+"));
        confirm(null);
        App.waitUntil("the operator grid", () -> App.fragment(a) instanceof ExpDthFragment);
        // Same rate as the plain recharge: 280 × 0.03 = 8.40, so 280 − 8.40 = 271.60 is debited.
        assertEquals(before - 271.60, balance(a), 0.001);
    }

    @Test
    public void planAndROfferFillTheAmount() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        openOperator(a, R.string.rechargedth, 0);
        click(a, R.id.rechbtprepaidplandth);
        // The plans load asynchronously, so the test waits for a known plan name before taking the
        // newest dialog.
        App.waitUntil("the plans", () -> App.dialogTexts().contains("Value Lite"));
        Dialog plans = ShadowDialog.getLatestDialog();
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Mega HD"));
        // Add-on packs stay hidden until the add-on tab is tapped. Tapping the plan tab afterwards
        // brings the plan list back for the next steps.
        assertFalse(App.dialogTexts().contains("Sports Pack"));
        plans.findViewById(R.id.textViewaddon).performClick();
        idle();
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Sports Pack"));
        plans.findViewById(R.id.textViewplan).performClick();
        idle();
        // getChildAt returns a row only after the list has laid out, which the idle() above
        // allows; row 0 is the first plan.
        View valueLite = ((ListView) plans.findViewById(R.id.lazyList1)).getChildAt(0);
        // The cell shows a label, a newline, the rupee sign and the price. Tapping it closes the
        // dialog and copies only the number, 740, into the amount field.
        assertEquals("3 MONTHS\n\u20b9740", ((TextView) valueLite.findViewById(R.id.text3month)).getText().toString());
        valueLite.findViewById(R.id.text3month).performClick();
        assertFalse(plans.isShowing());
        assertEquals("740", text(a, R.id.dth_amount));

        // R-offers are looked up for a customer, so an ID is typed before the button is tapped.
        App.type(a, R.id.customer, "3009876543");
        click(a, R.id.rechbtdthroffer);
        App.waitUntil("the offers", () -> App.dialogTexts().contains("Mega HD 1 month + 7 days free"));
        Dialog offers = ShadowDialog.getLatestDialog();
        // Lets the offer list lay out so that its first row exists.
        idle();
        ((ListView) offers.findViewById(R.id.lazyList1)).getChildAt(0).findViewById(R.id.textrs).performClick();
        assertFalse(offers.isShowing());
        assertEquals("349", text(a, R.id.dth_amount));
    }

    @Test
    public void heavyRefreshAndCustomerInfoShowTheSubscriber() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        openOperator(a, R.string.rechargedth, 0);
        App.type(a, R.id.customer, "3009876543");
        click(a, R.id.rechbtdthheavy);
        App.waitUntil("the refresh", () -> App.dialogTexts().contains("Heavy refresh sent"));
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("DTH Heavy Refresh\n3009876543\n"
                + "Description : Heavy refresh sent for Mega HD\nCustomer Name : Meena Iyer"));
        // BTN_OK1 closes the refresh dialog before the next look-up opens its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();

        // Reuses the customer ID typed above for the refresh.
        click(a, R.id.dthbtncustinfo);
        App.waitUntil("the customer info", () -> App.dialogTexts().contains("Meena Iyer"));
        String info = App.dialogTexts();
        for (String line : new String[] {"3009876543 - Airteldth", "Name : Meena Iyer", "Status : Active",
                "Monthly Recharge : 420", "Balance : 35.00", "Plan Name : Mega HD", "Next Recharge Date : 2024-06-20",
                "Last Recharge Amount : 420", "Last Recharge Date : 2024-05-20"}) {
            // Each expected line must be followed by a newline. A longer value such as "Monthly
            // Recharge : 4200" therefore does not satisfy the check for 420.
            assertTrue(info, info.contains(line + "\n"));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.textdthcustclose).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void bookingFromTheDrawerSendsTheChosenScheme() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        openBooking(a);
        // The reference is taken before the provider is chosen. Its scheme list fills only after
        // the server answers for that provider.
        Spinner schemes = a.findViewById(R.id.spindthscheme);
        select(a, R.id.spindthprovider, 1);
        App.waitUntil("the schemes", () -> schemes.getCount() == 3);
        // Choosing a scheme fills the amount and offer-name fields from that scheme, without any
        // typing.
        select(a, R.id.spindthscheme, 2);
        assertEquals("4999", text(a, R.id.rechedtamount));
        assertEquals("2 months free", text(a, R.id.rechedtoffername));
        App.type(a, R.id.edtdthmob, "9876500001");
        App.type(a, R.id.rechedtmobilealt, "9876500002");
        App.type(a, R.id.edtdthname, "Nisha Verma");
        App.type(a, R.id.edtdthaddress, "12 MG Road, Pune");
        App.type(a, R.id.rechedtpincode, "411001");
        a.findViewById(R.id.BTN_DTHreq).performClick();
        App.waitUntil("the reply", () -> App.dialogTexts().contains("booking"));
        // (?s) lets the trailing .* span further lines, and \d+ accepts whatever reference number
        // the server assigns.
        assertTrue(App.dialogTexts(), App.dialogTexts().matches("(?s)Info\nDTH booking request submitted\\. Ref \\d+: "
                + "AirtelDTH Airtel HD Box 12 Months Rs\\.4999\\.00 for 9876500001\n.*"));
        // After a successful booking the form resets: the mobile field is emptied and the provider
        // spinner returns to its first entry.
        assertEquals("", text(a, R.id.edtdthmob));
        assertEquals(0, ((Spinner) a.findViewById(R.id.spindthprovider)).getSelectedItemPosition());
    }

    @Test
    public void rechargeChecksTheCustomerIdAndAmount() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        openOperator(a, R.string.rechargedth, 0);
        // On an empty form the customer-ID check fires first. The amount check comes next, and
        // then the ID-length check.
        click(a, R.id.button_dth);
        assertEquals(a.getString(R.string.cust_name), ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.customer, "3001234567");
        click(a, R.id.button_dth);
        assertEquals(a.getString(R.string.invalidamount), ShadowToast.getTextOfLatestToast());
        // The nine-digit ID is refused with the d10 message, while the ten-digit ID above passed
        // the same check.
        App.type(a, R.id.customer, "300123456");
        App.type(a, R.id.dth_amount, "100");
        click(a, R.id.button_dth);
        assertEquals(a.getString(R.string.d10), ShadowToast.getTextOfLatestToast());
        // Rejected input never reaches the confirm dialog, so the operator name appears in no
        // dialog.
        assertFalse(App.dialogTexts().contains("AirtelDTH"));
    }

    @Test
    public void rechargeWithTooLittleBalanceFailsAndKeepsTheBalance() throws Exception {
        // A second login whose recharge the server refuses for lack of balance.
        NavigationDrawerActivity a = App.login("9000000702", "7072");
        double before = openOperator(a, R.string.rechargedth, 2);
        App.type(a, R.id.customer, "1012345678");
        App.type(a, R.id.dth_amount, "330");
        click(a, R.id.button_dth);
        confirm("Recharge");
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Recharge Failed: Insufficient Balance."));
        confirm(null);
        App.waitUntil("the operator grid", () -> App.fragment(a) instanceof DthFragment);
        // A failed recharge leaves the shown balance exactly as it was.
        assertEquals(before, balance(a), 0.001);
    }

    @Test
    public void lookUpsOfAnUnknownCustomerFail() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        openOperator(a, R.string.rechargedth, 0);
        // An ID the server does not know, which each of the three look-ups handles differently.
        App.type(a, R.id.customer, "3000000000");
        click(a, R.id.dthbtncustinfo);
        // Customer info ends in the generic error toast and the R-offer in the roffnot toast,
        // while the heavy refresh still opens its dialog with the name given as NA.
        App.waitUntil("a toast", () -> a.getString(R.string.err_msg_common).equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.rechbtdthroffer);
        App.waitUntil("a toast", () -> a.getString(R.string.roffnot).equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.rechbtdthheavy);
        App.waitUntil("the refresh", () -> App.dialogTexts().contains("Customer ID not found"));
        assertTrue(App.dialogTexts(), App.dialogTexts().contains("Customer Name : NA"));
    }

    @Test
    public void bookingChecksTheFormBeforeSending() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        openBooking(a);
        View book = a.findViewById(R.id.BTN_DTHreq);
        // The checks run in order: provider, scheme, mobile length, then pincode. Each tap shows
        // the toast of the first check that fails.
        book.performClick();
        assertEquals(a.getString(R.string.select_op_again), ShadowToast.getTextOfLatestToast());
        // Provider 3 lists two scheme entries, fewer than provider 1.
        select(a, R.id.spindthprovider, 3);
        App.waitUntil("the schemes", () -> ((Spinner) a.findViewById(R.id.spindthscheme)).getCount() == 2);
        book.performClick();
        assertEquals(a.getString(R.string.scm_promt), ShadowToast.getTextOfLatestToast());
        select(a, R.id.spindthscheme, 1);
        // A five-digit mobile number fails the length check.
        App.type(a, R.id.edtdthmob, "98765");
        book.performClick();
        assertEquals(a.getString(R.string.err_msg_customer_numberp), ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.edtdthmob, "9876500001");
        App.type(a, R.id.rechedtmobilealt, "9876500002");
        App.type(a, R.id.edtdthname, "Nisha Verma");
        App.type(a, R.id.edtdthaddress, "12 MG Road, Pune");
        // The other fields are now valid, so only the five-digit pincode is refused.
        App.type(a, R.id.rechedtpincode, "41100");
        book.performClick();
        assertEquals(a.getString(R.string.err_msg_v_pincode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsGoOverHttpsWithTheHttpSettingOff() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        // commit() writes synchronously, so the requests that follow already see the setting
        // turned off.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("httpselect", false).commit();
        // Collects the URL of each request in net.urls until off() is called.
        MobileTest.Net net = new MobileTest.Net(null, false);
        try {
            openOperator(a, R.string.rechargedth, 0);
            click(a, R.id.rechbtprepaidplandth);
            App.waitUntil("the plans", () -> App.dialogTexts().contains("Value Lite"));
            ShadowDialog.getLatestDialog().dismiss();
            App.type(a, R.id.customer, "3001234567");
            App.type(a, R.id.dth_amount, "100");
            click(a, R.id.button_dth);
            confirm("Recharge");
            confirm(null);
            App.waitUntil("the operator grid", () -> App.fragment(a) instanceof DthFragment);
            // Back to home, because the express list is opened from the home grid.
            a.onBackPressed();
            App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment && App.fragment(a).isResumed());
            openOperator(a, R.string.exprechdth, 4);
            App.type(a, R.id.customer, "41234567890");
            App.type(a, R.id.dth_amount, "100");
            click(a, R.id.button_dth);
            confirm("Recharge");
            confirm(null);
            App.waitUntil("the operator grid", () -> App.fragment(a) instanceof ExpDthFragment);
            openBooking(a);
            select(a, R.id.spindthprovider, 1);
            App.waitUntil("the schemes", () -> ((Spinner) a.findViewById(R.id.spindthscheme)).getCount() == 3);
        } finally {
            // In finally, so recording stops even when a step fails.
            net.off();
        }
        String all = String.join("\n", net.urls);
        // Expected parts: balance calls on four different hosts, the DTH and EXD commands, and the
        // DSM and DSN commands sent by booking.
        for (String part : new String[] {"//recharge-api.example/ReCharge/AndroidApi.asmx/Balance?",
                "//recharge-service.example/ReCharge/AndroidApi.asmx/Balance?", "/DTH?", "message=DTH+AirtelDTH",
                "//recharge-portal.example/ReCharge/AndroidApi.asmx/Balance?", "//payportal.example/ReCharge/AndroidApi.asmx/Balance?",
                "message=EXD+SunDirect", "Cmd=DSM", "Cmd=DSN"}) {
            assertTrue(part + " in " + all, all.contains(part));
        }
        for (String url : net.urls) {
            // Every recorded URL must use https, except the single http store prefix allowed here.
            assertTrue(url, url.startsWith("https://") || url.startsWith("http://play.google.com/"));
        }
    }

    @Test
    public void leavingBeforeTheBalanceFailsKeepsTheAppRunning() throws Exception {
        NavigationDrawerActivity a = App.login("9000000701", "7071");
        // the express list's balance request fails after the phone was turned (the screen is made anew)
        MobileTest.Net net = new MobileTest.Net("//recharge-portal.example/", true);
        try {
            App.grid(a, R.string.exprechdth);
            // Recreating the activity replaces the screen whose request is still pending, so the
            // failure reaches a screen that is gone.
            a.recreate();
            net.go.countDown();
            App.waitUntil("the failed balance", () -> net.dropped.get() >= 1);
            // The test passes only if the remaining looper work runs without throwing.
            MobileTest.settle();
        } finally {
            net.off();
        }
    }

    /** Opens a DTH recharge screen from the home grid and taps an operator; returns the balance it shows. */
    private static double openOperator(Activity a, int title, int operator) throws Exception {
        App.grid(a, title);
        // Waits for the list screen's balance before tapping, so the tap lands on a loaded screen.
        balance(a);
        GridView grid = a.findViewById(R.id.gridView1dth);
        // performItemClick needs a row view, so the adapter builds a fresh one; position and id
        // are both the operator index.
        grid.performItemClick(grid.getAdapter().getView(operator, null, grid), operator, operator);
        App.waitUntil("the recharge form", () -> a.findViewById(R.id.button_dth) != null);
        // Read again on the form screen; the tests compare later balances against this value.
        return balance(a);
    }

    /** Opens connection booking from the drawer, as a user taps it, and waits for its operator list. */
    private static void openBooking(NavigationDrawerActivity a) throws Exception {
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Lets the drawer open and the navigation view lay out, so its text can be found.
        idle();
        View item = find(a.findViewById(R.id.nav_view), a.getString(R.string.dthbook));
        // The match is a TextView inside a menu row, so the loop climbs parents until it reaches
        // the view that takes clicks.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        App.waitUntil("the booking form", () -> App.fragment(a) instanceof DthSchemeFragment);
        idle();
        // The toolbar title confirms that the booking screen, and not another one, is showing.
        assertEquals(a.getString(R.string.dthbook), text(a, R.id.textViewToolBarTitle));
        // The provider list comes from the server and is complete once it holds four entries.
        App.waitUntil("the operators", () -> ((Spinner) a.findViewById(R.id.spindthprovider)).getCount() == 4);
    }

    /** The balance shown by the current screen, once it has arrived. */
    private static double balance(Activity a) throws Exception {
        // Waits until the text holds a decimal point, meaning an amount has arrived and can be
        // parsed on the next line.
        App.waitUntil("the balance", () -> App.fragment(a).getView() != null
                && ((TextView) App.fragment(a).getView().findViewById(R.id.tv_rs)).getText().toString().contains("."));
        return Double.parseDouble(((TextView) App.fragment(a).getView().findViewById(R.id.tv_rs)).getText().toString());
    }

    /** Presses the positive button of the newest dialog and, if given, waits for a dialog saying `next`. */
    private static void confirm(String next) throws Exception {
        // The dialog is taken before the click so the wait can tell it apart from the reply
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (next != null) {
            // A newer dialog is required because the old one may still carry the awaited text.
            App.waitUntil("a reply", () -> ShadowDialog.getLatestDialog() != d && App.dialogTexts().contains(next));
        }
    }

    /** Taps a button; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** Runs the main looper, letting a frame pass so views lay out and spinners report their selection. */
    private static void idle() {
        // Advances the main looper by 100 ms of simulated time, running every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     * It returns the first match in child order, or null if none is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group has no
        // children to visit.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
