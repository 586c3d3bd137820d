// Stand-in server state (see PortalServer): accounts, recorded transactions and the other data rows,
// loaded from the data file; every endpoint reads and changes it under the State class lock.
package portal;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class State {

    public static class Account {
        public String mobile, pin, name, type, parent;
        public double balance;
    }

    /** A recorded transaction of an account: a recharge, a bill, a transfer, a booking... */
    public static class Txn {
        public int id;
        public String account, kind, service, number, status, remark = "", other = "";
        public String type = ""; // a payment's service: mobile, postpaid, dth, bill
        public double amount, opening, closing, commission, surcharge;
        public long date = System.currentTimeMillis();
    }

    public static final Map<String, Account> accounts = new LinkedHashMap<>();
    public static final List<Txn> txns = new ArrayList<>();
    static final Map<String, List<String[]>> tables = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    /** Loads every *.txt of the data folder, in name order. */
    static void load(String dir) throws Exception {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(dir))) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.filter(p -> p.toString().endsWith(".txt")).sorted()::iterator) {
                loadFile(f);
            }
        }
    }

    /** Lines "kind|field|field...": kind "account" is mobile|pin|name|type|balance|parent; '#' starts a comment. */
    static void loadFile(java.nio.file.Path file) throws Exception {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
            if (f[0].equals("account")) {
                Account a = new Account();
                a.mobile = rest[0];
                a.pin = rest[1];
                a.name = rest[2];
                a.type = rest[3];
                a.balance = Double.parseDouble(rest[4]);
                a.parent = rest[5];
                accounts.put(a.mobile, a);
            } else {
                rows(f[0]).add(rest);
            }
        }
    }

    /** The data rows of one kind (fields after the kind); endpoints may add to them. */
    public static List<String[]> rows(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The first row of a kind whose field `col` equals `value` (ignoring case), or null. */
    public static String[] find(String kind, int col, String value) {
        for (String[] r : rows(kind)) {
            if (r[col].equalsIgnoreCase(value)) {
                return r;
            }
        }
        return null;
    }

    public static Account login(String mobile, String pin) {
        Account a = accounts.get(mobile);
        return a != null && a.pin.equals(pin) ? a : null;
    }

    /** The account a request names with MobileNo and PinNo, or null. */
    public static Account auth(PortalServer.Req r) {
        return login(r.p("MobileNo"), r.p("PinNo"));
    }

    /** True when `child` lies in the downline of `parent`. */
    public static boolean inDownline(Account parent, Account child) {
        for (Account a = child; a != null; a = accounts.get(a.parent)) {
            if (a.parent.equals(parent.mobile)) {
                return true;
            }
        }
        return false;
    }

    /** Records a transaction; a "Success" debits the amount (credits a negative one) from the account. */
    public static Txn record(Account a, String kind, String service, String number, double amount, String status) {
        Txn t = new Txn();
        t.id = 1000 + txns.size() + 1;
        t.account = a.mobile;
        t.kind = kind;
        t.service = service;
        t.number = number;
        t.amount = amount;
        t.status = status;
        t.opening = a.balance;
        if (status.equals("Success")) {
            a.balance -= amount;
        }
        t.closing = a.balance;
        txns.add(t);
        return t;
    }

    public static Txn txn(String id) {
        for (Txn t : txns) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** A fresh one-time password, written to the server's log where a tester reads it. */
    public static String otp(String purpose) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        PortalServer.log("OTP " + purpose + " " + code);
        return code;
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
