// Stand-in server (see PortalServer): money transfer (DMT) of /ReCharge/CBRMoneytransfer.asmx. Senders
// (remitters) register and confirm their mobile with an OTP; their beneficiaries are added, verified and
// deleted with OTPs and validated; a transfer of up to 5000 a call debits the retailer the amount and the
// charge and counts against the sender's monthly limit; the transfers are listed and their status checked.
// Also the bank list with each bank's IMPS state and the SMS-style "Bal <PIN>" balance command.
// Data rows: remitter|id|mobile|first name|last name|pincode|verified 1/0|consumed this month
// beneficiary|id|remitter id|name|mobile|account|ifsc|bank|verified 1/0|account validated 1/0
// dmtbank|name|branch ifsc|IMPS true/false, dmtcharge|percent|minimum, and the transfers
// dmttxn|recharge id|sender|beneficiary id|name|mobile|account|ifsc|bank|amount|IMPS/NEFT|status code|
// bank ref|transaction id|retailer|date ms (status codes as the app reads them: 7 success, 5 initiated).
package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import portal.State.Account;

public class Dmt {

    static final String API = "/ReCharge/CBRMoneytransfer.asmx/";
    static final String DENIED = "Invalid Mobile or PIN";
    static final long LIMIT = 25000, PART = 5000;
    static final Map<String, String> otps = new HashMap<>();
    static int seq = 100;

