// Stand-in server (see PortalServer): DTH recharges, plans, customer info and connection booking.
package portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import portal.State.Account;
import portal.State.Txn;

public class Dth {

    static final String[] PERIODS = {"1 MONTHS", "3 MONTHS", "6 MONTHS", "1 YEAR"};

    static void register() {
        // the DTH and EXD recharge commands are Recharges'; these are the plan service's DTH calls
        PortalServer.route("/MPLAN/Services/API.asmx/DTH", r -> plans(operator(url(r).get("operator"))));
        PortalServer.route("/MPLAN/Services/API.asmx/DTH_ROffer", r -> {
            Map<String, String> u = url(r);
            String[] s = subscriber(u.get("tel"), u.get("operator"));
            if (s == null) {
                return Json.obj("records", "Invalid customer id", "status", 0);
            }
            List<Json.Raw> offers = new ArrayList<>();
            for (String[] o : State.rows("roffer")) {
                if (o[0].equals(s[0])) {
                    offers.add(Json.obj("rs", o[1], "desc", o[2]));
                }
            }
            return Json.obj("records", offers, "status", 1);
        });
        PortalServer.route("/MPLAN/Services/API.asmx/DTH_Heavy", r -> {
            Map<String, String> u = url(r);
            String[] s = subscriber(u.get("tel"), u.get("operator"));
            Json.Raw record = s == null ? Json.obj("desc", "Customer ID not found")
                    : Json.obj("desc", "Heavy refresh sent for " + s[6], "customerName", s[2]);
            return Json.obj("tel", u.get("tel"), "operator", u.get("operator"),
                    "records", Collections.singletonList(record), "status", s == null ? 0 : 1);
        });
        PortalServer.route("/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO", r -> {
            Map<String, String> u = url(r);
            String[] s = subscriber(u.get("tel"), u.get("operator"));
            return Json.obj("tel", u.get("tel"), "operator", u.get("operator"), "records", s == null
                    ? Json.obj("desc", "Customer ID not found") : Collections.singletonList(info(s)),
                    "status", s == null ? 0 : 1);
        });
        // connection booking: operator list (DSM), an operator's schemes (DSN), the booking (DTHBook)
        PortalServer.route("/ReCharge/APIAndroid.aspx", r -> {
            Account a = State.login(r.p("Mob"), r.p("pin"));
            if (a == null) {
                return "Invalid PIN";
            }
            StringBuilder b = new StringBuilder();
            switch (r.p("Cmd").toUpperCase(Locale.ROOT)) {
                case "DSM":
                    for (String[] o : State.rows("bookop")) {
                        b.append(b.length() == 0 ? "" : "#").append(o[0]).append(',').append(o[1]);
                    }
                    return b.toString();
                case "DSN":
                    for (String[] s : State.rows("scheme")) {
                        if (s[0].equals(r.p("ServiceId"))) {
                            b.append(b.length() == 0 ? "" : "#").append(s[1]).append(',').append(s[2]).append(',').append(s[3]);
                        }
                    }
                    return b.toString();
                case "DTHBOOK":
                    return book(a, r);
                default:
                    return "Invalid Command";
            }
        });
    }

    /** The fields of the plan service's Url parameter: "apikey=..|tel=..|operator=..". */
    static Map<String, String> url(PortalServer.Req r) {
        Map<String, String> m = new HashMap<>();
        for (String part : r.p("Url").split("\\|")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                m.put(part.substring(0, eq), part.substring(eq + 1).trim());
            }
        }
        return m;
    }

    /** The DTH operator row (operator|code|dth|other names) for any name the app gives it, spaces and case aside. */
    static String[] operator(String name) {
        String n = name == null ? "" : name.replace(" ", "");
        for (String[] o : State.rows("operator")) {
            for (int i = 0; o[1].equals("dth") && i < o.length; i++) {
                if (i != 1 && o[i].replace(" ", "").equalsIgnoreCase(n)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** subscriber|id|operator code|name|status|monthly|balance|plan|next recharge|last amount|last date, or null. */
    static String[] subscriber(String id, String operator) {
        String[] s = State.find("subscriber", 0, id == null ? "" : id);
        String[] o = operator(operator);
        return s != null && o != null && o[0].equals(s[1]) ? s : null;
    }

    /** Plans of an operator: rows plan|operator|category|name|desc|1 month|3 months|6 months|1 year|updated. */
    static Json.Raw plans(String[] op) {
        Map<String, List<Json.Raw>> categories = new LinkedHashMap<>();
        for (String[] p : State.rows("plan")) {
            if (op != null && p[0].equals(op[0])) {
                Map<String, String> rs = new LinkedHashMap<>();
                for (int i = 0; i < PERIODS.length; i++) {
                    if (!p[4 + i].isEmpty()) {
                        rs.put(PERIODS[i], p[4 + i]);
                    }
                }
                categories.computeIfAbsent(p[1], k -> new ArrayList<>())
                        .add(Json.obj("rs", rs, "desc", p[3], "plan_name", p[2], "last_update", p[8]));
            }
        }
        return Json.obj("records", categories, "status", categories.isEmpty() ? 0 : 1);
    }

    /** A subscriber's account, with the DTH and EXD recharges recorded for it added to its balance. */
    static Json.Raw info(String[] s) {
        double balance = Double.parseDouble(s[5]);
        String lastAmount = s[8], lastDate = s[9];
        for (Txn t : State.txns) {
            if ((t.kind.equals("DTH") || t.kind.equals("EXD")) && t.status.equals("Success")
                    && t.service.equals(s[1]) && t.number.equals(s[0])) {
                balance += t.amount;
                lastAmount = State.money(t.amount);
                lastDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(t.date));
            }
        }
        return Json.obj("MonthlyRecharge", s[4], "Balance", State.money(balance), "customerName", s[2], "status", s[3],
                "NextRechargeDate", s[7], "planname", s[6], "lastrechargeamount", lastAmount, "lastrechargedate", lastDate);
    }

    /** Records a connection booking for a scheme (scheme|operator id|name|amount|offer) of a booking operator. */
    static String book(Account a, PortalServer.Req r) {
        String[] op = State.find("bookop", 0, r.p("ServiceId"));
        String[] scheme = null;
        for (String[] s : State.rows("scheme")) {
            if (s[0].equals(r.p("ServiceId")) && s[1].equals(r.p("SchemeName"))) {
                scheme = s;
            }
        }
        if (op == null || scheme == null) {
            return "Booking Failed: Invalid Scheme";
        }
        if (r.p("ReqMobileno").length() != 10 || r.p("Name").isEmpty() || r.p("Address").isEmpty() || r.p("pincode").length() != 6) {
            return "Booking Failed: Incomplete customer details";
        }
        Txn t = State.record(a, "DTHBook", op[1], r.p("ReqMobileno"), Double.parseDouble(scheme[2]), "Pending");
        t.remark = scheme[1] + ", " + scheme[3];
        t.other = r.p("Name") + ", " + r.p("Address") + ", " + r.p("pincode") + ", alt " + r.p("AltMobileno");
        return "DTH booking request submitted. Ref " + t.id + ": " + op[1] + " " + scheme[1] + " Rs." + State.money(t.amount)
                + " for " + t.number;
    }
}
