/*
 * Robolectric tests that drive NavigationDrawerActivity through downline balance transfer and
 * revert, complaint filing, status and listing, search by number, offers and the bank list,
 * checking each against what the server reports. Each test logs in with App.login, drives the page
 * through the App helpers and this class's click, confirm and reply helpers, then asserts on
 * toasts, dialogs and adapter rows. Balances are read over HTTP before and after each action. The
 * server keeps every successful transfer, so assertions compare changes in balance rather than
 * fixed amounts. Robolectric's list of shown dialogs and its latest toast are shared by all the
 * helpers.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.adapter.SearchMobileAdapter;
import com.ixdavia.payservice.recharge.fragments.BankFragment;
import com.ixdavia.payservice.recharge.fragments.HomeFragment;
import com.ixdavia.payservice.recharge.fragments.InformationFragment;
import com.ixdavia.payservice.recharge.fragments.OfferFragment;
import com.ixdavia.payservice.recharge.fragments.PayRevertFragment;
import com.ixdavia.payservice.recharge.fragments.PayTransferFragment;
import com.ixdavia.payservice.recharge.fragments.SearchNumberFragment;
import com.ixdavia.payservice.recharge.fragments.TransferFragment;
import com.ixdavia.payservice.recharge.model.SearchNumberModel;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Balance transfer and revert to the downline, complaints, search by number, offers and the bank page,
 * against the stand-in's own small downline (stubs/portal/data/downline.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    @Test
    public void paymentListFiltersChildrenAndTransfersToOne() throws Exception {
        // App.login returns the activity already signed in as the parent account whose downline
        // this test lists.
        NavigationDrawerActivity a = App.login("9100000001", "7101");
        // Both balances are read before any UI action, so the later checks can be made relative to
        // them.
        double sender = balance("9100000001", "7101");
        double child = balance("9100000002", "7102");
        App.grid(a, R.string.payment);
        assertTrue(App.fragment(a) instanceof TransferFragment);
        ListView list = a.findViewById(R.id.ListView01);
        // The child list loads asynchronously, so the test polls until the adapter exists and
        // holds both children.
        App.waitUntil("the child list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The filter text is lowercase but the expected row shows a capitalised name, so a passing
        // test shows the filter ignores case.
        App.type(a, R.id.edtsearchchild, "kiran");
        App.waitUntil("the filtered list", () -> list.getAdapter().getCount() == 1);
        // getView with a null convertView builds a new row from the adapter, whatever is currently
        // on screen.
        View row = list.getAdapter().getView(0, null, list);
        // money() gives two decimals, so a balance of 1234.5 must appear as "1234.50".
        assertEquals("Kiran Kumar 9100000002 " + money(child), t(row, R.id.tv_username1) + " " + t(row, R.id.tv_number1) + " " + t(row, R.id.tv_balance1));
        App.type(a, R.id.edtsearchchild, "");
        App.waitUntil("the full list again", () -> list.getAdapter().getCount() == 2);
        // Both child numbers begin with these nine digits, so a partial number keeps both rows.
        App.type(a, R.id.edtsearchchild, "910000000");
        App.waitUntil("both children match a part of their numbers", () -> list.getAdapter().getCount() == 2);

        // The row was built while only one child matched, so its button opens the form for that
        // child.
        click(row.findViewById(R.id.btn_transfer));
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("9100000002", text(form, R.id.et_mobile));
        // The amount field is prefilled with the child's balance cut to whole units, so 250.75 is
        // expected as "250".
        assertEquals(String.valueOf((long) child), text(form, R.id.et_amount));
        ((EditText) form.findViewById(R.id.et_amount)).setText("100");
        click(form.findViewById(R.id.btn_paymenttransfer));
        // confirm() matches by containment, so only this part of the dialog text needs to be
        // given.
        confirm("TFR 9100000002 100 ****");
        reply("Transfer Successful. Rs.100.00 to 9100000002 (Kiran Kumar)");
        // The 0.001 tolerance absorbs floating-point error in the parsed balances.
        assertEquals(sender - 100, balance("9100000001", "7101"), 0.001);
        assertEquals(child + 100, balance("9100000002", "7102"), 0.001);

        // the list request fails (no network): no crash, the empty-list notice shows
        a.onBackPressed();
        // The payment tile is on the home grid, so the test waits until home is back and resumed
        // before tapping it again.
        App.waitUntil("home", () -> App.fragment(a) instanceof HomeFragment && App.fragment(a).isResumed());
        // Offline mode is switched off in the finally block, so later tests get the network back
        // even if the wait fails.
        BillsTest.offline(true);
        try {
            App.grid(a, R.string.payment);
            App.waitUntil("the notice", () -> "Data Not Found".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BillsTest.offline(false);
        }
    }

    @Test
    public void paymentTransferSendsToTheTypedMobile() throws Exception {
        NavigationDrawerActivity a = App.login("9100000005", "7105");
        double sender = balance("9100000005", "7105");
        double child = balance("9100000006", "7106");
        App.grid(a, R.string.paymenttfr);
        assertTrue(App.fragment(a) instanceof PayTransferFragment);
        App.type(a, R.id.et_mobile, "9100000006");
        App.type(a, R.id.et_amount, "50");
        click(a.findViewById(R.id.btn_paymenttransfer));
        confirm("TFR 9100000006 50 ****");
        reply("Transfer Successful. Rs.50.00 to 9100000006 (Gita Stores)");
        // A successful transfer clears the mobile field, ready for the next entry.
        assertEquals("", ((EditText) a.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals(sender - 50, balance("9100000005", "7105"), 0.001);
        assertEquals(child + 50, balance("9100000006", "7106"), 0.001);
    }

    @Test
    public void paymentRevertFromTheDrawerTakesBalanceBack() throws Exception {
        NavigationDrawerActivity a = App.login("9100000005", "7105");
        double parent = balance("9100000005", "7105");
        double child = balance("9100000006", "7106");
        drawer(a, R.id.nav_payrevert);
        assertTrue(App.fragment(a) instanceof PayRevertFragment);
        // The revert page sets its own toolbar title, which is checked so that reaching it from
        // the drawer is confirmed.
        assertEquals(a.getString(R.string.payrvrt), ((TextView) a.findViewById(R.id.textViewToolBarTitle)).getText().toString());
        App.type(a, R.id.et_mobile, "9100000006");
        App.type(a, R.id.et_amount, "30");
        click(a.findViewById(R.id.btn_paymenttransfer));
        // A revert is confirmed with the RET prefix, where a transfer uses TFR.
        confirm("RET 9100000006 30 ****");
        reply("Revert Successful. Rs.30.00 from 9100000006 (Gita Stores)");
        // A revert moves the amount the other way: the parent gains it and the child loses it.
        assertEquals(parent + 30, balance("9100000005", "7105"), 0.001);
        assertEquals(child - 30, balance("9100000006", "7106"), 0.001);
    }

    @Test
    public void transferAndRevertKeepToTheDownlineAndTheBalance() throws Exception {
        NavigationDrawerActivity a = App.login("9100000005", "7105");
        double own = balance("9100000005", "7105");
        App.grid(a, R.string.paymenttfr);
        // A nine-digit number is refused by the app itself with a toast, before any request is
        // made.
        App.type(a, R.id.et_mobile, "910000000");
        App.type(a, R.id.et_amount, "10");
        click(a.findViewById(R.id.btn_paymenttransfer));
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.et_mobile, "9100000006");
        // An empty amount is refused the same way, with its own toast.
        App.type(a, R.id.et_amount, "");
        click(a.findViewById(R.id.btn_paymenttransfer));
        assertEquals("Invalid Amount.", ShadowToast.getTextOfLatestToast());

        // This number exists but is not a child of the signed-in account, so the server refuses
        // the transfer.
        transfer(a, "9100000007", "10");
        reply("Transfer Failed: 9100000007 is not in your downline");
        // The amount is far above the sender's balance, so this transfer fails on balance.
        transfer(a, "9100000006", "99999999");
        reply("Transfer Failed: Insufficient Balance of 9100000005");

        // The revert page uses the same field and button ids, so the transfer helper fills it as
        // well.
        drawer(a, R.id.nav_payrevert);
        double child = balance("9100000006", "7106");
        // One more than the child's whole balance, e.g. 250.75 gives 251, so the revert cannot be
        // covered.
        transfer(a, "9100000006", String.valueOf((long) child + 1));
        reply("Revert Failed: Insufficient Balance of 9100000006");
        transfer(a, "9000000004", "1");
        reply("Revert Failed: 9000000004 is not in your downline");
        // All four refused requests must leave both balances exactly as they were.
        assertEquals(own, balance("9100000005", "7105"), 0.001);
        assertEquals(child, balance("9100000006", "7106"), 0.001);
    }

    @Test
    public void complaintIsFiledCheckedAndListed() throws Exception {
        // A real recharge is made over HTTP first, so the complaint has a recharge id the server
        // knows.
        String rechargeId = recharge("9100000003", "7103", "9812300001", "10");
        NavigationDrawerActivity a = App.login("9100000003", "7103");
        App.grid(a, R.string.information);
        assertTrue(App.fragment(a) instanceof InformationFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabs).getVisibility());
        // The complaint form sits in a pager page that is created after the fragment, so the test
        // waits for its field.
        App.waitUntil("the complaint form", () -> a.findViewById(R.id.edit_recharge) != null);

        App.type(a, R.id.edit_recharge, rechargeId);
        App.type(a, R.id.edit_remarks, "talktime not credited");
        click(a.findViewById(R.id.button_complaint));
        confirm("com " + rechargeId + " **** talktime not credited");
        // reply() returns every text in the dialog; find() then takes the digits after "Complaint
        // Id: ".
        String filed = reply("Complaint registered. Complaint Id: ");
        String complaintId = find("Complaint Id: (\\d+)", filed);

        ViewPager pager = a.findViewById(R.id.pager);
        // Page 1 of the pager holds the complaint status form.
        pager.setCurrentItem(1);
        App.waitUntil("the status form", () -> a.findViewById(R.id.edit_complaint) != null);
        App.type(a, R.id.edit_complaint, complaintId);
        click(a.findViewById(R.id.button_complaintok));
        confirm("comstatus " + complaintId + " ****");
        reply("Complaint Id: " + complaintId + " Recharge Id: " + rechargeId + " Status: Pending");

        // Page 2 holds the list of this account's complaints.
        pager.setCurrentItem(2);
        ListView list = a.findViewById(R.id.ListView01);
        App.waitUntil("the complaint list", () -> list != null && list.getAdapter() != null);
        String rows = rows(list);
        // The new complaint has no resolve remark, so its last column is "-" in the rows() format.
        assertTrue(rows, rows.contains(" :" + complaintId + " " + rechargeId + " PENDING talktime not credited -\n"));
        // A solved complaint the server already holds must appear with its resolve remark visible.
        assertTrue(rows, rows.contains(" :4001 987 SOLVED Talktime not received Operator credited the talktime\n"));
    }

    @Test
    public void complaintFormsCheckTheirFieldsAndTheRecharge() throws Exception {
        String rechargeId = recharge("9100000003", "7103", "9812300003", "10");
        NavigationDrawerActivity a = App.login("9100000003", "7103");
        drawer(a, R.id.nav_info);
        App.waitUntil("the complaint form", () -> a.findViewById(R.id.edit_recharge) != null);
        // With the recharge id empty, the first check fails and its toast shows.
        click(a.findViewById(R.id.button_complaint));
        assertEquals(a.getString(R.string.errorrechid), ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.edit_recharge, rechargeId);
        // With the id given but the remarks still empty, the second check's toast shows instead.
        click(a.findViewById(R.id.button_complaint));
        assertEquals(a.getString(R.string.accrejnote), ShadowToast.getTextOfLatestToast());

        complain(a, rechargeId);
        reply("Complaint registered.");
        // Filing a second complaint for the same recharge is refused by the server.
        complain(a, rechargeId);
        reply("Complaint already registered.");
        // An id the server has no recharge for is refused too.
        complain(a, "1");
        reply("Complaint Failed: no recharge 1");

        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        App.waitUntil("the status form", () -> a.findViewById(R.id.edit_complaint) != null);
        // An empty complaint id is caught by the app before any dialog.
        click(a.findViewById(R.id.button_complaintok));
        assertEquals(a.getString(R.string.comid), ShadowToast.getTextOfLatestToast());
        App.type(a, R.id.edit_complaint, "77");
        click(a.findViewById(R.id.button_complaintok));
        // Giving an id brings up a confirmation dialog, which is cancelled here with its negative
        // button.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling must not leave a progress dialog running, since no request was sent.
        App.waitUntil("no progress dialog left after the cancel", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        // The same id is sent again after the cancel, to show the form still works.
        App.type(a, R.id.edit_complaint, "77");
        click(a.findViewById(R.id.button_complaintok));
        confirm("comstatus 77 ****");
        reply("No complaint found for 77");
    }

    @Test
    public void complaintRemarksReachTheServerWithAmpersandAndPlus() throws Exception {
        String rechargeId = recharge("9100000003", "7103", "9812300005", "10");
        NavigationDrawerActivity a = App.login("9100000003", "7103");
        drawer(a, R.id.nav_info);
        App.waitUntil("the complaint form", () -> a.findViewById(R.id.edit_recharge) != null);
        App.type(a, R.id.edit_recharge, rechargeId);
        // Ampersand and plus have special meanings in form-encoded data; the list check shows they
        // reach the server unchanged.
        App.type(a, R.id.edit_remarks, "no talktime & data + sms");
        click(a.findViewById(R.id.button_complaint));
        confirm("com " + rechargeId + " **** no talktime & data + sms");
        String complaintId = find("Complaint Id: (\\d+)", reply("Complaint registered."));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        ListView list = a.findViewById(R.id.ListView01);
        App.waitUntil("the complaint list", () -> list != null && list.getAdapter() != null);
        String rows = rows(list);
        assertTrue(rows, rows.contains(" :" + complaintId + " " + rechargeId + " PENDING no talktime & data + sms -\n"));
    }

    @Test
    public void complaintPagesLeftBeforeTheirRepliesDoNotCrash() throws Exception {
        String rechargeId = recharge("9100000003", "7103", "9812300006", "10");
        NavigationDrawerActivity a = App.login("9100000003", "7103");
        drawer(a, R.id.nav_info);
        App.waitUntil("the complaint form", () -> a.findViewById(R.id.edit_recharge) != null);
        App.type(a, R.id.edit_recharge, rechargeId);
        App.type(a, R.id.edit_remarks, "no talktime");
        click(a.findViewById(R.id.button_complaint));
        confirm("com " + rechargeId + " **** no talktime");
        // runOneTask runs only the posted OK handler, so the request is in flight but its reply
        // has not been handled yet.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the OK button sends the request
        // The page is left while the request is still pending.
        a.getSupportFragmentManager().popBackStackImmediate();
        // Once no progress dialog remains, the reply has been handled; a crash in that handling
        // would fail the test.
        App.waitUntil("the complaint reply after leaving", DownlineTest::noProgress);

        drawer(a, R.id.nav_info);
        App.waitUntil("the complaint form", () -> a.findViewById(R.id.edit_recharge) != null);
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // With page 1 current, ViewPager's default offscreen limit of one also creates page 2,
        // whose list then makes its own request.
        assertTrue("the complaint list page asks for its list", a.findViewById(R.id.ListView01) != null);
        a.getSupportFragmentManager().popBackStackImmediate();
        App.waitUntil("the complaint list reply after leaving", DownlineTest::noProgress);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchByNumberListsRechargesWithComplaintAndStatus() throws Exception {
        String rechargeId = recharge("9100000003", "7103", "9812300002", "10");
        NavigationDrawerActivity a = App.login("9100000003", "7103");
        App.grid(a, R.string.searchrech);
        assertTrue(App.fragment(a) instanceof SearchNumberFragment);
        View row = search(a, "9812300002");
        // Service name and a two-decimal amount come from the search row.
        assertEquals("9812300002 AIRTEL 10.00", t(row, R.id.tv_mobilenum) + " " + t(row, R.id.tv_servicename) + " " + t(row, R.id.tv_amount));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_complaint).getVisibility());
        // The extra details stay hidden until the see-more text is tapped.
        assertEquals(View.GONE, row.findViewById(R.id.rltv_seemore).getVisibility());
        click(row.findViewById(R.id.tv_seemore));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rltv_seemore).getVisibility());
        assertEquals(rechargeId, t(row, R.id.tv_id1));
        RecyclerView rv = a.findViewById(R.id.rv_Debit);
        // The private debitList field is reached by reflection so the first row's date can be
        // overwritten with a known value.
        java.lang.reflect.Field rows = SearchMobileAdapter.class.getDeclaredField("debitList");
        rows.setAccessible(true);
        java.util.Calendar afternoon = java.util.Calendar.getInstance();
        afternoon.set(2024, java.util.Calendar.MAY, 1, 15, 30, 0);
        ((java.util.List<SearchNumberModel>) rows.get(rv.getAdapter())).get(0)
                .setCreatedDate("/Date(" + afternoon.getTimeInMillis() / 1000 * 1000 + ")/");
        // row() binds a new view from the edited model; the earlier row view still shows the old
        // binding.
        assertEquals("01/05/2024 15:30:00", t(row(rv, 0), R.id.date1));

        click(row.findViewById(R.id.btn_complaint));
        // The complaint button asks with the app's hint text followed by the recharged number.
        confirm(a.getString(R.string.comphint) + "\ncomplaint 9812300002");
        reply("Complaint registered. Complaint Id: ");
        click(row.findViewById(R.id.btn_complainStatus));
        // The status button sends the recharged number rather than a complaint id.
        confirm("comstatus 9812300002 ****");
        reply("Recharge Id: " + rechargeId + " Status: Pending");
    }

    @Test
    public void searchShowsFailuresWithoutComplaintAndRefreshesWithoutDoubling() throws Exception {
        // Two recharges of the same number; the second, larger one is expected to show as failed.
        recharge("9100000007", "7107", "9812300004", "10");
        recharge("9100000007", "7107", "9812300004", "500");
        NavigationDrawerActivity a = App.login("9100000007", "7107");
        App.grid(a, R.string.searchrech);
        // Refreshing before any search finds nothing to reload and shows the no-data toast.
        refresh(a);
        App.waitUntil("a refresh before any search", () -> "Data Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // An empty number is refused locally.
        click(a.findViewById(R.id.button_complaintok));
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        // A number with no recharges gives the no-data toast from the server's reply.
        App.type(a, R.id.edit_complaint, "9812399999");
        click(a.findViewById(R.id.button_complaintok));
        App.waitUntil("no rows", () -> "Data Not Found".equals(ShadowToast.getTextOfLatestToast()));

        search(a, "9812300004");
        RecyclerView rv = a.findViewById(R.id.rv_Debit);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.btn_complaint).getVisibility());
        View failed = row(rv, 1);
        assertEquals("500.00", t(failed, R.id.tv_amount));
        // A failed recharge hides its complaint button but keeps its layout space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.btn_complaint).getVisibility());
        // Refreshing replaces the adapter, so the old one is kept to notice the change.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        refresh(a);
        App.waitUntil("the reloaded rows", () -> rv.getAdapter() != before);
        // Still two rows after the refresh, so reloaded rows replace the old ones rather than
        // being added to them.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void offersFromTheDrawerShowDetailsWithImageAndBook() throws Exception {
        NavigationDrawerActivity a = App.login("9100000002", "7102");
        drawer(a, R.id.nav_offer);
        assertTrue(App.fragment(a) instanceof OfferFragment);
        RecyclerView rv = a.findViewById(R.id.rv_offer);
        App.waitUntil("the offers", () -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View tv = row(rv, 0);
        // Offer rows reuse the search row ids for name, description and price.
        assertEquals("Smart TV 32 inch|HD ready LED TV with two years warranty|₹ 12500",
                t(tv, R.id.tv_mobilenum) + "|" + t(tv, R.id.tv_servicename) + "|" + t(tv, R.id.tv_seemore));
        View kit = row(rv, 1);

        // The second offer's button opens a details dialog.
        click(kit.findViewById(R.id.btnweb));
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("SIM starter kit|Prepaid SIM cards for your shop, pack of ten|₹ 250",
                text(details, R.id.textname22) + "|" + text(details, R.id.textdisc22) + "|" + text(details, R.id.textprice22));
        android.widget.ImageView image = details.findViewById(R.id.imageitem22);
        // Waiting for a bitmap 320 pixels wide shows the downloaded image has been set, not some
        // other drawable.
        App.waitUntil("the offer image from the server (320 wide)", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);
        // The server log confirms the image was fetched over HTTP.
        assertTrue(App.portalLog().contains("GET /Recharge/offerimages/simkit.png -> bytes"));

        click(details.findViewById(R.id.btnbook22));
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("SIM starter kit", text(order, R.id.txtHeader));
        // The order dialog shows the offer's minimum quantity, here 4.
        assertEquals(a.getString(R.string.minquantitiy) + " : 4", text(order, R.id.textqtymin));
        // The total starts at price times minimum quantity: 250 × 4 = 1000.0.
        assertEquals("₹ 1000.0", text(order, R.id.txtTotalPrice));
        ((EditText) order.findViewById(R.id.edtQty)).setText("3");
        click(order.findViewById(R.id.btnBookOrder));
        assertEquals(a.getString(R.string.minquantitiyhint), ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.edtQty)).setText("6");
        // The total follows the typed quantity: 250 × 6 = 1500.0.
        assertEquals("₹ 1500.0", text(order, R.id.txtTotalPrice));
        click(order.findViewById(R.id.btnBookOrder));
        String shown = reply("Booking received.");
        assertTrue(shown, shown.contains("SIM starter kit x 6 Rs.1500.00 Booking Id:"));
        String id = find("Booking Id:(\\d+)", shown);
        // The server log must show the same booking id that the reply dialog showed.
        assertTrue(App.portalLog().contains("POST /ReCharge/AndroidApi.asmx -> Booking received. SIM starter kit x 6 Rs.1500.00 Booking Id:" + id));
    }

    @Test
    public void offersShowTheServersMessageWhenItRefuses() throws Exception {
        NavigationDrawerActivity a = App.login("9100000002", "7102");
        // The stored PIN is replaced with one the account does not have, so the offer request is
        // refused.
        android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit().putString("upinpref", "0000").commit();
        drawer(a, R.id.nav_offer);
        App.waitUntil("the server's message", () -> "Invalid Mobile or PIN".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the server's message is shown and no adapter is set.
        assertEquals(null, ((RecyclerView) a.findViewById(R.id.rv_offer)).getAdapter());
    }

    @Test
    public void bankPageListsTheBanksTheServerSends() throws Exception {
        NavigationDrawerActivity a = App.login("9100000002", "7102");
        App.grid(a, R.string.bank);
        assertTrue(App.fragment(a) instanceof BankFragment);
        assertEquals(a.getString(R.string.bank), ((TextView) a.findViewById(R.id.textViewToolBarTitle)).getText().toString());
        ListView list = a.findViewById(R.id.lvbanklist);
        App.waitUntil("the banks", () -> list.getAdapter() != null);
        // The bank list is fetched straight from the server so the page can be compared with
        // exactly what was sent.
        JSONArray sent = new JSONArray(new JSONObject(CustomHttpClient.executeHttpGet(
                "https://payservice.example/ReCharge/CBRMoneytransfer.asmx/Banklist?MobileNo=9100000002&PinNo=7102")).getString("data"));
        assertTrue(sent.length() > 0);
        assertEquals(sent.length(), list.getAdapter().getCount());
        // Each row is a single TextView whose text must equal bank_name at the same index.
        for (int i = 0; i < sent.length(); i++) {
            assertEquals(sent.getJSONObject(i).getString("bank_name"), ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
    }

    // ---- helpers of this class

    /** The balance the stand-in holds for an account (what the home screen shows). */
    static double balance(String mobile, String pin) throws Exception {
        // PIN and mobile go in the query; the reply's Data.Balance string is parsed, and a missing
        // key throws.
        String body = CustomHttpClient.executeHttpGet("https://payapi.example/ReCharge/AndroidApi.asmx/Balance?MobileNo="
                + mobile + "&PinNo=" + pin);
        return Double.parseDouble(new JSONObject(body).getJSONObject("Data").getString("Balance"));
    }

    /** Sends a prepaid recharge as the app does; returns its recharge id. */
    static String recharge(String mobile, String pin, String number, String amount) throws Exception {
        // The plus signs in the message decode as spaces, separating the operator, number, amount
        // and PIN.
        String reply = CustomHttpClient.executeHttpGet("https://recharge-api.example/ReCharge/APIs.aspx?Mob=" + mobile
                + "&message=Rr+AIRTEL+" + number + "+" + amount + "+" + pin + "&source=ANDROID");
        return find("TxnId:(\\d+)", reply);
    }

    /**
     * Returns group 1 of the first match; a failed match reports the whole input as the assertion
     * message.
     */
    static String find(String regex, String in) {
        Matcher m = Pattern.compile(regex).matcher(in);
        assertTrue(in, m.find());
        return m.group(1);
    }

    /**
     * Locale.ROOT keeps the decimal point a dot under any default locale, so 1500 gives "1500.00".
     */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /**
     * The view found by id must be a TextView, or the cast fails.
     */
    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Taps a view as the user does: after the main looper has run (butterknife ignores a second tap
     * until a posted runnable enables clicks again).
     */
    static void click(View v) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Taps a drawer item as the user does. */
    static void drawer(NavigationDrawerActivity a, int id) throws Exception {
        // The current fragment is kept so the wait can tell when the drawer has replaced it.
        android.support.v4.app.Fragment before = App.fragment(a);
        // performIdentifierAction runs the navigation menu's selection handling as a tap on that
        // item would.
        a.getNavView().getMenu().performIdentifierAction(id, 0);
        App.waitUntil("the page of the drawer item", () -> App.fragment(a) != before && App.fragment(a).isResumed());
    }

    /** The newest dialog showing that contains the text, or null (the home page's update notice may pop up any time). */
    static Dialog showing(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end of the list, so the newest matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // Dismissed dialogs stay in the shown list, so isShowing filters them out.
            if (d.isShowing() && App.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Checks the confirmation the app shows and presses its positive button. */
    static void confirm(String message) {
        Dialog d = showing(message);
        assertTrue("no dialog with " + message + "; latest: " + App.dialogTexts(), d != null);
        // Support and framework AlertDialogs share no type that has getButton, so each is cast on
        // its own.
        if (d instanceof android.support.v7.app.AlertDialog) {
            click(((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        } else {
            click(((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    /** Waits for the server's reply dialog that contains the text; returns the dialog's texts and closes it. */
    static String reply(String contains) throws Exception {
        // The wait only polls; the dialog is looked up again afterwards to read it.
        App.waitUntil("a reply with " + contains, () -> showing(contains) != null);
        Dialog d = showing(contains);
        String shown = App.texts(d.getWindow().getDecorView());
        // Dismissing it keeps a later showing() call from finding this same reply.
        d.dismiss();
        return shown;
    }

    /** Fills the payment transfer or revert form and confirms it. */
    static void transfer(NavigationDrawerActivity a, String mobile, String amount) {
        App.type(a, R.id.et_mobile, mobile);
        App.type(a, R.id.et_amount, amount);
        click(a.findViewById(R.id.btn_paymenttransfer));
        // Starting the text with a space lets the same check match both the TFR and RET
        // confirmations.
        confirm(" " + mobile + " " + amount + " ****");
    }

    static void complain(NavigationDrawerActivity a, String rechargeId) {
        App.type(a, R.id.edit_recharge, rechargeId);
        App.type(a, R.id.edit_remarks, "no talktime");
        click(a.findViewById(R.id.button_complaint));
        // The remarks text is not part of this match, only the id.
        confirm("com " + rechargeId + " ****");
    }

    /** Searches a number and returns the first row shown. */
    static View search(NavigationDrawerActivity a, String number) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_Debit);
        // A search replaces the adapter, so comparing against the old one tells when the rows have
        // arrived.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        App.type(a, R.id.edit_complaint, number);
        click(a.findViewById(R.id.button_complaintok));
        App.waitUntil("the search rows", () -> rv.getAdapter() != before);
        return row(rv, 0);
    }

    /** Row i of a RecyclerView as its adapter makes and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Each call creates and binds a new, detached holder for position i, so it reflects the
        // model as it is now.
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The complaint rows: id, recharge id, status, complaint remark and resolve remark ("-" when hidden), one a line. */
    static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            b.append(t(r, R.id.tv_username)).append(' ').append(t(r, R.id.tv_firstname)).append(' ').append(t(r, R.id.tv_last))
                    .append(' ').append(t(r, R.id.tv_mobile)).append(' ')
                    .append(r.findViewById(R.id.tblrwresrmk).getVisibility() == View.VISIBLE ? t(r, R.id.tv_address) : "-").append('\n');
        }
        return b.toString();
    }

    /** No progress dialog is showing (a reply has been handled). */
    static boolean noProgress() {
        // Dismissed progress dialogs stay in the list, so only those still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Pulls the search page down, as the swipe-to-refresh gesture does. */
    static void refresh(NavigationDrawerActivity a) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field; reflection reaches
        // it so onRefresh can be called directly without a gesture.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
        // Advancing the main looper by 200 ms lets the work posted by the refresh run before the
        // caller checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }
}