    static void register() {
        PortalServer.command("Bal", r -> {
            Account a = State.login(r.p("Mob"), r.w(1));
            return a == null ? "Invalid PIN" : "Your Balance is Rs " + State.money(a.balance);
        });
        PortalServer.route(API + "ValidateCustomer", r -> State.auth(r) == null ? status(false, DENIED) : validate(r.p("mobilenumber")));
        PortalServer.route(API + "CreateAccount", r -> State.auth(r) == null ? status(false, DENIED) : create(r));
        PortalServer.route(API + "ValidateCustomerOTP", r -> {
            String[] rem = State.find("remitter", 0, r.p("RemitterId"));
            if (State.auth(r) == null || rem == null || !rem[1].equals(r.p("mobilenumber"))) {
                return status(false, State.auth(r) == null ? DENIED : "Remitter not found");
            }
            if (!otpOk("remitter " + rem[1], r.p("OTP"))) {
                return status(false, "Invalid OTP");
            }
            rem[5] = "1";
            return status(true, "Customer verified successfully");
        });
        PortalServer.route(API + "AddRecipient", r -> State.auth(r) == null ? status(false, DENIED) : add(r));
        PortalServer.route(API + "ResendOtp", r -> {
            String[] b = ben(r, r.p("RemId"), r.p("BenId"));
            if (b == null || b[7].equals("1")) {
                return status(false, State.auth(r) == null ? DENIED : b == null ? "Beneficiary not found" : "Beneficiary already verified");
            }
            newOtp("verify " + b[0]);
            return status(true, "OTP sent successfully");
        });
        PortalServer.route(API + "VerifyBeneficiary", r -> {
            String[] b = ben(r, r.p("remid"), r.p("benid"));
            if (b == null || !otpOk("verify " + b[0], r.p("otp"))) {
                return status(false, b == null ? "Beneficiary not found" : "Invalid OTP");
            }
            b[7] = "1";
            return status(true, "Beneficiary verified successfully");
        });
        PortalServer.route(API + "validatebeneficiary", r -> {
            String[] rem = State.find("remitter", 1, r.p("sndrMobileNo"));
            String[] b = rem == null ? null : ben(r, rem[0], r.p("RecipientId"));
            if (b == null || !b[4].equals(r.p("BenAccountNo")) || !b[5].equalsIgnoreCase(r.p("BenIFSC"))) {
                return Json.obj("message", State.auth(r) == null ? DENIED : "Beneficiary not found");
            }
            b[8] = "1";
            return Json.obj("message", "Account validated: " + b[2] + ", " + b[6] + " " + b[4]);
        });
        PortalServer.route(API + "DeleteBeneficiary", r -> {
            String[] b = ben(r, r.p("remid"), r.p("benid"));
            if (b == null) {
                return status(false, State.auth(r) == null ? DENIED : "Beneficiary not found");
            }
            newOtp("delete " + b[0]);
            return status(true, "OTP sent successfully");
        });
        PortalServer.route(API + "DeleteValidateBeneficiary", r -> {
            String[] b = ben(r, r.p("remid"), r.p("benid"));
            if (b == null || !otpOk("delete " + b[0], r.p("OTP"))) {
                return status(false, b == null ? "Beneficiary not found" : "Invalid OTP");
            }
            State.rows("beneficiary").remove(b);
            return status(true, "Beneficiary deleted successfully");
        });
        PortalServer.route(API + "Banklist", r -> {
            List<Json.Raw> banks = new ArrayList<>();
            for (String[] b : State.rows("dmtbank")) {
                banks.add(Json.obj("bank_name", b[0], "branch_ifsc", b[1]));
            }
            return State.auth(r) == null ? Json.obj("status", "False", "message", DENIED, "data", new ArrayList<>())
                    : Json.obj("status", "True", "message", "Success", "data", banks);
        });
        PortalServer.route(API + "BankIMPS", r -> {
            String[] bank = State.find("dmtbank", 0, r.p("BankName"));
            return Json.obj("IMPS", State.auth(r) != null && bank != null && bank[2].equals("true") ? "true" : "false");
        });
        PortalServer.route(API + "DMRCharges", r -> {
            long amount = amount(r.p("Amount"));
            return Json.obj("DMRCharge", State.auth(r) == null ? DENIED : amount <= 0 ? "Invalid amount"
                    : "Amount Rs " + State.money(amount) + " Charge Rs " + State.money(charge(amount))
                            + " Total Rs " + State.money(amount + charge(amount)));
        });
        PortalServer.route(API + "SendMoney", r -> State.auth(r) == null ? status(false, DENIED) : send(r, State.auth(r)));
        PortalServer.route(API + "TransactionList", r -> {
            Account a = State.auth(r);
            List<Json.Raw> list = new ArrayList<>();
            for (String[] t : State.rows("dmttxn")) {
                if (a != null && t[1].equals(r.p("SenderMobileno")) && t[13].equals(a.mobile)) {
                    list.add(0, row(t));
                }
            }
            return Json.obj("data", list);
        });
        PortalServer.route(API + "StatusCheck", r -> {
            Account a = State.auth(r);
            String[] t = State.find("dmttxn", 0, r.p("RechargeId"));
            if (a == null || t == null || !t[13].equals(a.mobile)) {
                return Json.obj("Status", "False", "Message", a == null ? DENIED : "Transaction not found");
            }
            if (t[10].equals("5")) { // a NEFT request settles with the next batch
                t[10] = "7";
                t[11] = bankRef();
            }
            return Json.obj("Status", "True", "Message", "Transaction " + t[0] + " (" + t[9] + " Rs " + t[8] + "): "
                    + (t[10].equals("7") ? "Success, bank ref no " + t[11] : "Response awaited"));
        });
    }

    /** The reply most calls share: {"status","message","Data":{"status"}}. */
    static Json.Raw status(boolean ok, String message) {
        String s = ok ? "True" : "False";
        return Json.obj("status", s, "message", message, "Data", Json.obj("status", s));
    }

