/*
 * Logs in, opens money transfer from the grid or the drawer, and enters a sender mobile. The
 * server's answer decides whether the beneficiary list, the registration form or an OTP prompt
 * comes next. The tests then add, verify, validate and delete beneficiaries, send money by IMPS or
 * NEFT, check a transaction's status, print a receipt and read the bank list. Results are checked
 * on screen through toasts, dialogs and list rows, in the remitter data the app stores in the
 * default preferences, and in the server's request log and balance. The OTP helpers also read that
 * log to get each code the server made.
 */
package com.ixdavia.payservice.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.activity.NavigationDrawerActivity;
import com.ixdavia.payservice.recharge.fragments.BankFragment;
import com.ixdavia.payservice.recharge.fragments.FragmentDMTBenifiListcby;
import com.ixdavia.payservice.recharge.fragments.FragmentDMTRegistrationcby;
import com.ixdavia.payservice.recharge.fragments.FragmentDMTValidatecby;
import com.ixdavia.payservice.recharge.model.BankBean;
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
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Money transfer (DMT): the sender check and registration, beneficiaries, transfers, their list, the banks. */
@RunWith(RobolectricTestRunner.class)
public class DmtTest {

    // accounts of these tests alone (stubs/portal/data/dmt.txt); the senders and beneficiaries are there too
    static final String DEALER = "9000090001", DEALER_PIN = "9101", FOS = "9000090002", FOS_PIN = "9102";

