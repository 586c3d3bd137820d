// Stand-in server (see PortalServer): statements, reports, commissions and last transactions.
package portal;

public class Reports {

    static void register() {
    }
}
