// Stand-in server (see PortalServer): the SMS-style payment commands of /ReCharge/APIs.aspx,
// "<CMD> <operator> <number> <amount> <PIN>": checks the PIN, the operator, the amount and the balance,
// deducts the amount less the commission, records the transaction and answers a readable line.
package portal;

import portal.State.Account;
import portal.State.Txn;

public class Recharges {

    static void register() {
        for (String cmd : new String[] {"Rr", "STV", "EXR", "EXS"}) {
            PortalServer.command(cmd, r -> pay(r, cmd, "mobile", r.w(2)));
        }
        PortalServer.command("PP", r -> pay(r, "PP", "postpaid", r.w(2)));
        PortalServer.command("DTH", r -> pay(r, "DTH", "dth", r.w(2)));
        PortalServer.command("EXD", r -> pay(r, "EXD", "dth", r.w(2)));
    }

    /**
     * Pays for the request's words 1 (operator), 3 (amount) and 4 (PIN) to `number`, for an operator
     * of the service (rows operator|code|service); the commission rate of the service comes from rows
     * rate|service|percent. Returns the reply line.
     */
    public static String pay(PortalServer.Req r, String kind, String service, String number) {
        Txn t = charge(r, kind, service, number);
        return t == null ? reply : t.status.equals("Success")
                ? "Recharge Success. " + t.service + " " + t.number + " Rs." + State.money(t.amount)
                        + " TxnId:" + t.id + " Bal:" + State.money(t.closing)
                : "Recharge Failed: Insufficient Balance. TxnId:" + t.id + " Bal:" + State.money(t.closing);
    }

    static String reply;

    /** Records the payment (Success, or Failure for too little balance); null with `reply` set when refused. */
    public static Txn charge(PortalServer.Req r, String kind, String service, String number) {
        Account a = State.login(r.p("Mob"), r.w(4));
        String[] op = null; // the operator row of this service: other services may use the same name
        for (String[] o : State.rows("operator")) {
            if (op == null && o[0].equalsIgnoreCase(r.w(1)) && o[1].equalsIgnoreCase(service)) {
                op = o;
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(r.w(3));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (a == null) {
            reply = "Invalid PIN";
        } else if (op == null) {
            reply = "Recharge Failed: Invalid Operator " + r.w(1);
        } else if (amount <= 0 || number.isEmpty()) {
            reply = "Recharge Failed: Invalid Amount or Number";
        } else {
            String[] rate = State.find("rate", 0, service);
            double commission = rate == null ? 0 : Math.round(amount * Double.parseDouble(rate[1])) / 100.0;
            boolean enough = amount - commission <= a.balance;
            Txn t = State.record(a, kind, op[0], number, amount - commission, enough ? "Success" : "Failure");
            t.amount = amount;
            t.type = service;
            t.commission = enough ? commission : 0;
            return t;
        }
        return null;
    }
}