    /** ValidateCustomer: a verified sender with its beneficiaries, an OTP for an unverified one, or "Customer not exist". */
    static Json.Raw validate(String mobile) {
        String[] rem = State.find("remitter", 1, mobile);
        if (!mobile.matches("\\d{10}")) {
            return status(false, "Invalid mobile number");
        } else if (rem == null) {
            return status(false, "Customer not exist");
        } else if (!rem[5].equals("1")) {
            newOtp("remitter " + rem[1]);
            return Json.obj("status", "True", "message", "OTP sent successfully", "Data", Json.obj("status", "False", "RemitterId", rem[0]));
        }
        List<Json.Raw> bens = new ArrayList<>();
        for (String[] b : State.rows("beneficiary")) {
            if (b[1].equals(rem[0])) {
                bens.add(Json.obj("id", b[0], "name", b[2], "mobile", b[3], "account", b[4],
                        "ifsc", b[5], "bank", b[6], "status", b[7], "last_success_imps", b[8]));
            }
        }
        List<Json.Raw> rems = new ArrayList<>();
        rems.add(Json.obj("id", rem[0], "mobile", rem[1], "name", rem[2] + " " + rem[3], "pincode", rem[4], "consumedlimit", rem[6]));
        return Json.obj("status", "True", "message", "Customer found", "Data",
                Json.obj("status", "True", "Data", Json.obj("remitter", rems, "beneficiary", bens)));
    }

    /** CreateAccount: a new (or still unverified) sender, who gets an OTP to confirm the mobile. */
    static Json.Raw create(PortalServer.Req r) {
        String mobile = r.p("mobilenumber");
        String[] rem = State.find("remitter", 1, mobile);
        if (!mobile.matches("\\d{10}") || r.p("FirstName").isEmpty() || r.p("LastName").isEmpty() || !r.p("pincode").matches("\\d{6}")) {
            return status(false, "Enter a 10 digit mobile, first and last name and a 6 digit pincode");
        } else if (rem != null && rem[5].equals("1")) {
            return status(false, "Customer already exists");
        } else if (rem == null) {
            rem = new String[] {"R" + (++seq), mobile, "", "", "", "0", "0"};
            State.rows("remitter").add(rem);
        }
        rem[2] = r.p("FirstName");
        rem[3] = r.p("LastName");
        rem[4] = r.p("pincode");
        newOtp("remitter " + mobile);
        return Json.obj("status", "True", "message", "OTP sent successfully", "Data",
                Json.obj("status", "True", "data", Json.obj("remitter", Json.obj("id", rem[0]))));
    }

    /** AddRecipient: a beneficiary of a verified sender; the bank comes from the IFSC. */
    static Json.Raw add(PortalServer.Req r) {
        String[] rem = State.find("remitter", 0, r.p("RemId"));
        String ifsc = r.p("ifsc").toUpperCase(Locale.ROOT);
        String[] bank = null;
        for (String[] b : State.rows("dmtbank")) {
            if (ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") && b[1].startsWith(ifsc.substring(0, 4))) {
                bank = b;
            }
        }
        String account = r.p("AccountNumber");
        String first = r.p("FirstName"), last = r.p("LastName");
        if (rem == null || !rem[5].equals("1")) {
            return status(false, "Remitter not found");
        } else if (!account.matches("\\d{6,20}") || bank == null || !r.p("benmobileno").matches("\\d{10}")) {
            return status(false, "Invalid account number, IFSC or beneficiary mobile");
        }
        for (String[] b : State.rows("beneficiary")) {
            if (b[1].equals(rem[0]) && b[4].equals(account) && b[5].equals(ifsc)) {
                return status(false, "Beneficiary already exists");
            }
        }
        String[] b = {"B" + (++seq), rem[0], first.equals(last) ? first : first + " " + last, r.p("benmobileno"), account, ifsc, bank[0], "0", "0"};
        State.rows("beneficiary").add(b);
        return Json.obj("status", "True", "message", "Beneficiary added successfully", "Data", Json.obj("status", "True",
                "data", Json.obj("remitter", Json.obj("id", rem[0]), "beneficiary", Json.obj("id", b[0]))));
    }

