// Stand-in server (see PortalServer): statements, reports, commissions and last transactions, each
// computed from the transactions recorded for the asking account.
// A transaction of kind TFR (balance transfer) or RET (revert) moves balance between two accounts
// (its number is the other account, its balance change tells in or out); any other kind is a
// payment (recharge, bill...); a failed one moved no balance and is listed as a refund.
// Data rows transfer|from|to|amount are transfers made before the server started.
package portal;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import portal.PortalServer.Req;
import portal.State.Account;
import portal.State.Txn;

public class Reports {

    interface Rows {
        List<Object> of(Account a, Req r);
    }

    static final String ASMX = "/ReCharge/AndroidApi.asmx/";
    static final String[] DAILY = {"openingbal", "compayin", "compayout", "Bookingin", "surchargein", "surchargeout",
            "paymentin", "paymentout", "revertin", "revertout", "refundin", "refundout", "closingbal"};

    static void register() {
        for (String[] f : State.rows("transfer")) {
            double amount = Double.parseDouble(f[2]);
            State.record(State.accounts.get(f[0]), "TFR", "Transfer", f[1], amount, "Success");
            State.record(State.accounts.get(f[1]), "TFR", "Transfer", f[0], -amount, "Success");
        }
        list("Statement", Reports::statement);
        list("DailyStatement", Reports::daily);
        list("RechargeSearch", (a, r) -> {
            List<Object> rows = new ArrayList<>();
            for (Txn t : payments(txns(a, r))) {
                rows.add(Json.obj("ServiceName", t.service, "MobileNo", t.number, "OpeningBal", t.opening,
                        "Amount", t.amount, "ClosingBal", t.closing, "Commission", State.money(t.commission),
                        "Surcharge", t.surcharge, "PSurcharge", "0.00", "Incentive", 0, "RechargeType", type(t),
                        "CreatedDate", Json.date(t.date), "Id", t.id, "TransactionId", opId(t),
                        "Status", ok(t) ? 1 : failed(t) ? 2 : 0));
            }
            return rows;
        });
        list("RefundReportDate", (a, r) -> {
            List<Object> rows = new ArrayList<>();
            for (Txn t : payments(txns(a, r))) {
                if (failed(t)) {
                    rows.add(Json.obj("RechargeId", String.valueOf(t.id), "ServiceName", t.service, "MobileNo", t.number,
                            "Amount", State.money(t.amount), "Status", t.status, "CreatedDate", Json.date(t.date),
                            "CreditTypeName", "Refund", "CurrentAmount", State.money(t.closing),
                            "Remark", t.remark.isEmpty() ? type(t) + " failed, amount not charged" : t.remark));
                }
            }
            return rows;
        });
        list("MyTopUpDate", (a, r) -> transfers(a, txns(a, r), true, false));
        list("MydownLinePaymentDate", (a, r) -> transfers(a, txns(a, r), false, false));
        list("CreditList", (a, r) -> transfers(a, txns(a, r), true, true));
        list("DebitList", (a, r) -> transfers(a, txns(a, r), false, true));
        list("LastTransaction", (a, r) -> {
            List<Object> rows = new ArrayList<>();
            int max = r.p("PageSize").isEmpty() ? 25 : Integer.parseInt(r.p("PageSize"));
            for (Txn t : payments(txns(a, r))) {
                if (rows.size() < max) {
                    rows.add(Json.obj("RechargeId", String.valueOf(t.id), "ServiceName", t.service, "MobileNo", t.number,
                            "Amount", State.money(t.amount), "Status", ok(t) ? "Success" : failed(t) ? "Fail" : "Requested",
                            "OperatorId", opId(t), "Surcharge", State.money(t.surcharge), "CreatedDate", Json.date(t.date),
                            "PersonalSurcharge", "0.00", "RechargeType", type(t), "OpeningBal", State.money(t.opening),
                            "ClosingBal", State.money(t.closing), "Commission", State.money(t.commission)));
                }
            }
            return rows;
        });
        // commission rates: one row per operator (operator|code|service) at its service's rate|service|percent
        list("CommissionList", (a, r) -> {
            List<Object> rows = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (String[] op : State.rows("operator")) {
                String[] rate = State.find("rate", 0, op[1]);
                if (seen.add(op[0].toUpperCase() + "|" + op[1])) {
                    rows.add(Json.obj("ServiceName", op[0], "Commission", (rate == null ? "0" : rate[1]) + " %",
                            "SurCharge", "0", "RechargeType", op[1]));
                }
            }
            return rows;
        });
        list("DateWiseCommission", (a, r) -> {
            Map<String, double[]> by = new LinkedHashMap<>();
            for (Txn t : txns(a, r)) {
                if (!transfer(t) && ok(t) && day(t).equals(date(r.p("Date")))) {
                    double[] v = by.computeIfAbsent(t.service, k -> new double[2]);
                    v[0] += t.amount;
                    v[1] += t.commission;
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, double[]> e : by.entrySet()) {
                rows.add(Json.obj("ServiceName", e.getKey(), "CommissionIn", r2(e.getValue()[1]),
                        "RechargeAmount", r2(e.getValue()[0]), "SurchargeOut", "0"));
            }
            return rows;
        });
        PortalServer.route(ASMX + "TodayRechrageSummary", r -> {
            Account a = State.auth(r);
            int[] n = new int[3];
            double[] sum = new double[3];
            for (Txn t : a == null ? Collections.<Txn>emptyList() : payments(txns(a, r))) {
                if (day(t).equals(LocalDate.now())) {
                    int i = ok(t) ? 0 : failed(t) ? 2 : 1;
                    n[i]++;
                    sum[i] += t.amount;
                }
            }
            return Json.reply(a != null, a == null ? "Invalid Mobile or PIN" : "Success", Json.obj(
                    "SuccessRechargeCount", n[0], "SuccessAmountTotal", State.money(sum[0]),
                    "PendingRechargeCount", n[1], "PendingAmountTotal", State.money(sum[1]),
                    "FailRechargeCount", n[2], "FailAmountTotal", State.money(sum[2]),
                    "TotalRechargeCount", n[0] + n[1] + n[2], "TotalAmount", State.money(sum[0] + sum[1] + sum[2])));
        });
        // the invoice page a payment row links to
        PortalServer.route("/ReCharge/Invoice.aspx", r -> {
            Txn t = State.txn(r.p("Id"));
            return t == null || !transfer(t) ? null : "<html><body><h1>Invoice INV" + t.id + "</h1><p>"
                    + remark(t) + " by " + who(t.account) + ": Rs " + State.money(Math.abs(moved(t))) + "</p></body></html>";
        });
    }

    /** A route of AndroidApi.asmx answering the asking account's rows (none for a wrong PIN). */
    static void list(String method, Rows rows) {
        PortalServer.route(ASMX + method, r -> {
            Account a = State.auth(r);
            return a == null ? Json.reply(false, "Invalid Mobile or PIN", Collections.emptyList())
                    : Json.reply(true, "Success", rows.of(a, r));
        });
    }

    /** The account's transactions, oldest first, of the days StartDate..EndDate when given. */
    static List<Txn> txns(Account a, Req r) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : State.txns) {
            if (t.account.equals(a.mobile) && (r.p("StartDate").isEmpty() || !day(t).isBefore(date(r.p("StartDate"))))
                    && (r.p("EndDate").isEmpty() || !day(t).isAfter(date(r.p("EndDate"))))) {
                out.add(t);
            }
        }
        return out;
    }

    /** The payments among the transactions, newest first. */
    static List<Txn> payments(List<Txn> txns) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : txns) {
            if (!transfer(t)) {
                out.add(0, t);
            }
        }
        return out;
    }

    /** Ledger rows of the balance moved: each transfer, each paid payment and its commission, with the balance after. */
    static List<Object> statement(Account a, Req r) {
        List<Object> rows = new ArrayList<>();
        for (Txn t : txns(a, r)) {
            if (transfer(t)) {
                rows.add(ledger(t, t.kind.equals("TFR") ? "1" : "4", moved(t) < 0, remark(t), Math.abs(moved(t)), t.closing, who(t.number)));
            } else if (ok(t)) {
                String what = type(t) + " " + t.service + " " + t.number;
                rows.add(ledger(t, "2", true, what, t.amount, t.closing - t.commission, a.name));
                if (t.commission > 0) {
                    rows.add(ledger(t, "3", false, "Commission on " + what, t.commission, t.closing, a.name));
                }
            }
        }
        return rows;
    }

    static Json.Raw ledger(Txn t, String typeId, boolean debit, String remark, double amount, double after, String user) {
        boolean payment = !transfer(t);
        return Json.obj("CreateDate", Json.date(t.date), "Remark", remark, "PaymentType", debit ? "Debit" : "Credit", "Amount", r2(amount),
                "UserAmount", r2(after), "PaymentTypeId", typeId, "UserName", user, "MobileNo", t.number,
                "RechargeId", payment ? String.valueOf(t.id) : "", "PayTrfId", payment ? "" : String.valueOf(t.id));
    }

    /** One row a day with activity: opening balance, the day's sums in and out, closing balance. */
    static List<Object> daily(Account a, Req r) {
        Map<LocalDate, double[]> days = new TreeMap<>();
        for (Txn t : txns(a, r)) {
            double[] d = days.get(day(t));
            if (d == null) {
                d = new double[DAILY.length];
                d[0] = t.opening;
                days.put(day(t), d);
            }
            if (transfer(t)) {
                d[(t.kind.equals("TFR") ? 6 : 8) + (moved(t) > 0 ? 0 : 1)] += Math.abs(moved(t));
            } else if (ok(t)) {
                d[3] += t.amount;
                d[1] += t.commission;
                d[5] += t.surcharge;
            }
            d[DAILY.length - 1] = t.closing;
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<LocalDate, double[]> e : days.entrySet()) {
            Object[] kv = new Object[2 * DAILY.length + 2];
            kv[0] = "CreatedDate";
            kv[1] = Json.date(e.getKey().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            for (int i = 0; i < DAILY.length; i++) {
                kv[2 * i + 2] = DAILY[i];
                kv[2 * i + 3] = r2(e.getValue()[i]);
            }
            rows.add(Json.obj(kv));
        }
        return rows;
    }

    /** Transfer rows, newest first, that brought balance in (credit) or took it out. */
    static List<Object> transfers(Account a, List<Txn> txns, boolean credit, boolean self) {
        List<Object> rows = new ArrayList<>();
        for (Txn t : txns) {
            if (transfer(t) && moved(t) > 0 == credit) {
                rows.add(0, Json.obj("ClientId", t.number, "PaymentTypeId", t.kind.equals("TFR") ? "1" : "4",
                        "Amount", State.money(Math.abs(moved(t))), "CurrentAmount", State.money(t.closing),
                        "Remark", remark(t), "UserName", self ? who(a.mobile) : who(t.number), "RechargeId", "",
                        "PayTrfId", String.valueOf(t.id), credit ? "CreditTypeName" : "DebitTypeName", credit ? "Credit" : "Debit",
                        "PaymentTypeName", t.kind.equals("TFR") ? "Transfer" : "Revert", credit ? "CreditType" : "DebitType",
                        credit ? "Cr" : "Dr", credit ? "DebitUserName" : "CreditUserName", who(t.number),
                        "CreatedDate", Json.date(t.date), "InvoiceName", "INV" + t.id,
                        "InvoiceUrl", "https://recharge.example/ReCharge/Invoice.aspx?Id=" + t.id));
            }
        }
        return rows;
    }

    static boolean transfer(Txn t) {
        return t.kind.equals("TFR") || t.kind.equals("RET");
    }

    static boolean ok(Txn t) {
        return t.status.equals("Success");
    }

    static boolean failed(Txn t) {
        return t.status.startsWith("Fail");
    }

    static double moved(Txn t) {
        return r2(t.closing - t.opening);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The service of the payment, else its command. */
    static String type(Txn t) {
        return t.type.isEmpty() ? t.kind : t.type;
    }

    /** The operator's reference of a successful payment. */
    static String opId(Txn t) {
        return ok(t) ? "OP" + t.id : "";
    }

    static String remark(Txn t) {
        return (t.kind.equals("TFR") ? "Balance transfer " : "Balance revert ") + (moved(t) > 0 ? "from " : "to ") + who(t.number);
    }

    /** "Name(mobile)" of an account. */
    static String who(String mobile) {
        Account o = State.accounts.get(mobile);
        return (o == null ? "" : o.name) + "(" + mobile + ")";
    }

    static LocalDate day(Txn t) {
        return Instant.ofEpochMilli(t.date).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** A day the app sends: yyyy/MM/dd, or MM/dd/yyyy from the date-wise commission. */
    static LocalDate date(String s) {
        return LocalDate.parse(s, DateTimeFormatter.ofPattern(s.indexOf('/') == 4 ? "yyyy/MM/dd" : "MM/dd/yyyy"));
    }
}
