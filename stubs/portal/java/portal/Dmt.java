// Stand-in server (see PortalServer): money transfer (DMT): remitters, beneficiaries, transfers, banks.
package portal;

public class Dmt {

    static void register() {
    }
}