    /**
     * Sender 9810000001 is known, so the list opens at once. Each row shows bank, account and IFSC
     * on lines of their own. The app stores the sender's remitter id, R1, in the default
     * preferences.
     */
    @Test
    public void knownSenderOpensBeneficiaryList() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000001", FragmentDMTBenifiListcby.class);
        String sita = App.texts(benRow(home, "Sita Devi"));
        assertTrue(sita, sita.contains("Bank Name: State Bank of India\nAccount No: 30012345678\nIFSC: SBIN0000001"));
        assertTrue(sita, sita.contains("Verified : Yes") && sita.contains("Validated : Yes"));
        assertTrue(App.texts(benRow(home, "Gopal Das")).contains("Punjab National Bank"));
        assertEquals("25000", App.text(home, R.id.textremaininglimit));
        assertEquals("R1", prefs().getString("remitterId", ""));
    }

    /**
     * Opened from the drawer this time. An unknown sender gets the registration form with the
     * mobile already filled in. Submitting sends an OTP, whose code otp reads from the server log,
     * and then the list opens with a new remitter id and nothing consumed.
     */
    @Test
    public void unknownSenderRegistersWithOtp() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        drawer(home, R.id.nav_dmrtransfer);
        sender(home, "9810000009", FragmentDMTRegistrationcby.class);
        assertEquals("9810000009", App.text(home, R.id.dmtedtmobileno));
        App.type(home, R.id.dmtedtfirstname, "Nikhil");
        App.type(home, R.id.dmtedtlastname, "Joshi");
        App.type(home, R.id.dmtedtpincode, "411001");
        home.findViewById(R.id.dmtbtnsubmitreg).performClick();
        otp(home, FragmentDMTRegistrationcby.class);
        toast("Customer verified successfully");
        App.waitUntil("the beneficiary list", () -> FragmentDMTBenifiListcby.class.isInstance(App.fragment(home)));
        // The stored id is polled rather than read once, so it may arrive after the list has
        // opened.
        App.waitUntil("the new sender's record", () -> prefs().getString("remitterId", "").startsWith("R"));
        assertEquals("0", App.text(home, R.id.textconsumedlimit));
    }

    /**
     * Walks through the sender checks on one screen. A five-digit mobile is refused. A registered
     * but unconfirmed sender gets an OTP: a code differing in its first digit is refused, and the
     * real one opens the list as R4. Registration then refuses a missing first name and a
     * four-digit PIN code before it accepts the form.
     */
    @Test
    public void senderRules() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        App.waitUntil("the sender screen", () -> App.fragment(home) instanceof FragmentDMTValidatecby);
        App.type(home, R.id.dmtedtmobilenovali, "98100");
        home.findViewById(R.id.dmtbtnsubmitvali).performClick();
        toast(home.getString(R.string.err_msg_number));

        // a registered sender whose mobile is not confirmed yet gets an OTP first; a wrong one is refused
        App.type(home, R.id.dmtedtmobilenovali, "9810000004");
        home.findViewById(R.id.dmtbtnsubmitvali).performClick();
        // The toast joins the app's otpsent text with the server's own message.
        toast(home.getString(R.string.otpsent) + "OTP sent successfully");
        // Read before anything else is sent, so this is the code sent for 9810000004.
        String code = newestOtp();
        otp(home, FragmentDMTValidatecby.class, wrong(code));
        toast("Invalid OTP");
        otp(home, FragmentDMTValidatecby.class, code);
        App.waitUntil("the beneficiary list", () -> FragmentDMTBenifiListcby.class.isInstance(App.fragment(home)));
        App.waitUntil("the sender's record", () -> prefs().getString("remitterId", "").equals("R4"));

        // registration checks the form; the number corrected there is the one confirmed and listed
        drawer(home, R.id.nav_dmrtransfer);
        sender(home, "9810000008", FragmentDMTRegistrationcby.class);
        // The mobile is changed on the form after the check for 9810000008. Registration must use
        // the corrected number, as valimob shows at the end.
        App.type(home, R.id.dmtedtmobileno, "9810000007");
        home.findViewById(R.id.dmtbtnsubmitreg).performClick();
        toast(home.getString(R.string.firstnmvalid));
        App.type(home, R.id.dmtedtfirstname, "Tara");
        App.type(home, R.id.dmtedtlastname, "Singh");
        App.type(home, R.id.dmtedtpincode, "4110");
        home.findViewById(R.id.dmtbtnsubmitreg).performClick();
        toast(home.getString(R.string.err_msg_v_pincode));
        App.type(home, R.id.dmtedtpincode, "411002");
        home.findViewById(R.id.dmtbtnsubmitreg).performClick();
        otp(home, FragmentDMTRegistrationcby.class);
        toast("Customer verified successfully");
        // R4 is still stored from the earlier sender, so only an id other than R4 shows that the
        // new sender's record has arrived.
        App.waitUntil("the corrected sender's list", () -> FragmentDMTBenifiListcby.class.isInstance(App.fragment(home))
                && prefs().getString("remitterId", "").startsWith("R") && !prefs().getString("remitterId", "").equals("R4"));
        assertEquals("9810000007", prefs().getString("valimob", ""));
    }

    /**
     * Adds a beneficiary, choosing the bank through the search dialog, then verifies the
     * beneficiary with an OTP.
     */
    @Test
    public void addAndVerifyBeneficiary() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000002", FragmentDMTBenifiListcby.class);
        // Waiting for an existing row makes sure the list has loaded before switching to the add
        // form.
        benRow(home, "Arjun Shah");
        home.findViewById(R.id.linlayhrzstvbb).performClick();
        App.type(home, R.id.dmtedtmobilenoaddbb, "9812222229");
        App.type(home, R.id.dmtedtaccnobb, "20200012345");
        App.type(home, R.id.dmtedtaccnamebbfirstlast, "Neha Verma");
        // the bank from the search dialog, which fills the IFSC
        App.waitUntil("the banks", () -> ((Spinner) home.findViewById(R.id.dmtspinbankbb)).getAdapter() != null);
        home.findViewById(R.id.imagesearchspinnerbb).performClick();
        Dialog search = dialogWith(R.id.ListView01);
        ((EditText) search.findViewById(R.id.EditText01)).setText("icici");
        ListView banks = search.findViewById(R.id.ListView01);
        // Filtering runs after the text change, so the count is awaited; icici leaves one bank.
        App.waitUntil("the filtered banks", () -> banks.getAdapter().getCount() == 1);
        // Clicking a freshly built row runs the adapter's click handling. As the next two checks
        // require, that must fill the IFSC and close the search dialog.
        banks.getAdapter().getView(0, null, banks).performClick();
        assertEquals("ICIC0000011", App.text(home, R.id.dmtedtifscbb));
        assertFalse(search.isShowing());
        home.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        toast(home.getString(R.string.beneadd));
        assertTrue(App.texts(benRow(home, "Neha Verma")).contains("Verified : No"));
        // The new beneficiary's mobile must reach the server, as its request log shows.
        assertTrue(App.portalLog().contains("benmobileno=9812222229"));

        // verify: the OTP is sent (ResendOtp), then checked
        benRow(home, "Neha Verma").findViewById(R.id.btnvalidate).performClick();
        otp(home, FragmentDMTBenifiListcby.class);
        toast("Beneficiary verified successfully");
        // row is called again on every poll because a row view built earlier keeps its old text.
        // Once verified, the row hides its verify button.
        App.waitUntil("Neha verified", () -> App.texts(row(home, R.id.lvbenilist, "Neha Verma")).contains("Verified : Yes"));
        assertEquals(View.GONE, row(home, R.id.lvbenilist, "Neha Verma").findViewById(R.id.btnvalidate).getVisibility());
    }

    /**
     * Validating an account needs no OTP and reports name, bank and account in a toast. Deleting
     * Old Payee asks for an OTP.
     */
    @Test
    public void validateAndDeleteBeneficiary() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000002", FragmentDMTBenifiListcby.class);
        benRow(home, "Arjun Shah").findViewById(R.id.btnvalidateacc).performClick();
        toast("Account validated: Arjun Shah, HDFC Bank 50100011111");
        App.waitUntil("Arjun validated", () -> App.texts(row(home, R.id.lvbenilist, "Arjun Shah")).contains("Validated : Yes"));

        benRow(home, "Old Payee").findViewById(R.id.imagedeletebene).performClick();
        otp(home, FragmentDMTBenifiListcby.class);
        toast("Beneficiary deleted successfully");
        // Requiring Arjun Shah's row shows the list has reloaded. An empty or absent list would
        // lack Old Payee as well.
        App.waitUntil("Old Payee gone", () -> row(home, R.id.lvbenilist, "Arjun Shah") != null
                && row(home, R.id.lvbenilist, "Old Payee") == null);
    }

    @Test
    public void beneficiaryRules() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000005", FragmentDMTBenifiListcby.class);
        benRow(home, "Imran Khan");
        home.findViewById(R.id.linlayhrzstvbb).performClick();
        // Each add attempt corrects the previous field and breaks the next one: a five-digit
        // mobile, a three-digit account, a one-letter name and a two-letter IFSC. Each of them
        // must bring its own error toast.
        App.type(home, R.id.dmtedtmobilenoaddbb, "98155");
        add(home, R.string.err_msg_number);
        App.type(home, R.id.dmtedtmobilenoaddbb, "9815555559");
        App.type(home, R.id.dmtedtaccnobb, "123");
        add(home, R.string.err_msg_number_contact);
        App.type(home, R.id.dmtedtaccnobb, "30055555555");
        App.type(home, R.id.dmtedtaccnamebbfirstlast, "I");
        add(home, R.string.err_msg_name);
        App.type(home, R.id.dmtedtaccnamebbfirstlast, "Imran Khan");
        App.type(home, R.id.dmtedtifscbb, "SB");
        add(home, R.string.err_ifsc);
        // the server refuses the same account twice, and says so
        App.type(home, R.id.dmtedtifscbb, "SBIN0000001");
        // A complete form for an account the sender already has is refused by the server, not by
        // the app.
        home.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        toast("Beneficiary already exists");

        // deleting needs the right OTP
        home.findViewById(R.id.linlayhrzrechargebb).performClick();
        benRow(home, "Imran Khan").findViewById(R.id.imagedeletebene).performClick();
        Dialog d = dialogWith(R.id.edtotp);
        // Submitting with the code field still empty is refused by the app itself.
        d.findViewById(R.id.btnotpsend).performClick();
        toast(home.getString(R.string.err_msg_otp));
        // The real delete OTP with its first digit changed.
        otp(home, FragmentDMTBenifiListcby.class, wrong(newestOtp()));
        toast("Invalid OTP");
        // A wrong code leaves the OTP dialog open, so it must be cancelled by hand.
        assertTrue(d.isShowing());
        d.findViewById(R.id.btnotpcancel).performClick();
        // ValidateCustomer requests are counted before tapping the list tab. A higher count then
        // proves the tab fetched the list from the server again, and Imran Khan must still be in
        // it.
        int lists = count(requests("/ValidateCustomer?"));
        home.findViewById(R.id.linlayhrzrechargebb).performClick();
        App.waitUntil("the reloaded list", () -> count(requests("/ValidateCustomer?")) > lists);
        benRow(home, "Imran Khan");
    }

    /**
     * Sends 3000 by IMPS, the default choice. The charge preview shows 30 on 3000. After the PIN
     * and the confirmation, the summary lists a single part, the server balance falls by 3030, and
     * the logged request carries servicename=2 and beneficiary B1.
     */
    @Test
    public void sendMoneyByImps() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000001", FragmentDMTBenifiListcby.class);
        // Read straight from the server, so the figure does not depend on what the screen shows.
        double before = balance(DEALER, DEALER_PIN);
        Dialog transfer = transferDialog(home, "Sita Devi", "State Bank of India");
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("3000");
        transfer.findViewById(R.id.dmtbtntfrdmrcharge).performClick();
        shown("DMR Charge = Amount Rs 3000.00 Charge Rs 30.00 Total Rs 3030.00").findViewById(R.id.BTN_OK1).performClick();
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        pin(DEALER_PIN);
        confirm("Transfer Amount = 3000\nDMR Charge = 30\nTotal Debit = 3030.0");
        shown("Total Transfer Amount = 3000\n----------------------------\n0). Transfer Amount = Rs.3000 [Transfer successful-IP");
        assertEquals(before - 3030, balance(DEALER, DEALER_PIN), 0.001);
        // [^\n]* keeps Amount, servicename and benid within the same request line.
        assertTrue(sendMoney().matches("(?s).*Amount=3000&[^\\n]*servicename=2&benid=B1&.*"));
    }

    /**
     * NEFT sends 7000 as two requests. The charge is 70 on the whole amount, 7070 is debited, and
     * both logged requests carry servicename=1.
     */
    @Test
    public void sendMoneyByNeftInParts() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000001", FragmentDMTBenifiListcby.class);
        double before = balance(DEALER, DEALER_PIN);
        Dialog transfer = transferDialog(home, "Sita Devi", "State Bank of India");
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("7000");
        transfer.findViewById(R.id.radioButtonneft).performClick();
        assertEquals(View.VISIBLE, transfer.findViewById(R.id.tv_noteneft).getVisibility());
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        pin(DEALER_PIN);
        // Counted before confirming, so any higher count means the first part has gone out.
        int sent = count(sendMoney());
        confirm("Transfer Amount = 7000\nDMR Charge = 70\nTotal Debit = 7070.0");
        // 5000 now and 2000 after a wait, while the screen keeps running and shows its progress
        App.waitUntil("the first part", () -> count(sendMoney()) > sent);
        // While the second part waits, a progress dialog is the newest dialog and is still
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // Waiting for the second part's line means the summary is complete. It must also hold the
        // first part before it.
        String summary = texts(shown("1). Transfer Amount = Rs.2000 [NEFT request accepted successfully-IP"));
        assertTrue(summary, summary.contains("Total Transfer Amount = 7000\n----------------------------\n"
                + "0). Transfer Amount = Rs.5000 [NEFT request accepted successfully-IP"));
        assertEquals(before - 7070, balance(DEALER, DEALER_PIN), 0.001);
        String parts = sendMoney();
        assertTrue(parts.matches("(?s).*Amount=5000&[^\\n]*servicename=1&.*Amount=2000&[^\\n]*servicename=1&.*"));
    }

    @Test
    public void transferRules() throws Exception {
        // Runs as the FOS account. A bank whose IMPS is down gives a notice with no transfer
        // button. An empty amount is refused, and so is 30000, above the sender's remaining limit
        // of 25000. A wrong PIN is refused; the right one ends in the dmrballow dialog showing the
        // total debit, and the FOS balance stays as it was.
        NavigationDrawerActivity home = App.login(FOS, FOS_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000001", FragmentDMTBenifiListcby.class);
        double before = balance(FOS, FOS_PIN);
        // no transfer to a bank whose IMPS is down
        benRow(home, "Gopal Das").findViewById(R.id.btntransfer).performClick();
        Dialog notice = shown("Punjab National Bank " + home.getString(R.string.impsnotwork));
        assertFalse(texts(notice).contains(home.getString(R.string.btn_transfer)));
        notice.findViewById(R.id.BTN_OK1).performClick();

        Dialog transfer = transferDialog(home, "Sita Devi", "State Bank of India");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        toast(home.getString(R.string.invalidamount));
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("30000");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        toast(home.getString(R.string.remainlimit));
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("3000");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        pin("0000");
        toast(home.getString(R.string.hintentrpin));
        pin(FOS_PIN);
        assertTrue(texts(shown(home.getString(R.string.dmrballow))).contains("Total Debit = 3030.0"));
        assertEquals(before, balance(FOS, FOS_PIN), 0.001);
    }

    @Test
    public void leavingBeforeTheBankReplies() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000001", FragmentDMTBenifiListcby.class);
        benRow(home, "Sita Devi").findViewById(R.id.btntransfer).performClick();
        // Taken right after the tap, while the IMPS check is running, so its closing marks the
        // reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        // the user goes back to the home screen before the IMPS check answers; the answer shows nothing there
        home.onBackPressed();
        // Runs the back navigation now, so the list is gone before the reply can arrive.
        home.getSupportFragmentManager().executePendingTransactions();
        App.waitUntil("the IMPS reply", () -> !progress.isShowing());
        assertFalse(App.fragment(home) instanceof FragmentDMTBenifiListcby);
        // showing looks through every dialog still on screen, not only the newest one.
        assertNull(showing(d -> texts(d).contains(home.getString(R.string.impswork))));
    }

    @Test
    public void transactionsStatusCheckAndReceipt() throws Exception {
        // Sender 9810000003 has the transactions IP9001, IP9002 and IP9003. IP9001 starts pending,
        // and the status check settles it as a NEFT transfer of 2500.
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000003", FragmentDMTBenifiListcby.class);
        home.findViewById(R.id.linlayhrztrbb).performClick();
        String pending = App.texts(transRow(home, "IP9001"));
        assertTrue(pending, pending.contains("Status: Response Awaited/Initiated\nAmount: 2500\nName: LATA RAO\nMobile: 9813333331"));
        // A pending row keeps transTargetyty hidden.
        assertEquals(View.GONE, transRow(home, "IP9001").findViewById(R.id.transTargetyty).getVisibility());

        // the status check settles the NEFT transfer; the list shows it
        transRow(home, "IP9001").findViewById(R.id.imagechkst).performClick();
        assertFalse(texts(shown("Transaction 9001 (NEFT Rs 2500): Success, bank ref no ")).contains("{"));
        App.waitUntil("the row updated", () -> row(home, R.id.lvtranslist, "IP9001") != null
                && App.texts(row(home, R.id.lvtranslist, "IP9001")).contains("Status: Success"));

        // a receipt of the two transfers to Lata Rao
        transRow(home, "IP9001").findViewById(R.id.checkboxprint).performClick();
        transRow(home, "IP9002").findViewById(R.id.checkboxprint).performClick();
        transRow(home, "IP9002").findViewById(R.id.imageprintrec).performClick();
        // started skips, and so removes, any other activities queued before the chooser.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and its EXTRA_STREAM is the receipt's URI. The file
        // name carries the payee's mobile and two digit groups of eight and six.
        Uri pdf = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(pdf.toString(), pdf.getLastPathSegment().matches("DMR9813333331_\\d{8}_\\d{6}\\.pdf"));
        // The URI's last segment is also the file's name under PayServiceData/ReceiptFolder on
        // external storage. PDFBox reads the text back from there to check both ids and the payee.
        File file = new File(Environment.getExternalStorageDirectory(), "PayServiceData/ReceiptFolder/" + pdf.getLastPathSegment());
        try (PDDocument doc = PDDocument.load(file)) {
            String receipt = new PDFTextStripper().getText(doc);
            assertTrue(receipt, receipt.contains("Amount : 6500") && receipt.contains("IP9001") && receipt.contains("IP9002")
                    && receipt.contains("Name/Mobile : LATA RAO / 9813333331") && receipt.contains("Status : Success"));
        }
    }

    /**
     * Printing with no row checked brings printhint. Checking IP9002 together with IP9003 brings
     * errtxn instead, and no share chooser starts.
     */
    @Test
    public void receiptRules() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        App.grid(home, R.string.dmrtransfer);
        sender(home, "9810000003", FragmentDMTBenifiListcby.class);
        home.findViewById(R.id.linlayhrztrbb).performClick();
        transRow(home, "IP9002").findViewById(R.id.imageprintrec).performClick();
        toast(home.getString(R.string.printhint));
        transRow(home, "IP9002").findViewById(R.id.checkboxprint).performClick();
        transRow(home, "IP9003").findViewById(R.id.checkboxprint).performClick();
        transRow(home, "IP9003").findViewById(R.id.imageprintrec).performClick();
        toast(home.getString(R.string.errtxn));
        // This also empties the queue of started activities, so none of the activities started so
        // far had the chooser action.
        assertNull(started(Intent.ACTION_CHOOSER));
    }

    /**
     * The bank page must list five banks from the server, in a fixed order. In the add form the
     * spinner then holds six items, with Select Bank at position 0, and choosing position 2 must
     * fill HDFC0000240.
     */
    @Test
    public void bankList() throws Exception {
        NavigationDrawerActivity home = App.login(DEALER, DEALER_PIN);
        drawer(home, R.id.nav_bank);
        App.waitUntil("the bank page", () -> App.fragment(home) instanceof BankFragment && App.fragment(home).isResumed());
        assertEquals(home.getString(R.string.bank), home.getTextViewToolBarTitle().getText().toString());
        ListView banks = home.findViewById(R.id.lvbanklist);
        App.waitUntil("the banks", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 5);
        assertEquals("State Bank of India", App.texts(banks.getAdapter().getView(0, null, banks)).trim());
        assertEquals("Punjab National Bank", App.texts(banks.getAdapter().getView(3, null, banks)).trim());

        // the same banks in the add-beneficiary form, each filling its IFSC
        drawer(home, R.id.nav_dmrtransfer);
        sender(home, "9810000001", FragmentDMTBenifiListcby.class);
        home.findViewById(R.id.linlayhrzstvbb).performClick();
        Spinner spinner = home.findViewById(R.id.dmtspinbankbb);
        App.waitUntil("the bank spinner", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 6);
        assertEquals("Select Bank", ((BankBean) spinner.getAdapter().getItem(0)).getBankName());
        spinner.setSelection(2);
        App.waitUntil("the IFSC", () -> "HDFC0000240".equals(App.text(home, R.id.dmtedtifscbb)));
    }

    // ---- helpers ----

    static SharedPreferences prefs() {
        // The same default preferences App.pastFirstRun writes to. The tests read remitterId and
        // valimob from here.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the drawer item's action as a tap on it would, without opening the drawer. Then it
     * idles so that the screen change the item starts has run.
     */
    static void drawer(NavigationDrawerActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters the sender on the money transfer screen and waits for the screen it opens. */
    static void sender(Activity a, String mobile, Class<?> opens) throws Exception {
        // Both waits require a resumed fragment, not just one in the container, so its views are
        // in place before typing or returning.
        App.waitUntil("the sender screen", () -> App.fragment(a) instanceof FragmentDMTValidatecby && App.fragment(a).isResumed());
        App.type(a, R.id.dmtedtmobilenovali, mobile);
        a.findViewById(R.id.dmtbtnsubmitvali).performClick();
        App.waitUntil(opens.getSimpleName(), () -> opens.isInstance(App.fragment(a)) && App.fragment(a).isResumed());
    }

    static void toast(String text) throws Exception {
        // The latest toast must match exactly. Resetting afterwards means a later call expecting
        // the same text needs a new toast.
        App.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void add(Activity a, int error) throws Exception {
        // Taps add and expects the form's error toast.
        a.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        toast(a.getString(error));
    }

    /** Waits for a dialog on screen with the view; the newest one. */
    static Dialog dialogWith(int id) throws Exception {
        // Searches twice, once while waiting and once to return: showing dialogs only, newest
        // first.
        App.waitUntil("a dialog with " + id, () -> showing(d -> d.findViewById(id) != null) != null);
        return showing(d -> d.findViewById(id) != null);
    }

    /** Waits for a dialog on screen that shows the text; the newest one. */
    static Dialog shown(String text) throws Exception {
        // Matches on text in every showing dialog, newest first, so a dialog lying under a newer
        // one is found as well.
        App.waitUntil("a dialog showing " + text, () -> showing(d -> texts(d).contains(text)) != null);
        return showing(d -> texts(d).contains(text));
    }

    static Dialog showing(Predicate<Dialog> which) {
        // getShownDialogs also holds dismissed dialogs, in the order they were shown. Walking from
        // the end and skipping those not showing gives the newest visible match, or null.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && which.test(all.get(i))) {
                return all.get(i);
            }
        }
        return null;
    }

    /**
     * Every visible text in a dialog's window.
     */
    static String texts(Dialog d) {
        return App.texts(d.getWindow().getDecorView());
    }

    /** The next activity the app started with the action (others skipped), or null. */
    static Intent started(String action) {
        // Each getNextStartedActivity call removes the intent it returns, so skipped intents are
        // lost to later calls. The loop ends at null once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Types the code (null: the newest the server made) into the OTP dialog the screen shows and submits it. */
    static void otp(Activity a, Class<?> screen, String code) throws Exception {
        // dialogWith accepts any showing dialog with an OTP field. The assertion then checks that
        // the expected screen is still in the container when it appears.
        Dialog d = dialogWith(R.id.edtotp);
        assertTrue(screen.isInstance(App.fragment(a)));
        ((EditText) d.findViewById(R.id.edtotp)).setText(code == null ? newestOtp() : code);
        d.findViewById(R.id.btnotpsend).performClick();
    }

    static void otp(Activity a, Class<?> screen) throws Exception {
        // Submits the newest code the server made.
        otp(a, screen, null);
    }

    /** The newest OTP the server wrote to its log. */
    static String newestOtp() throws Exception {
        // Matching stays within one log line, since . skips newlines. The greedy .* takes the last
        // six-digit group after a space on an OTP line. The loop keeps the last match in the whole
        // log, so the newest code wins, or null when there is none.
        Matcher m = Pattern.compile("OTP .* (\\d{6})").matcher(App.portalLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    static String wrong(String code) {
        // Adds one to the first digit, wrapping 9 to 0: 482913 becomes 582913 and 912345 becomes
        // 012345. The rest is kept, so the code keeps its length and differs in exactly one digit.
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    /** The row of a list that shows the text, or null. */
    static View row(Activity a, int list, String text) {
        // getView with no view to reuse builds a fresh row from the adapter's current data, so
        // each call sees updates. A click on that row runs whatever listeners getView set. The
        // result is null while the list has no adapter.
        ListView lv = a.findViewById(list);
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (App.texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    static View benRow(Activity a, String name) throws Exception {
        // Waits for the row, then builds it once more to return it.
        App.waitUntil("the beneficiary " + name, () -> row(a, R.id.lvbenilist, name) != null);
        return row(a, R.id.lvbenilist, name);
    }

    static View transRow(Activity a, String txnId) throws Exception {
        // Prefixing the TransactionId label keeps the id from being matched in other fields of the
        // row.
        App.waitUntil("the transaction " + txnId, () -> row(a, R.id.lvtranslist, "TransactionId: " + txnId) != null);
        return row(a, R.id.lvtranslist, "TransactionId: " + txnId);
    }

    /** Taps the beneficiary's transfer button, passes the IMPS notice and returns the transfer dialog. */
    static Dialog transferDialog(Activity a, String name, String bank) throws Exception {
        // The IMPS notice for this bank must say IMPS works. Its OK leads to the dialog with the
        // amount field.
        benRow(a, name).findViewById(R.id.btntransfer).performClick();
        shown(bank + " " + a.getString(R.string.impswork)).findViewById(R.id.BTN_OK1).performClick();
        return dialogWith(R.id.dmtedtamnt);
    }

    static void pin(String pin) throws Exception {
        // Fills the transfer PIN dialog and submits it. A wrong PIN gets a toast rather than the
        // confirmation.
        Dialog d = dialogWith(R.id.edttrfpin);
        ((EditText) d.findViewById(R.id.edttrfpin)).setText(pin);
        d.findViewById(R.id.btntrfoutokpin).performClick();
    }

    /** Waits for the confirmation with these figures and confirms the transfer. */
    static void confirm(String figures) throws Exception {
        // The figures pick out the confirmation, and Confirm Transfer checks it is that dialog
        // before OK is tapped.
        Dialog d = shown(figures);
        assertTrue(texts(d).contains("Confirm Transfer"));
        d.findViewById(R.id.BTN_OK1).performClick();
    }

    static String sendMoney() throws Exception {
        // The log lines of every transfer request, one per part sent.
        return requests("/SendMoney?");
    }

    /** The requests of a path in the server's log, one a line. */
    static String requests(String path) throws Exception {
        // Keeps every log line that contains the path, each ending in a newline.
        StringBuilder b = new StringBuilder();
        for (String line : App.portalLog().split("\n")) {
            if (line.contains(path)) {
                b.append(line).append('\n');
            }
        }
        return b.toString();
    }

    static int count(String lines) {
        // An empty string would split into one element, hence the check. The trailing newline adds
        // no element, so two lines ending in newlines count 2.
        return lines.isEmpty() ? 0 : lines.split("\n").length;
    }

    /** The balance the stand-in server holds, asked as the transfer screen asks it. */
    static double balance(String mobile, String pin) throws Exception {
        // The query sends the balance message Bal followed by the PIN, with + encoding the space.
        // The reply's Your Balance is Rs prefix is stripped before parsing, and any other reply
        // makes the parse throw.
        String reply = CustomHttpClient.executeHttpGet("https://payhost.example/ReCharge/APIs.aspx?Mob=" + mobile
                + "&message=Bal+" + pin + "&source=ANDROID");
        return Double.parseDouble(reply.replace("Your Balance is Rs", "").trim());
    }
}
