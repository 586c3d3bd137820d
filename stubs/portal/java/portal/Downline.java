// Stand-in server (see PortalServer): balance transfer and revert, complaints, search by number and offers.
// A transfer or revert records one transaction on each side (kind TFR or RET, `number` and `other` the
// counterpart's mobile): the payer's with the amount, the payee's with the amount negated (a credit).
// Complaints are rows complaint|id|recharge id|mobile|status (1 pending, 2 solved)|remark|resolve
// remark|complain ms|resolve ms; offers are rows offer|id|name|description|image|price|minimum quantity.
package portal;

import java.util.ArrayList;
import java.util.List;

import portal.State.Account;
import portal.State.Txn;

public class Downline {

    static void register() {
        PortalServer.command("TFR", r -> move(r, "TFR"));
        PortalServer.command("RET", r -> move(r, "RET"));
        PortalServer.route("/ReCharge/AndroidApi.asmx/GetchiledTree", r -> {
            Account a = State.auth(r);
            List<Json.Raw> list = new ArrayList<>();
            for (Account c : State.accounts.values()) {
                if (a != null && c.parent.equals(a.mobile)) {
                    list.add(Json.obj("UserName", c.name, "MobileNo", c.mobile, "Balance", State.money(c.balance)));
                }
            }
            return Json.reply(a != null, a == null ? "Invalid Mobile or PIN" : "Success", list);
        });
        PortalServer.command("com", r -> {
            Account a = State.login(r.p("Mob"), r.w(2));
            Txn t = State.txn(r.w(1));
            if (a == null) {
                return "Invalid PIN";
            } else if (t == null || !t.account.equals(a.mobile) || !isRecharge(t)) {
                return "Complaint Failed: no recharge " + r.w(1);
            }
            String[] c = State.find("complaint", 1, r.w(1));
            if (c != null) {
                return "Complaint already registered. Complaint Id: " + c[0] + " Status: " + status(c);
            }
            String id = String.valueOf(5001 + State.rows("complaint").size());
            String remark = String.join(" ", java.util.Arrays.copyOfRange(r.words, 3, Math.max(3, r.words.length)));
            State.rows("complaint").add(new String[] {id, r.w(1), a.mobile, "1", remark, "", String.valueOf(System.currentTimeMillis()), ""});
            return "Complaint registered. Complaint Id: " + id + " for Recharge Id: " + r.w(1);
        });
        PortalServer.command("comstatus", r -> {
            Account a = State.login(r.p("Mob"), r.w(2));
            if (a == null) {
                return "Invalid PIN";
            }
            for (String[] c : State.rows("complaint")) {
                if (c[2].equals(a.mobile) && (c[0].equals(r.w(1)) || c[1].equals(r.w(1)))) {
                    return "Complaint Id: " + c[0] + " Recharge Id: " + c[1] + " Status: " + status(c)
                            + (c[5].isEmpty() ? "" : " Remark: " + c[5]);
                }
            }
            return "No complaint found for " + r.w(1);
        });
        PortalServer.route("/ReCharge/AndroidApi.asmx/UserwiseComplain", r -> {
            Account a = State.auth(r);
            List<Json.Raw> list = new ArrayList<>();
            for (String[] c : State.rows("complaint")) {
                if (a != null && c[2].equals(a.mobile)) {
                    list.add(Json.obj("Id", c[0], "RechargeId", c[1], "Status", c[3], "ComplainRemark", c[4],
                            "ResolveRemark", c[5], "ComplainDate", Json.date(Long.parseLong(c[6])),
                            "ResolveDate", c[7].isEmpty() ? "" : Json.date(Long.parseLong(c[7]))));
                }
            }
            return Json.reply(a != null, a == null ? "Invalid Mobile or PIN" : "Success", list);
        });
        PortalServer.route("/ReCharge/AndroidApi.asmx/Inquiry", r -> {
            Account a = State.auth(r);
            List<Json.Raw> list = new ArrayList<>();
            for (Txn t : State.txns) {
                if (a != null && t.account.equals(a.mobile) && isRecharge(t) && t.number.equals(r.p("SearchMobileNo"))) {
                    list.add(Json.obj("RechargeId", t.id, "ServiceName", t.service, "MobileNo", t.number,
                            "Status", t.status.equals("Failure") ? "Fail" : t.status, "CreatedDate", Json.date(t.date),
                            "Surcharge", State.money(t.surcharge), "OpeningBal", State.money(t.opening),
                            "Amount", State.money(t.amount), "ClosingBal", State.money(t.closing),
                            "Commission", State.money(t.commission)));
                }
            }
            return Json.reply(a != null, a == null ? "Invalid Mobile or PIN" : "Success", list);
        });
        PortalServer.route("/ReCharge/AndroidApi.asmx/OfferList", r -> {
            Account a = State.auth(r);
            List<Json.Raw> list = new ArrayList<>();
            for (String[] o : State.rows("offer")) {
                if (a != null) {
                    list.add(Json.obj("Id", o[0], "ItemName", o[1], "ItemDescription", o[2],
                            "ItemImage", "~/offerimages/" + o[3], "Price", o[4], "MinQty", o[5]));
                }
            }
            return Json.reply(a != null, a == null ? "Invalid Mobile or PIN" : "Success", list);
        });
        PortalServer.route("/Recharge/offerimages/*", r ->
                State.find("offer", 3, r.path.substring(r.path.lastIndexOf('/') + 1)) == null ? null : Accounts.image(r.path));
        // offer booking, posted as a form: Mob, pin, Cmd=OFFERBOOK, ItemId, ItemName, Amount, Qty
        PortalServer.route("/ReCharge/AndroidApi.asmx", r -> {
            Account a = State.login(r.p("Mob"), r.p("pin"));
            String[] o = State.find("offer", 0, r.p("ItemId"));
            int qty;
            try {
                qty = Integer.parseInt(r.p("Qty"));
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (!r.p("Cmd").equals("OFFERBOOK")) {
                return "Invalid Command";
            } else if (a == null) {
                return "Invalid PIN";
            } else if (o == null) {
                return "Booking Failed: no offer " + r.p("ItemId");
            } else if (qty < Integer.parseInt(o[5])) {
                return "Booking Failed: minimum quantity is " + o[5];
            }
            Txn t = State.record(a, "OFFERBOOK", o[1], o[0], qty * Double.parseDouble(o[4]), "Requested");
            t.remark = "Qty " + qty;
            return "Booking received. " + o[1] + " x " + qty + " Rs." + State.money(t.amount) + " Booking Id:" + t.id;
        });
    }

    /** TFR (payer: the caller) or RET (payer: the caller's downline account) "<CMD> <mobile> <amount> <PIN>". */
    static String move(PortalServer.Req r, String kind) {
        Account a = State.login(r.p("Mob"), r.w(3));
        Account c = State.accounts.get(r.w(1));
        double amount;
        try {
            amount = Double.parseDouble(r.w(2));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String what = kind.equals("TFR") ? "Transfer" : "Revert";
        if (a == null) {
            return "Invalid PIN";
        } else if (c == null || !State.inDownline(a, c)) {
            return what + " Failed: " + r.w(1) + " is not in your downline";
        } else if (amount <= 0) {
            return what + " Failed: Invalid Amount";
        }
        Account payer = kind.equals("TFR") ? a : c;
        Account payee = kind.equals("TFR") ? c : a;
        if (amount > payer.balance) {
            return what + " Failed: Insufficient Balance of " + payer.mobile + " Bal:" + State.money(payer.balance);
        }
        Txn t = State.record(payer, kind, what, payee.mobile, amount, "Success");
        t.other = payee.mobile;
        Txn u = State.record(payee, kind, what, payer.mobile, -amount, "Success");
        u.other = payer.mobile;
        return what + " Successful. Rs." + State.money(amount) + (kind.equals("TFR") ? " to " : " from ") + c.mobile
                + " (" + c.name + ") TxnId:" + t.id + " Bal:" + State.money(a.balance);
    }

    static boolean isRecharge(Txn t) {
        return !t.kind.equals("TFR") && !t.kind.equals("RET") && !t.kind.equals("OFFERBOOK");
    }

    static String status(String[] complaint) {
        return complaint[3].equals("2") ? "Solved" : "Pending";
    }
}
