// Stand-in server (see PortalServer): prepaid, express and postpaid mobile recharges, offers, operator and circle checks.
// The payments themselves (Rr, STV, EXR, EXS, PP) are in Recharges; here the plan service's calls of
// /MPLAN/Services/API.asmx, whose one parameter Url is "apikey=..|tel=..|operator=..".
package portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import portal.State.Txn;

public class Mobile {

    static void register() {
        // mobileoffer|operator|amount|description
        PortalServer.route("/MPLAN/Services/API.asmx/ROFFER", r -> {
            List<Json.Raw> offers = new ArrayList<>();
            for (String[] o : State.rows("mobileoffer")) {
                if (o[0].equalsIgnoreCase(arg(r, "operator"))) {
                    offers.add(Json.obj("rs", o[1], "desc", o[2]));
                }
            }
            return Json.obj("tel", arg(r, "tel"), "operator", arg(r, "operator"), "records", offers.isEmpty()
                    ? Json.obj("status", 0, "desc", "Plan Not Available") : offers);
        });
        // numberseries|service|prefix|operator|circle
        PortalServer.route("/MPLAN/Services/API.asmx/Mobile_Check", r -> {
            String[] s = series("mobile", arg(r, "tel"));
            return s == null ? "" : Json.obj("tel", arg(r, "tel"),
                    "records", Json.obj("Operator", s[2], "circle", s[3], "status", 1), "status", 1);
        });
        PortalServer.route("/MPLAN/Services/API.asmx/DTH_Check", r -> {
            String[] s = series("dth", arg(r, "tel"));
            return s == null ? "" : Json.obj("tel", arg(r, "tel"),
                    "records", Json.obj("Operator", s[2], "status", 1), "status", 1);
        });
        // postpaid bill info: operator as the app's code (BSNL) or the plan service's (Bsnlpost);
        // postpaidbill|operator|number|name|amount|due date, less the PP payments made to the number
        PortalServer.route("/MPLAN/Services/API.asmx/BSNL", r -> {
            String[] bill = null;
            for (String[] op : State.rows("operator")) {
                if (op[1].equals("postpaid") && (op[0].equalsIgnoreCase(arg(r, "operator")) || op[2].equalsIgnoreCase(arg(r, "operator")))) {
                    for (String[] b : State.rows("postpaidbill")) {
                        if (b[0].equals(op[0]) && b[1].equals(arg(r, "tel"))) {
                            bill = b;
                        }
                    }
                }
            }
            if (bill == null) {
                return "";
            }
            double due = Double.parseDouble(bill[3]);
            for (Txn t : State.txns) {
                if (t.kind.equals("PP") && t.status.equals("Success") && t.service.equals(bill[0]) && t.number.equals(bill[1])) {
                    due -= t.amount;
                }
            }
            return Json.obj("tel", bill[1], "operator", arg(r, "operator"), "records", Json.arr(Collections.singletonList(
                    Json.obj("desc", "Name: " + bill[2] + ", Bill Amount: " + State.money(Math.max(due, 0)) + ", Due Date: " + bill[4]))));
        });
    }

    /** A field of the Url parameter, "apikey=..|tel=..|operator=..". */
    static String arg(PortalServer.Req r, String name) {
        for (String kv : r.p("Url").split("\\|")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1).trim();
            }
        }
        return "";
    }

    /** The number-series row of the service with the longest prefix of the number, or null. */
    static String[] series(String service, String number) {
        String[] best = null;
        for (String[] s : State.rows("numberseries")) {
            if (s[0].equals(service) && number.startsWith(s[1]) && (best == null || s[1].length() > best[1].length())) {
                best = s;
            }
        }
        return best;
    }
}
