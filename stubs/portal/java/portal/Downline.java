// Stand-in server (see PortalServer): balance transfer and revert, complaints, search by number, offers.
package portal;

public class Downline {

    static void register() {
    }
}
