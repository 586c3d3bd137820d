// Stand-in server (see PortalServer): DTH recharges, plans, customer info and connection booking.
package portal;

public class Dth {

    static void register() {
    }
}
