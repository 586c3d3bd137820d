/*
 * Logs in as a dealer, opens a bill screen from the home grid, fetches the customer's bill, pays
 * it and checks the server's reply. It also checks the balance the reply reports and, where the
 * operator allows a fetch, that a second fetch shows nothing due. Each payment is compared with
 * the home balance read before the screen opened, less the amount minus its commission as debit
 * works it out. Helpers wrap each UI step and wait with App.waitUntil for background replies.
 * Other tests cover input checks, unknown accounts, too little balance, offline failures and
 * replies that arrive after their screen is gone.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Bills from the home grid: landline, insurance, broadband, electricity, water, gas and bill info. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    // dealers of stubs/portal/data/bills.txt, with the bills the tests pay
    static final String DEALER = "9000000801", PIN = "8181", LOW_BALANCE = "9000000802", LOW_PIN = "8282";

    /**
     * Fetches a BSNL landline bill by STD code and number, pays it, then fetches it again. The
     * customer number typed later is the STD code followed by the number, 11 and 23456789.
     * Expected debit: 0.5% of 640 is 3.20, so 636.80 leaves the balance.
     */
    @Test
    public void landlineBsnlBillIsFetchedPaidAndThenShownPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.postpaidll);
        tapOperator(a, 1); // BSNL
        String bill = fetchBsnl(a, "11", "23456789");
        assertTrue(bill, bill.contains("BSNL Customer Info") && bill.contains("Name : Ravi Kumar") && bill.contains("Due Amount : 640.00"));
        // Closing the bill dialog leaves the bill's amount and name in the form, as the next two
        // checks require.
        ShadowDialog.getLatestDialog().findViewById(R.id.textdthcustclose).performClick();
        assertEquals("640.00", App.text(a, R.id.dth_amount));
        assertEquals("Ravi Kumar", App.text(a, R.id.dth_name));
        App.type(a, R.id.customer, "1123456789");
        App.type(a, R.id.dth_accno, "AC1001");
        App.type(a, R.id.dth_mono, "9876500001");
        a.findViewById(R.id.button_dth).performClick();
        String confirm = App.dialogTexts();
        // The confirmation joins number, account, a third field, the name and the mobile with
        // hyphens. The name shows an underscore for its space, and the amount keeps two decimals
        // on this screen.
        assertTrue(confirm, confirm.contains("Confirm Details") && confirm.contains("BP BSNL 1123456789-AC1001-LLI-Ravi_Kumar-9876500001 640.00 ****"));
        // Waiting for Bill Payment matches the reply's own success line, so this returns once the
        // server has answered.
        String reply = alertOk("Bill Payment");
        assertTrue(reply, reply.contains("Info") && reply.contains("Bill Payment Success. BSNL 1123456789 Rs.640.00 Due:0.00"));
        assertEquals(before - debit(640), balanceIn(reply), 0.001);

        alertOk(null); // back on the landline operators
        tapOperator(a, 1);
        // The same number now shows nothing due, so the server keeps the payment between requests.
        assertTrue(fetchBsnl(a, "11", "23456789").contains("Due Amount : 0.00"));
    }

    /**
     * Insurance needs no fetch: customer, amount, name and mobile are typed. The date already in
     * et_startdate takes the account's place in the confirmation. Debit: 0.5% of 2400 is 12.00, so
     * 2388.00 is taken.
     */
    @Test
    public void insurancePremiumIsPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilityins);
        tapOperator(a, 0); // TataAIGLife
        String dob = App.text(a, R.id.et_startdate);
        App.type(a, R.id.customer, "5012345678");
        App.type(a, R.id.dth_amount, "2400");
        App.type(a, R.id.dth_name, "Suresh Nair");
        App.type(a, R.id.dth_mono, "9876500002");
        a.findViewById(R.id.button_dth).performClick();
        String confirm = App.dialogTexts();
        assertTrue(confirm, confirm.contains("BP TataAIGLife 5012345678-" + dob + "-NA-Suresh_Nair-9876500002 2400 ****"));
        String reply = alertOk("Bill Payment");
        assertTrue(reply, reply.contains("Bill Payment Success. TataAIGLife 5012345678 Rs.2400.00 Due:0.00"));
        assertEquals(before - debit(2400), balanceIn(reply), 0.001);
    }

    /**
     * The fetch fills the amount field with 799 from the bill, and the name is typed by the test.
     * 0.5% of 799 is 3.995; debit works in hundredths, where 399.5 rounds up to 400, so 4.00 is
     * kept and 795.00 is taken.
     */
    @Test
    public void broadbandBillIsFetchedPaidAndThenShownPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilitybb);
        String bill = fetch(a, 1, "BB70011"); // AirtelBroadband
        assertTrue(bill, bill.contains("Broadband Customer Info") && bill.contains("Cust Name : Anil Mehta")
                && bill.contains("Bill Amount : 799") && bill.contains("Bill No : BB24064"));
        assertEquals("799", App.text(a, R.id.utedtamount));
        App.type(a, R.id.utedtcustnameorigin, "Anil Mehta");
        // The expected text starts with a newline, so BROADBAND must begin a text line. App.texts
        // ends every text it collects with one.
        String reply = pay(a, "9876500003", "\nBROADBAND\n799 Rs");
        assertTrue(reply, reply.contains("Utility Info") && reply.contains("Bill Payment Success. AirtelBroadband BB70011 Rs.799.00"));
        assertEquals(before - debit(799), balanceIn(reply), 0.001);
        // This operator prints amounts without decimals, so the paid bill reads 0 rather than
        // 0.00.
        assertTrue(fetch(a, 1, "BB70011").contains("Bill Amount : 0"));
    }

    /**
     * Spinner position 8 shows the extra cycle and billing-unit rows once pick has let the
     * selection run. The fetch fills name and amount, the amount without its decimals. 0.5% of
     * 1250 is 6.25, so 1243.75 is taken.
     */
    @Test
    public void electricityBillWithCycleAndBillingUnitIsFetchedAndPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilityele);
        pick(a, R.id.utspinoperator, 8); // MSEDCLimited asks for cycle and billing unit
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearcycle).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearbillunit).getVisibility());
        String bill = fetch(a, 8, "170012345678");
        assertTrue(bill, bill.contains("Electricity Customer Info") && bill.contains("170012345678 - MSEDCL")
                && bill.contains("Name : Kavita Patil") && bill.contains("Bill Amount : 1250.00"));
        assertEquals("Kavita Patil", App.text(a, R.id.utedtcustnameorigin));
        assertEquals("1250", App.text(a, R.id.utedtamount));
        // The two extra fields take their values here; both appear before the operator name in the
        // confirmation.
        App.type(a, R.id.utedtsubdiv, "07");
        App.type(a, R.id.utedtcustname, "4637");
        String reply = pay(a, "9876500004", "07\n4637\nMSEDCLimited\nELECTRICITY\n1250 Rs");
        assertTrue(reply, reply.contains("Utility Info") && reply.contains("Bill Payment Success. MSEDCLimited 170012345678 Rs.1250.00"));
        assertEquals(before - debit(1250), balanceIn(reply), 0.001);
        assertTrue(fetch(a, 8, "170012345678").contains("Bill Amount : 0.00"));
    }

    /**
     * Here the name and the amount are typed before paying. The reply is titled Water Info rather
     * than Utility Info. 0.5% of 310 is 1.55, so 308.45 is taken.
     */
    @Test
    public void waterBillIsFetchedPaidAndThenShownPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilitywater);
        String bill = fetch(a, 2, "DJB50011"); // DelhiJalBoardretail
        assertTrue(bill, bill.contains("Water Customer Info") && bill.contains("Name : Pooja Arora") && bill.contains("Bill Amount : 310.00"));
        App.type(a, R.id.utedtcustnameorigin, "Pooja Arora");
        App.type(a, R.id.utedtamount, "310");
        String reply = pay(a, "9876500005", "\nWATER\n310 Rs");
        assertTrue(reply, reply.contains("Water Info") && reply.contains("Bill Payment Success. DelhiJalBoardretail DJB50011 Rs.310.00"));
        assertEquals(before - debit(310), balanceIn(reply), 0.001);
        assertTrue(fetch(a, 2, "DJB50011").contains("Bill Amount : 0.00"));
    }

    /**
     * The fetch fills name and amount. 0.5% of 540 is 2.70, so 537.30 is taken, and the reply is
     * titled Gas Info.
     */
    @Test
    public void gasBillIsFetchedPaidAndThenShownPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilitygas);
        String bill = fetch(a, 1, "ADG60011"); // AdaniGas
        assertTrue(bill, bill.contains("GAS Customer Info") && bill.contains("Name : Nirav Desai") && bill.contains("Bill Amount : 540.00"));
        assertEquals("Nirav Desai", App.text(a, R.id.utedtcustnameorigin));
        assertEquals("540", App.text(a, R.id.utedtamount));
        String reply = pay(a, "9876500006", "\nGAS\n540 Rs");
        assertTrue(reply, reply.contains("Gas Info") && reply.contains("Bill Payment Success. AdaniGas ADG60011 Rs.540.00"));
        assertEquals(before - debit(540), balanceIn(reply), 0.001);
        assertTrue(fetch(a, 1, "ADG60011").contains("Bill Amount : 0.00"));
    }

    /**
     * The bill info screen has its own spinner, number field and button ids, which lookup wraps.
     * Checking a radio button changes the kind of bill looked up, and each expected position
     * counts the Select Operator row at 0.
     */
    @Test
    public void billInfoLooksUpElectricityGasAndWater() throws Exception {
        Activity a = App.login(DEALER, PIN);
        App.grid(a, R.string.utilityoffer);
        // electricity is checked at start; its first operator (PGVCL) follows the "Select Operator" row
        String ele = lookup(a, 1, "PG80011");
        assertTrue(ele, ele.contains("Electricity Customer Info") && ele.contains("PG80011 - PGVCL") && ele.contains("Name : Hitesh Shah"));
        ((RadioButton) a.findViewById(R.id.radioButtongas)).setChecked(true);
        // Both electricity and gas expect position 1 here. The pick after switching kinds
        // therefore selects from the list of the newly checked kind.
        String gas = lookup(a, 1, "ADG60012"); // Adani Gas
        assertTrue(gas, gas.contains("GAS Customer Info") && gas.contains("Name : Farah Khan") && gas.contains("Bill Amount : 615.00"));
        ((RadioButton) a.findViewById(R.id.radioButtonwater)).setChecked(true);
        String water = lookup(a, 2, "DJB50012"); // DelhiJalBoardretail
        assertTrue(water, water.contains("Water Customer Info") && water.contains("Name : Rohit Bansal"));
    }

    /**
     * An unknown water account only raises a toast on fetch, with no bill dialog. So the test
     * waits for the toast instead of calling fetch. Paying anyway must bring the server's failure,
     * and the home balance after going back must equal the one before.
     */
    @Test
    public void unknownAccountIsNotFoundAndNotPaid() throws Exception {
        Activity a = App.login(DEALER, PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilitywater);
        pick(a, R.id.utspinoperator, 2);
        App.type(a, R.id.utedtaccno, "DJB99999");
        a.findViewById(R.id.utbtncustinfo).performClick();
        App.waitUntil("the not-found toast", () -> "Customer Info Not Available".equals(ShadowToast.getTextOfLatestToast()));
        App.type(a, R.id.utedtcustnameorigin, "Nobody");
        App.type(a, R.id.utedtamount, "100");
        String reply = pay(a, "9876500007", "\nWATER\n100 Rs");
        assertTrue(reply, reply.contains("Bill Payment Failed: Unknown Account DJB99999"));
        // Going back returns to home, where homeBalance waits for the balance to show again.
        a.onBackPressed();
        assertEquals(before, homeBalance(a), 0.001);
    }

    /**
     * A dealer with too little balance tries to pay a 615.00 gas bill. The reply's balance must
     * equal the home balance before, and the bill must still be due. ADG60012 is also the gas
     * account the bill info test looks up.
     */
    @Test
    public void tooLittleBalanceLeavesTheBillDue() throws Exception {
        Activity a = App.login(LOW_BALANCE, LOW_PIN);
        double before = homeBalance(a);
        App.grid(a, R.string.utilitygas);
        assertTrue(fetch(a, 1, "ADG60012").contains("Bill Amount : 615.00"));
        String reply = pay(a, "9876500008", "\nGAS\n615 Rs");
        assertTrue(reply, reply.contains("Bill Payment Failed: Insufficient Balance"));
        assertEquals(before, balanceIn(reply), 0.001);
        assertTrue(fetch(a, 1, "ADG60012").contains("Bill Amount : 615.00"));
    }

    /**
     * Each toast is read right after its click, with no wait, because these refusals come before
     * any request. A six-digit landline is refused, and so is the BSNL dialog with empty STD and
     * number. On the electricity screen, a lookup needs an operator, position 9 has no lookup at
     * all, and proceeding needs a customer mobile.
     */
    @Test
    public void screensRefuseIncompleteInput() throws Exception {
        Activity a = App.login(DEALER, PIN);
        App.grid(a, R.string.postpaidll);
        tapOperator(a, 1);
        App.type(a, R.id.customer, "112345");
        a.findViewById(R.id.button_dth).performClick();
        assertEquals("Invalid Landline.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the bound buttons take one click a frame
        a.findViewById(R.id.button_bsnl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_LLinfo).performClick();
        assertEquals("Invalid Landline Number.", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        a.onBackPressed();
        // Back is a fragment transaction, so the test waits for HomeFragment before App.grid looks
        // for the grid.
        App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment);
        App.grid(a, R.string.utilityele);
        a.findViewById(R.id.utbtncustinfo).performClick();
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.utspinoperator, 9);
        a.findViewById(R.id.utbtncustinfo).performClick();
        assertEquals("Customer Info not available for NoidaPowerCompanyLimited", ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.utedtaccno, "N1");
        App.type(a, R.id.utedtamount, "10");
        a.findViewById(R.id.utbtnproceed).performClick();
        assertEquals("Invalid Customer Mobile.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Bill 22334455 writes its amount with a no-break space as thousands separator, and the form
     * must still receive 1150.00. Then two Andhra Pradesh boards at spinner positions 6 and 24
     * must fetch, the first filling its amount as 1480.
     */
    @Test
    public void noBreakSpaceAmountsAndAndhraPradeshBoardsAreFetched() throws Exception {
        Activity a = App.login(DEALER, PIN);
        App.grid(a, R.string.postpaidll);
        tapOperator(a, 1); // BSNL; the bill's amount has a no-break space as thousands separator
        assertTrue(fetchBsnl(a, "11", "22334455").contains("Name : Geeta Iyer"));
        ShadowDialog.getLatestDialog().findViewById(R.id.textdthcustclose).performClick();
        assertEquals("1150.00", App.text(a, R.id.dth_amount));
        a.onBackPressed();
        App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment);
        App.grid(a, R.string.utilityele);
        String south = fetch(a, 6, "AP1100221"); // Southern power ... of Andhra Pradesh
        assertTrue(south, south.contains("AP1100221 - APSPDCL") && south.contains("Bill Amount : 1480.00"));
        assertEquals("1480", App.text(a, R.id.utedtamount));
        String east = fetch(a, 24, "AP2200331"); // Eastern Power ... of Andhra Pradesh
        assertTrue(east, east.contains("AP2200331 - APEPDCL") && east.contains("Name : Srinivas Reddy"));
    }

    /**
     * The form is filled without a fetch, so no request is sent before the confirmation appears.
     * The test goes offline only after proceeding, so the confirmed payment is the request that
     * fails. The finally block restores the network even when the toast never arrives.
     */
    @Test
    public void failedBillPaymentIsReported() throws Exception {
        Activity a = App.login(DEALER, PIN);
        App.grid(a, R.string.utilitybb);
        pick(a, R.id.utspinoperator, 1);
        App.type(a, R.id.utedtaccno, "BB70011");
        App.type(a, R.id.utedtcustnameorigin, "Anil Mehta");
        App.type(a, R.id.utedtamount, "799");
        App.type(a, R.id.utedtcustmobile, "9876500003");
        a.findViewById(R.id.utbtnproceed).performClick();
        offline(true);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
            App.waitUntil("the failure toast", () -> "Error in sending request.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            offline(false);
        }
    }

    /**
     * Leaves screens while their requests are still running. The test passes as long as the late
     * replies arrive without a crash; nothing else is asserted.
     */
    @Test
    public void repliesAfterLeavingAScreenDoNotCrash() throws Exception {
        Activity a = App.login(DEALER, PIN);
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        // bill info: the screen is gone when the lookup of an unknown consumer comes back
        App.grid(a, R.string.utilityoffer);
        pick(a, R.id.spinoperator, 1);
        App.type(a, R.id.rechedtmobile, "PG99999");
        a.findViewById(R.id.btncustinfo).performClick();
        // Taken right after the click, while the lookup is waiting; its closing marks that the
        // reply has come back.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Popping at once removes the bill info fragment before its reply returns.
        fm.popBackStackImmediate();
        App.waitUntil("the lookup's reply", () -> !wait.isShowing());
        // landline and insurance: the screen is gone when their balance request fails
        offline(true);
        try {
            ((BaseNavigationActivity) a).openLandline();
            // executePendingTransactions adds the landline screen at once, so it starts its
            // balance request before being popped.
            fm.executePendingTransactions();
            fm.popBackStackImmediate();
            ((BaseNavigationActivity) a).openInsurance();
            fm.executePendingTransactions();
            fm.popBackStackImmediate();
            // THREAD_POOL_EXECUTOR is the ThreadPoolExecutor behind AsyncTask. No active thread
            // means both failed balance requests have returned. The idle that follows then runs
            // their results, posted to the main looper, against screens already removed.
            App.waitUntil("the balance replies", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            offline(false);
        }
    }

    /** With on, every request goes to a closed proxy port and fails, as with no network; off undoes it. */
    static void offline(boolean on) {
        // These are JVM-wide system properties, so every caller turns them off in a finally block.
        // If they stayed set, requests in every later test of the same run would fail too.
        for (String scheme : new String[] {"http", "https"}) {
            if (on) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "9");
            } else {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    /** The balance the home screen shows once it has it. */
    static double homeBalance(Activity a) throws Exception {
        // A dot in tv_rs means a decimal balance has been filled in. trim then drops the newline
        // App.texts adds.
        App.waitUntil("the home balance", () -> App.fragment(a) instanceof HomeFragment
                && App.texts(a.findViewById(R.id.tv_rs)).contains("."));
        return Double.parseDouble(App.texts(a.findViewById(R.id.tv_rs)).trim());
    }

    /** What a bill payment takes from the balance: the amount less the 0.5% commission. */
    static double debit(double amount) {
        // Math.round works in hundredths of the amount. For 640, 320 hundredths gives 3.20 and a
        // debit of 636.80. For 799, 399.5 rounds up to 400, giving 4.00 and a debit of 795.00.
        return amount - Math.round(amount * 0.5) / 100.0;
    }

    static double balanceIn(String reply) {
        // Takes the first Bal: figure in the reply. When there is none, the assertion fails and
        // shows the whole reply.
        Matcher m = Pattern.compile("Bal:([0-9.]+)").matcher(reply);
        assertTrue(reply, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Taps an operator of the landline or insurance grid. */
    static void tapOperator(Activity a, int position) throws Exception {
        // The position doubles as the item id. Seeing button_dth means the operator's form has
        // replaced the grid.
        AdapterView<?> grid = a.findViewById(R.id.gridView1dth);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        App.waitUntil("the operator's screen", () -> a.findViewById(R.id.button_dth) != null);
    }

    static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // The 100 ms idle lets the spinner's selection listener run before the next step. On the
        // electricity screen, that listener is what shows the extra rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The BSNL landline fetch: STD code and number in its dialog; returns the bill dialog's texts. */
    static String fetchBsnl(Activity a, String std, String number) throws Exception {
        // On return the dialog is still open, so callers can read it and then close it with
        // textdthcustclose. That close is what fills the form's amount and name.
        a.findViewById(R.id.button_bsnl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edtllstdcd)).setText(std);
        ((TextView) d.findViewById(R.id.edtlllandno)).setText(number);
        d.findViewById(R.id.BTN_LLinfo).performClick();
        App.waitUntil("the BSNL bill", () -> App.dialogTexts().contains("BSNL Customer Info"));
        return App.dialogTexts();
    }

    /** On a bill screen: picks the operator, types the account and fetches its bill; returns the bill dialog's texts. */
    static String fetch(Activity a, int operator, String account) throws Exception {
        // Customer Info appears in every bill title seen here: Broadband, Electricity, Water and
        // GAS. The dialog is closed before returning. An account that is not found shows no such
        // dialog, so fetch would time out on it.
        pick(a, R.id.utspinoperator, operator);
        App.type(a, R.id.utedtaccno, account);
        a.findViewById(R.id.utbtncustinfo).performClick();
        App.waitUntil("the bill", () -> App.dialogTexts().contains("Customer Info"));
        String bill = App.dialogTexts();
        ShadowDialog.getLatestDialog().findViewById(R.id.textdthcustclose).performClick();
        return bill;
    }

    /** On a bill screen: types the customer mobile, proceeds, checks the confirmation and confirms; returns the reply. */
    static String pay(Activity a, String mobile, String confirmText) throws Exception {
        // The first BTN_OK1 confirms the payment and the second closes the reply. Waiting for Bill
        // Payment matches both the success and the failure replies.
        App.type(a, R.id.utedtcustmobile, mobile);
        a.findViewById(R.id.utbtnproceed).performClick();
        String confirm = App.dialogTexts();
        assertTrue(confirm, confirm.contains("Confirm Details") && confirm.contains(confirmText));
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        App.waitUntil("the reply", () -> App.dialogTexts().contains("Bill Payment"));
        String reply = App.dialogTexts();
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
        return reply;
    }

    /** Bill info: picks the operator of the checked kind, types the consumer number and looks it up. */
    static String lookup(Activity a, int operator, String account) throws Exception {
        // The same steps as fetch, using the bill info screen's ids.
        pick(a, R.id.spinoperator, operator);
        App.type(a, R.id.rechedtmobile, account);
        a.findViewById(R.id.btncustinfo).performClick();
        App.waitUntil("the bill", () -> App.dialogTexts().contains("Customer Info"));
        String bill = App.dialogTexts();
        ShadowDialog.getLatestDialog().findViewById(R.id.textdthcustclose).performClick();
        return bill;
    }

    /** Taps OK on the newest alert dialog, then waits for a dialog showing `next` (if given); returns its texts. */
    static String alertOk(String next) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without next it only idles, so the returned texts are those of whatever dialog is newest
        // then.
        if (next != null) {
            App.waitUntil(next, () -> App.dialogTexts().contains(next));
        }
        // Idles so that whatever the OK tap posted has run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return App.dialogTexts();
    }
}
