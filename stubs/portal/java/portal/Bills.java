// Stand-in server (see PortalServer): landline, insurance, broadband, electricity, water and gas bills and bill info.
package portal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import portal.State.Txn;

/**
 * Bills are data rows bill|service|code|account|name|due|bill date|due date|bill no. The BP command pays
 * one by its service (the operator word) and account; the bill lookups find it by code and account.
 */
public class Bills {

    static void register() {
        for (String info : new String[] {"ELECTRICITY_INFO", "WATER_INFO", "GAS_INFO"}) {
            PortalServer.route("/MPLAN/Services/API.asmx/" + info, r -> {
                Map<String, String> q = url(r);
                String[] b = bill(1, q.get("operator"), q.get("tel"));
                return Json.obj("tel", q.get("tel"), "operator", q.get("operator"), "records", b == null
                        ? Collections.emptyList() : Collections.singletonList(Json.obj("CustomerName", b[3],
                                "Billamount", b[4], "Billdate", b[5], "Duedate", b[6])), "status", b == null ? 0 : 1);
            });
        }
        // BSNL landline: tel is the number, stdcode the STD code with its 0; no bill, no "records".
        // The same path serves postpaid bills (Mobile), which answers "" for other operators.
        PortalServer.Route postpaid = PortalServer.ROUTES.get("/mplan/services/api.asmx/bsnl");
        PortalServer.route("/MPLAN/Services/API.asmx/BSNL", r -> {
            Object mobile = postpaid.handle(r);
            if (!"".equals(mobile)) {
                return mobile;
            }
            Map<String, String> q = url(r);
            String[] b = bill(1, q.get("operator"), q.getOrDefault("stdcode", "").replaceFirst("^0+", "") + q.get("tel"));
            return b == null ? Json.obj("tel", q.get("tel"), "operator", q.get("operator"))
                    : Json.obj("tel", q.get("tel"), "operator", q.get("operator"), "records", Collections.singletonList(
                            Json.obj("customerName", b[3], "dueAmount", b[4], "dueDate", b[6])));
        });
        // Message: <amount><bill no><bill date><due date><outstanding><partial pay><name>; "" when no bill
        PortalServer.route("/ReCharge/CyberPlatBBPS.asmx/BillFatch", r -> {
            String[] b = bill(0, r.p("ServiceName"), r.p("AccountNumber"));
            return b == null ? Json.obj("Status", "0", "Message", "") : Json.obj("Status", "1", "Message",
                    "<" + b[4] + "><" + b[7] + "><" + b[5] + "><" + b[6] + "><" + b[4] + "><N><" + b[3] + ">");
        });
        // BP <service> <account>-<field>-<field>-<name>-<mobile> <amount> <PIN>
        PortalServer.command("BP", r -> {
            String account = r.w(2).split("-")[0];
            String[] b = bill(0, r.w(1), account);
            if (b == null) {
                return "Bill Payment Failed: Unknown Account " + account;
            }
            Txn t = Recharges.charge(r, "BP", "bill", account);
            if (t == null) {
                return Recharges.reply;
            } else if (!t.status.equals("Success")) {
                return "Bill Payment Failed: Insufficient Balance. TxnId:" + t.id + " Bal:" + State.money(t.closing);
            }
            b[4] = State.money(Math.max(0, Double.parseDouble(b[4]) - t.amount));
            return "Bill Payment Success. " + t.service + " " + account + " Rs." + State.money(t.amount)
                    + " Due:" + b[4] + " TxnId:" + t.id + " Bal:" + State.money(t.closing);
        });
    }

    /** The bill whose field `col` (0 service, 1 code) is `key` and whose account is `account`, or null. */
    static String[] bill(int col, String key, String account) {
        for (String[] b : State.rows("bill")) {
            if (b[col].equalsIgnoreCase(key) && b[2].equals(account)) {
                return b;
            }
        }
        return null;
    }

    /** The fields of the lookups' Url parameter, "apikey=..|offer=..|tel=..|operator=..". */
    static Map<String, String> url(PortalServer.Req r) {
        Map<String, String> q = new HashMap<>();
        for (String f : r.p("Url").split("\\|")) {
            int eq = f.indexOf('=');
            if (eq > 0) {
                q.put(f.substring(0, eq), f.substring(eq + 1));
            }
        }
        return q;
    }
}