    /** SendMoney: one part (at most 5000) to a beneficiary of the sender; IMPS completes, NEFT is initiated. */
    static Json.Raw send(PortalServer.Req r, Account a) {
        String[] rem = State.find("remitter", 1, r.p("sndrmobile"));
        String[] b = rem == null || !rem[5].equals("1") ? null : ben(r, rem[0], r.p("benid"));
        String[] bank = b == null ? null : State.find("dmtbank", 0, b[6]);
        long amount = amount(r.p("Amount"));
        String service = r.p("servicename").equals("2") ? "IMPS" : r.p("servicename").equals("1") ? "NEFT" : "";
        String refused = !r.p("pinnumber").equals(a.pin) ? "Invalid PIN"
                : b == null ? "Beneficiary not found"
                : amount <= 0 || amount > PART ? "Amount must be 1 to " + PART
                : service.isEmpty() ? "Invalid service"
                : service.equals("IMPS") && (bank == null || !bank[2].equals("true")) ? "IMPS is down for " + b[6]
                : Long.parseLong(rem[6]) + amount > LIMIT ? "Monthly limit of the sender exceeded"
                : a.balance < amount + charge(amount) ? "Insufficient balance" : null;
        if (refused != null) {
            return status(false, refused);
        }
        State.Txn t = State.record(a, "DMT", service, b[4], amount + charge(amount), "Success");
        t.amount = amount;
        t.surcharge = charge(amount);
        t.remark = b[2] + " " + b[6] + " " + b[4];
        rem[6] = String.valueOf(Long.parseLong(rem[6]) + amount);
        String[] row = {String.valueOf(t.id), rem[1], b[0], b[2], b[3], b[4], b[5], b[6], String.valueOf(amount), service,
                service.equals("IMPS") ? "7" : "5", service.equals("IMPS") ? bankRef() : "", "IP" + t.id, a.mobile, String.valueOf(t.date)};
        State.rows("dmttxn").add(row);
        return Json.obj("status", "True", "message", service.equals("IMPS") ? "Transfer successful" : "NEFT request accepted successfully",
                "Data", Json.obj("status", "True", "Data", Json.obj("ipay_id", row[12], "ref_no", row[11])));
    }

    /** A TransactionList row, with the keys and codes the app reads. */
    static Json.Raw row(String[] t) {
        Account a = State.accounts.get(t[13]);
        return Json.obj("Id", t[0], "MobileNo", t[1], "FailReason", "", "RecipientId", t[2], "recipient_mobile", t[4],
                "recipient_name", t[3], "accountno", t[5], "bankName", t[7], "ifsc", t[6], "Amount", t[8],
                "ServiceName", t[9], "MDSName", upline(a, "masterdistributor"), "DistName", upline(a, "distributor"),
                "CreateByUserName", a == null ? "" : a.name, "CreatedDate", Json.date(Long.parseLong(t[14])),
                "RechargeId", t[0], "TransactionId", t[12], "BankRefrenceNo", t[11], "TransactionStatus", t[10]);
    }

    /** The beneficiary `benid` of remitter `remid`, for a request from a known retailer, or null. */
    static String[] ben(PortalServer.Req r, String remid, String benid) {
        for (String[] b : State.rows("beneficiary")) {
            if (State.auth(r) != null && b[0].equals(benid) && b[1].equals(remid)) {
                return b;
            }
        }
        return null;
    }

    static String upline(Account a, String type) {
        for (Account p = a == null ? null : State.accounts.get(a.parent); p != null; p = State.accounts.get(p.parent)) {
            if (p.type.equalsIgnoreCase(type)) {
                return p.name;
            }
        }
        return "";
    }

    /** The charge of one part: a percent of the amount, at least the minimum, in whole rupees. */
    static long charge(long amount) {
        String[] c = State.rows("dmtcharge").get(0);
        return Math.max(Long.parseLong(c[1]), (long) Math.ceil(amount * Double.parseDouble(c[0]) / 100));
    }

    static long amount(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String bankRef() {
        return String.format(Locale.ROOT, "%012d", (long) (State.random.nextDouble() * 1e12));
    }

    /** A fresh OTP for the purpose (e.g. "remitter 98..", "verify B1"), written to the log. */
    static void newOtp(String purpose) {
        otps.put(purpose, State.otp(purpose));
    }

    /** True (and spent) when the code is the purpose's pending OTP. */
    static boolean otpOk(String purpose, String code) {
        boolean ok = !code.isEmpty() && code.equals(otps.get(purpose));
        if (ok) {
            otps.remove(purpose);
        }
        return ok;
    }
}
