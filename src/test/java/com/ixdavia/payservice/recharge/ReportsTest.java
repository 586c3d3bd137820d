/*
 * Tests the statement, report, last-transaction and commission screens. Each test first pays
 * recharges over HTTP with the same command the app sends. It then logs in, opens a screen from
 * the home grid and reads its rows or tiles back as newline-joined text. The helpers build on one
 * another: open waits for the current fragment to be resumed, page waits for a tab's child
 * fragment to have a view, pick sets dates through the DatePickerDialog, submit combines them, and
 * rows waits for a non-empty adapter. Replies arrive off the main thread, so checks poll with
 * App.waitUntil, often on toasts or on the progress dialog hiding.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.CreditlistFragment;
import com.ixdavia.payservice.recharge.fragments.DailyFragment;
import com.ixdavia.payservice.recharge.fragments.DateWiseCommissionFragment;
import com.ixdavia.payservice.recharge.fragments.DebitlistFragment;
import com.ixdavia.payservice.recharge.fragments.Last10transacationFragment;
import com.ixdavia.payservice.recharge.fragments.MyCommisionFragment;
import com.ixdavia.payservice.recharge.fragments.MyTopUpFragment;
import com.ixdavia.payservice.recharge.fragments.MydownLinePaymentFragment;
import com.ixdavia.payservice.recharge.fragments.REchargesFragment;
import com.ixdavia.payservice.recharge.fragments.RefundListFragment;
import com.ixdavia.payservice.recharge.fragments.ReportsFragment;
import com.ixdavia.payservice.recharge.fragments.ReportstodayFragment;
import com.ixdavia.payservice.recharge.fragments.StatementFragment;
import com.ixdavia.payservice.recharge.fragments.StatementsFragment;
import com.ixdavia.payservice.recharge.fragments.TodaylistFragment;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Statements, reports, last transactions with their receipt and complaints, and commissions, read
 * from the transactions the stand-in recorded. Each test pays its recharges as the app does, with
 * a dealer of its own (stubs/portal/data/reports.txt, where its past balance transfers are too).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Pays a 100 recharge that succeeds and a 5000 one that fails, then reads every statement tab
     * for today.
     */
    @Test
    public void statementTabsListTheChosenDays() throws Exception {
        String paid = recharge("9810000002", "1002", "9876500002", 100);
        // The whole-string regex keeps only the captured digits, so a reply like "...TxnId:123
        // ..." becomes "123". A reply without "TxnId:" comes back unchanged.
        String id = paid.replaceAll(".*TxnId:(\\d+).*", "$1");
        // The tabs below show this 5000 recharge as refunded and not charged, so the closing
        // balance stays 1302.5.
        recharge("9810000002", "1002", "9876500012", 5000);
        NavigationDrawerActivity home = App.login("9810000002", "1002");
        Fragment hub = open(home, R.string.statement, StatementFragment.class);
        assertEquals(View.VISIBLE, home.getTabs1().getVisibility());
        // Tab 5 is the payment statement, labelled from R.string.paymentst.
        assertEquals(home.getString(R.string.paymentst), home.getTabs1().getTabAt(5).getText().toString());

        // The tab index given to submit must match the fragment class at that position.
        String day = submit(home, hub, 0, DailyFragment.class);
        // The daily summary is a single row of totals that ends with the closing balance 1302.5.
        assertTrue(day, day.contains("1000.0\n2.5\n0.0\n100.0\n0.0\n0.0\n500.0\n100.0\n0.0\n0.0\n0.0\n0.0\n1302.5"));
        String ledger = submit(home, hub, 1, StatementsFragment.class);
        // Each ledger entry reads description, Credit or Debit, amount, running balance and a type
        // label. The balance is 1500.0 after the 500 credit and 1300.0 after the 100 debit.
        assertTrue(ledger, ledger.contains("Balance transfer from Ravi Reports(9810000001)\nCredit\n500.0\n1500.0\n"
                + home.getString(R.string.short_bal)));
        assertTrue(ledger, ledger.contains("mobile AIRTEL 9876500002\nDebit\n100.0\n1300.0\n" + home.getString(R.string.rech)));
        // 2.5 is 2.5% of 100, lifting the balance from 1300.0 to 1302.5.
        assertTrue(ledger, ledger.contains("Commission on mobile AIRTEL 9876500002\nCredit\n2.5\n1302.5\n"
                + home.getString(R.string.commission)));
        String recharges = submit(home, hub, 2, REchargesFragment.class);
        // Newest first: the failed row leads, and its closing 1302.5 matches the current balance.
        assertTrue(recharges, recharges.startsWith("AIRTEL\n9876500012\n1302.5\n5000.0\n1302.5\n"));
        assertTrue(recharges, recharges.contains("AIRTEL\n9876500002\n1400.0\n100.0\n1302.5\n2.50\n"));
        // The operator reference is "OP" followed by the recharge id.
        assertTrue(recharges, recharges.contains(id + "\nOP" + id + "\n"));
        String refunds = submit(home, hub, 3, RefundListFragment.class);
        assertTrue(refunds, refunds.startsWith("9876500012\nAIRTEL\n5000.00\n"));
        // The refund card shows the closing balance and remark as label and value pairs.
        assertTrue(refunds, refunds.contains("Refund\nClosing Bal\n1302.50\nRemark\nmobile failed, amount not charged"));
        String purchases = submit(home, hub, 4, MyTopUpFragment.class);
        assertTrue(purchases, purchases.contains("500.00\nUser\nRAVI REPORTS\n9810000001\nPayment Type\nTRANSFER\nTxn Type\nCredit"));
        String payments = submit(home, hub, 5, MydownLinePaymentFragment.class);
        assertTrue(payments, payments.contains("100.00\nUser\nUDAY RETAIL\n9810000007\nPayment Type\nTRANSFER\nTxn Type\nDebit"));
        // The log records the command sent by recharge(), with its spaces encoded as '+'.
        assertTrue(App.portalLog().contains("message=Rr+AIRTEL+9876500002+100+1002"));
    }

    /**
     * Each statement tab must ask for a start date, then an end date, and find nothing for
     * yesterday.
     */
    @Test
    public void statementTabsAskForBothDatesAndFindNothingOnOtherDays() throws Exception {
        NavigationDrawerActivity home = App.login("9810000002", "1002");
        Fragment hub = open(home, R.string.statement, StatementFragment.class);
        Class<?>[] tabs = {DailyFragment.class, StatementsFragment.class, REchargesFragment.class,
                RefundListFragment.class, MyTopUpFragment.class, MydownLinePaymentFragment.class};
        // Each tab's no-result message, in the same order as tabs: the first two come from
        // resources, the rest are literal texts.
        String[] none = {home.getString(R.string.err_msg_common), home.getString(R.string.record_note),
                "No Data Found between Selected Dates..!", "Data Not Found", "Data Not Found", "Data Not Found"};
        for (int i = 0; i < tabs.length; i++) {
            home.getTabs1().getTabAt(i).select();
            View page = page(hub, tabs[i]).getView();
            page.findViewById(R.id.btn_submit).performClick();
            // Tab 0 takes its missing-date toasts from resources; the other tabs show literal
            // texts.
            assertEquals(i == 0 ? home.getString(R.string.stdt) : "Please select Start Date", ShadowToast.getTextOfLatestToast());
            pick(page.findViewById(R.id.et_startdate), 1);
            page.findViewById(R.id.btn_submit).performClick();
            assertEquals(i == 0 ? home.getString(R.string.enddt) : "Please select End Date", ShadowToast.getTextOfLatestToast());
            pick(page.findViewById(R.id.et_enddate), 1);
            // Clearing toasts means the wait can match only a toast from this submit, not an
            // identical one left by an earlier pass of the loop.
            ShadowToast.reset();
            page.findViewById(R.id.btn_submit).performClick();
            // A local copy, because the lambda needs an effectively final value and none[i]
            // depends on the loop variable.
            String expected = none[i];
            App.waitUntil("the empty message", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void reportsListCreditsAndDebits() throws Exception {
        NavigationDrawerActivity home = App.login("9810000003", "1003");
        Fragment hub = open(home, R.string.salereport, ReportsFragment.class);
        assertEquals(View.VISIBLE, home.getTabs().getVisibility());
        assertEquals(home.getString(R.string.salereport), home.getTextViewToolBarTitle().getText().toString());
        // The credit tab is shown first, without selecting it.
        String credits = rows(page(hub, CreditlistFragment.class).getView().findViewById(R.id.lazyListdd));
        assertTrue(credits, credits.contains("300.00\nUser\nROHAN SALES\n9810000003\nPayment Type\nTRANSFER\nTxn Type\nCredit"));
        assertTrue(credits, credits.contains("Remark\nBalance transfer from Ravi Reports(9810000001)\nParty\nRavi Reports\n9810000001"));
        home.getTabs().getTabAt(1).select();
        String debits = rows(page(hub, DebitlistFragment.class).getView().findViewById(R.id.lazyListdd));
        assertTrue(debits, debits.contains("50.00\nUser\nROHAN SALES\n9810000003\nPayment Type\nTRANSFER\nTxn Type\nDebit"));
        assertTrue(debits, debits.contains("Party\nUma Retail\n9810000006"));
        // The 300 credit must not leak into the debit list.
        assertFalse(debits, debits.contains("300.00"));
    }

    @Test
    public void todayReportCountsTheDaysRecharges() throws Exception {
        recharge("9810000003", "1003", "9876500003", 200);
        recharge("9810000003", "1003", "9876500013", 5000);
        NavigationDrawerActivity home = App.login("9810000003", "1003");
        Fragment hub = open(home, R.string.report, ReportstodayFragment.class);
        View tiles = page(hub, TodaylistFragment.class).getView();
        // The refund tile leaving its initial "0" is the sign the counts have arrived.
        App.waitUntil("the tiles", () -> !text(tiles, R.id.refund).equals("0"));
        assertEquals("1\n₹ 200.00", text(tiles, R.id.success));
        assertEquals("0\n₹ 0.00", text(tiles, R.id.pending));
        assertEquals("1\n₹ 5000.00", text(tiles, R.id.failed));
        // The refund tile counts both recharges: 2, and 200 + 5000 = 5200.
        assertEquals("2\n₹ 5200.00", text(tiles, R.id.refund));
    }

    @Test
    public void lastTransactionsShowCardsAndFileComplaints() throws Exception {
        String id = recharge("9810000004", "1004", "9876500004", 150).replaceAll(".*TxnId:(\\d+).*", "$1");
        recharge("9810000004", "1004", "9876500014", 5000);
        NavigationDrawerActivity home = App.login("9810000004", "1004");
        Fragment last = open(home, R.string.lasttxn, Last10transacationFragment.class);
        RecyclerView list = last.getView().findViewById(R.id.rv_Debit);
        // Waits until the adapter exists and holds exactly two cards.
        App.waitUntil("the cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Newest first: the failed recharge is card 0 and the paid one is card 1.
        View failed = card(list, 0);
        View paid = card(list, 1);
        assertTrue(App.texts(failed).startsWith("9876500014\nAIRTEL\n"));
        // A failed recharge hides its complaint button with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.btn_complaint).getVisibility());
        assertTrue(App.texts(paid).startsWith("9876500004\nAIRTEL\nTxn Id : \nOP" + id + "\n150.00\n"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btn_printrec).getVisibility());

        paid.findViewById(R.id.tv_seemore).performClick();
        // 1000.00 less the 150 recharge plus a 3.75 commission (2.5% of 150) gives 853.75.
        assertTrue(App.texts(paid), App.texts(paid).contains("See Less\nRecharge Id\n" + id + "\nOpening Bal\n1000.00\nClosing Bal\n853.75\n"));

        // The complaint dialog shows the hint and a prefilled command "complaint <number>".
        paid.findViewById(R.id.btn_complaint).performClick();
        assertTrue(App.dialogTexts().contains(home.getString(R.string.comphint) + "\ncomplaint 9876500004"));
        // The command the app sends carries the recharge id, the PIN and NA.
        confirm(id, "message=com+" + id + "+1004+NA");
        paid.findViewById(R.id.btn_complainStatus).performClick();
        // The status command is shown with the PIN masked as "****".
        assertTrue(App.dialogTexts().contains("comstatus 9876500004 ****"));
        // The trailing '&' ties the match to a request that ends after the PIN.
        String status = confirm(id, "message=comstatus+" + id + "+1004&");
        assertTrue(status, status.contains("Pending"));
    }

    @Test
    public void receiptIsWrittenAsPdfAndShared() throws Exception {
        String id = recharge("9810000008", "1008", "9876500024", 120).replaceAll(".*TxnId:(\\d+).*", "$1");
        NavigationDrawerActivity home = App.login("9810000008", "1008");
        Fragment last = open(home, R.string.lasttxn, Last10transacationFragment.class);
        RecyclerView list = last.getView().findViewById(R.id.rv_Debit);
        App.waitUntil("the card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        card(list, 0).findViewById(R.id.btn_printrec).performClick();

        Intent chooser;
        // Other activities may have been started first; they are skipped until the chooser.
        do {
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixdavia.payservice.recharge.provider", uri.getAuthority());
        // The shared URI's last segment names the file the app wrote under
        // SampleTopUp/ReceiptFolder in external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "SampleTopUp/ReceiptFolder/" + uri.getLastPathSegment());
        assertTrue(pdf.getName(), pdf.getName().startsWith("airtel9876500024_"));
        // PDFBox reads the text back; try-with-resources closes the document.
        try (PDDocument doc = PDDocument.load(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Transaction Receipt"));
            assertTrue(text, text.contains("Txn. Id : OP" + id));
            assertTrue(text, text.contains("Dealer Name : Reena Receipts"));
            assertTrue(text, text.contains("Ref. Id : " + id));
            assertTrue(text, text.contains("Amount : 120.00"));
            assertTrue(text, text.contains("Mobile No : 9876500024"));
            assertTrue(text, text.contains("Status : Success"));
            // The second "Mobile No" line carries the dealer's own number.
            assertTrue(text, text.contains("Mobile No : 9810000008"));
        }
    }

    @Test
    public void myCommissionListsTheRates() throws Exception {
        NavigationDrawerActivity home = App.login("9810000005", "1005");
        Fragment commission = open(home, R.string.commission, MyCommisionFragment.class);
        String rates = rows(commission.getView().findViewById(R.id.rv_Debit));
        // A rate row reads service, operator, the rate with a % sign, then 0.
        assertTrue(rates, rates.contains("mobile\nAIRTEL\n2.5 %\n0\n"));
    }

    @Test
    public void dateWiseCommissionFollowsTheArrowsAndThePicker() throws Exception {
        recharge("9810000005", "1005", "9876500005", 150);
        NavigationDrawerActivity home = App.login("9810000005", "1005");
        Fragment datewise = open(home, R.string.app_intro_two_title, DateWiseCommissionFragment.class);
        View v = datewise.getView();
        // The date field uses MM/dd/yyyy in the US locale, so today is formatted the same way to
        // compare.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(today, text(v, R.id.et_startdate));
        // 150 recharged today at 2.5% gives the 3.75 commission checked next.
        App.waitUntil("today's totals", () -> text(v, R.id.tv_totalrecharge1).equals("150.0"));
        assertEquals("3.75", text(v, R.id.tv_totalcommission1));
        String rows = rows(v.findViewById(R.id.rv_Debit));
        assertTrue(rows, rows.contains("AIRTEL\n150\n3.75\n0\n"));

        // The left arrow moves one day back; that day has no recharges, so the totals fall to 0.0
        // and the no-data toast shows.
        v.findViewById(R.id.iv_left).performClick();
        App.waitUntil("yesterday's totals", () -> text(v, R.id.tv_totalrecharge1).equals("0.0"));
        assertEquals("0.0", text(v, R.id.tv_totalcommission1));
        assertEquals(home.getString(R.string.err_msg_common), ShadowToast.getTextOfLatestToast());

        // Picking today in the date field reloads today's totals.
        pick(v.findViewById(R.id.et_startdate), 0);
        assertEquals(today, text(v, R.id.et_startdate));
        App.waitUntil("today's totals again", () -> text(v, R.id.tv_totalrecharge1).equals("150.0"));
        assertEquals("3.75", text(v, R.id.tv_totalcommission1));
    }

    @Test
    public void aSearchThatFindsNothingLeavesNoRowsOfTheLastOne() throws Exception {
        recharge("9810000001", "1001", "9876500009", 100);
        recharge("9810000001", "1001", "9876500019", 90000);
        NavigationDrawerActivity home = App.login("9810000001", "1001");
        Fragment hub = open(home, R.string.statement, StatementFragment.class);
        // Tabs 0 to 3 are checked with this dealer, whose two recharges today fill them.
        findNothingTheDayBefore(home, hub, 0, DailyFragment.class, home.getString(R.string.err_msg_common));
        findNothingTheDayBefore(home, hub, 1, StatementsFragment.class, home.getString(R.string.record_note));
        findNothingTheDayBefore(home, hub, 2, REchargesFragment.class, "No Data Found between Selected Dates..!");
        findNothingTheDayBefore(home, hub, 3, RefundListFragment.class, "Data Not Found");
        // Tab 4 is checked after a fresh login as a second dealer, with a new hub.
        home = App.login("9810000003", "1003");
        hub = open(home, R.string.statement, StatementFragment.class);
        findNothingTheDayBefore(home, hub, 4, MyTopUpFragment.class, "Data Not Found");
    }

    /** Lists today's rows on a statement tab, then searches the day before and finds the list empty. */
    private static void findNothingTheDayBefore(NavigationDrawerActivity home, Fragment hub, int tab, Class<?> type,
                                                String none) throws Exception {
        // Filling the list with today's rows first means the empty count below shows those rows
        // were cleared.
        submit(home, hub, tab, type);
        View page = page(hub, type).getView();
        pick(page.findViewById(R.id.et_startdate), 1);
        pick(page.findViewById(R.id.et_enddate), 1);
        ShadowToast.reset();
        page.findViewById(R.id.btn_submit).performClick();
        App.waitUntil("the empty message", () -> none.equals(ShadowToast.getTextOfLatestToast()));
        // Both the toast and a zero row count are required, so stale rows from the earlier search
        // fail the test.
        assertEquals(type.getSimpleName(), 0, ((ListView) page.findViewById(R.id.lazyList)).getCount());
    }

    @Test
    public void dateWiseTotalsAreNotAddedAgainWhenTheScreenComesBack() throws Exception {
        recharge("9810000001", "1001", "9876500029", 200);
        NavigationDrawerActivity home = App.login("9810000001", "1001");
        View v = open(home, R.string.app_intro_two_title, DateWiseCommissionFragment.class).getView();
        // Waits for any non-empty total.
        App.waitUntil("today's totals", () -> !text(v, R.id.tv_totalrecharge1).isEmpty());
        String total = text(v, R.id.tv_totalrecharge1);
        assertFalse(total, total.equals("0.0"));
        // Going home and popping back rebuilds the fragment's view, which loads the totals again.
        home.openHomePage();
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().popBackStackImmediate();
        View again = App.fragment(home).getView();
        // The reload shows a progress dialog; once it hides, the reply has been handled.
        Dialog wait = ShadowDialog.getLatestDialog();
        App.waitUntil("the reload", () -> !wait.isShowing());
        // An unchanged total shows that the totals are replaced on reload, not added to.
        assertEquals(total, text(again, R.id.tv_totalrecharge1));
    }

    @Test
    public void leavingAScreenBeforeItsReplyCrashesNothing() throws Exception {
        NavigationDrawerActivity home = App.login("9810000001", "1001");
        // Three screens opened through the activity's own methods, each left while its request is
        // pending.
        for (Runnable tap : new Runnable[]{home::openLast25Page, home::openMyCommision, home::openMyCommisionDatewise}) {
            tap.run();
            home.getSupportFragmentManager().executePendingTransactions();
            leaveBeforeTheReply(home);
        }
        Class<?>[] tabs = {DailyFragment.class, StatementsFragment.class, REchargesFragment.class,
                RefundListFragment.class, MyTopUpFragment.class};
        // Then each statement tab in turn, submitting yesterday's dates and leaving at once.
        for (int i = 0; i < tabs.length; i++) {
            Fragment hub = open(home, R.string.statement, StatementFragment.class);
            home.getTabs1().getTabAt(i).select();
            View page = page(hub, tabs[i]).getView();
            pick(page.findViewById(R.id.et_startdate), 1);
            pick(page.findViewById(R.id.et_enddate), 1);
            page.findViewById(R.id.btn_submit).performClick();
            leaveBeforeTheReply(home);
        }
    }

    /** Pops the screen whose request is under way, then lets the reply arrive. */
    private static void leaveBeforeTheReply(NavigationDrawerActivity home) throws Exception {
        // The latest dialog is the progress dialog of the pending request, so it must still be
        // showing.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        home.getSupportFragmentManager().popBackStackImmediate();
        // The wait lets the reply arrive after the fragment has been popped; the test fails only
        // if something throws.
        App.waitUntil("the reply", () -> !wait.isShowing());
    }

    /** Pays a recharge on the stand-in with the command the app sends; returns its reply. */
    static String recharge(String mobile, String pin, String number, int amount) throws Exception {
        // The command reads "Rr <operator> <number> <amount> <pin>", with '+' for spaces; the call
        // blocks and returns the reply text.
        return CustomHttpClient.executeHttpGet("https://recharge-api.example/ReCharge/APIs.aspx?Mob=" + mobile
                + "&message=Rr+AIRTEL+" + number + "+" + amount + "+" + pin + "&source=ANDROID");
    }

    /** Taps a home grid item and waits for the screen it opens. */
    static Fragment open(NavigationDrawerActivity home, int title, Class<?> type) throws Exception {
        App.grid(home, title);
        // Requiring both type and resumed state means the fragment's view exists and its start-up
        // has run.
        App.waitUntil(type.getSimpleName(), () -> type.isInstance(App.fragment(home)) && App.fragment(home).isResumed());
        return App.fragment(home);
    }

    /** The page of a tabbed screen, once its view is made. */
    static Fragment page(Fragment hub, Class<?> type) throws Exception {
        // A one-element array lets the lambda store the match.
        Fragment[] found = new Fragment[1];
        App.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : hub.getChildFragmentManager().getFragments()) {
                // Only fragments whose view has been made count; if several match, the last one
                // wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens a statement tab, picks today as start and end, submits, returns the rows. */
    static String submit(NavigationDrawerActivity home, Fragment hub, int tab, Class<?> type) throws Exception {
        home.getTabs1().getTabAt(tab).select();
        View page = page(hub, type).getView();
        // Zero days ago is today, for both start and end.
        pick(page.findViewById(R.id.et_startdate), 0);
        pick(page.findViewById(R.id.et_enddate), 0);
        page.findViewById(R.id.btn_submit).performClick();
        return rows(page.findViewById(R.id.lazyList));
    }

    /** Taps a date field and sets a day some days ago in the picker it opens. */
    static void pick(View field, int daysAgo) {
        field.performClick();
        // The cast assumes the tap opened a DatePickerDialog as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so one day before the 1st of a month gives the
        // last day of the month before.
        c.add(Calendar.DATE, -daysAgo);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the app's listener; idling runs the work that
        // follows.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every row of a list once it has rows, a line of dashes between rows. */
    static String rows(ListView list) throws Exception {
        // The wait needs at least one row, so an empty result would time out here; empty results
        // are checked through toasts instead.
        App.waitUntil("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's text is followed by a "--" line.
            b.append(App.texts(list.getAdapter().getView(i, null, list))).append("--\n");
        }
        return b.toString();
    }

    /** The card at a position of the laid out list. */
    static View card(RecyclerView list, int position) {
        // A RecyclerView binds holders only during layout; measuring and laying it out at 1080 by
        // 4000 lets findViewHolderForAdapterPosition return the bound card.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Confirms the open dialog and returns the server's reply to the command it sent, once the Info dialog shows it. */
    static String confirm(String id, String request) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the reply.
        String[] reply = new String[1];
        App.waitUntil("the reply", () -> {
            for (String line : App.portalLog().split("\n")) {
                if (line.contains(request)) {
                    // Log lines have the form "<request> -> <reply>"; skipping the four characters
                    // of the arrow leaves the reply, and the last matching line wins.
                    reply[0] = line.substring(line.indexOf(" -> ") + 4);
                }
            }
            // The wait ends only once the dialog shows that same reply, not merely once the server
            // has answered.
            return reply[0] != null && App.dialogTexts().contains(reply[0]);
        });
        // The reply must name the recharge id it concerns.
        assertTrue(reply[0], reply[0].contains(id));
        return reply[0];
    }
}
