// Stand-in server (see PortalServer): sign-up, forgotten PIN, new downline user, change PIN (RegAc, Rstpin, Chgpin).
package portal;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import portal.State.Account;

public class Signup {

    /** The sender the app's logged-out sign-up screen names for every RegAc it sends. */
    static final String DESK = "9000000000";

    /** The type of the accounts each type creates (the lists its screens title: masters, distributors...). */
    static final Map<String, String> CHILD = new HashMap<>();

    static {
        CHILD.put("admin", "masterdistributor");
        CHILD.put("masterdistributor", "distributor");
        CHILD.put("distributor", "dealer");
        CHILD.put("fos", "dealer");
    }

    static void register() {
        // RegAc <name, '_' for spaces> <mobile> <sender's PIN> [new PIN]
        PortalServer.command("RegAc", r -> {
            Account by = State.login(r.p("Mob"), r.w(3));
            String mobile = r.w(2);
            if (by == null) {
                return "Invalid PIN";
            }
            // the public sign-up screen makes a plain user with no upline yet
            boolean desk = by.mobile.equals(DESK);
            String type = desk ? "user" : CHILD.get(by.type.toLowerCase(Locale.ROOT));
            if (type == null) {
                return "Registration Failed: a " + by.type + " cannot create users";
            }
            if (r.w(1).length() <= 1 || !mobile.matches("\\d{10}")) {
                return "Registration Failed: Invalid Name or Mobile Number";
            }
            if (State.accounts.containsKey(mobile)) {
                return "Registration Failed: Mobile Number " + mobile + " is already registered";
            }
            Account a = new Account();
            a.mobile = mobile;
            a.pin = r.w(4).isEmpty() ? newPin() : r.w(4);
            a.name = r.w(1).replace('_', ' ');
            a.type = type;
            a.parent = desk ? "-" : by.mobile;
            State.accounts.put(a.mobile, a);
            return "Registration Successful</br>Name: " + a.name + "</br>Mobile: " + a.mobile
                    + "</br>Type: " + a.type + "</br>Upline: " + a.parent + "</br>Login PIN: " + a.pin;
        });
        // Rstpin, Mob = the account: a new PIN goes to its mobile by SMS (written to the log)
        PortalServer.command("Rstpin", r -> {
            Account a = State.accounts.get(r.p("Mob"));
            if (a == null) {
                return "Mobile Number " + r.p("Mob") + " is not registered";
            }
            a.pin = newPin();
            PortalServer.log("SMS " + a.mobile + " Your new PIN is " + a.pin);
            return "PIN reset successfully. The new PIN is sent by SMS to " + a.mobile;
        });
        // Chgpin <old PIN> <new PIN>
        PortalServer.command("Chgpin", r -> {
            Account a = State.login(r.p("Mob"), r.w(1));
            if (a == null) {
                return "PIN change failed: Invalid old PIN";
            }
            if (!r.w(2).matches("\\d{4,6}")) {
                return "PIN change failed: the new PIN must have 4 to 6 digits";
            }
            a.pin = r.w(2);
            return "Your PIN change successfully";
        });
    }

    static String newPin() {
        return String.format(Locale.ROOT, "%04d", State.random.nextInt(10000));
    }
}
