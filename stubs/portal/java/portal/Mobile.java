// Stand-in server (see PortalServer): prepaid, express and postpaid mobile recharges, offers, operator and circle checks.
package portal;

public class Mobile {

    static void register() {
    }
}
