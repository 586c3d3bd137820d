// Stand-in server (see PortalServer): sign-up, forgotten PIN, new downline user, change PIN (RegAc, Rstpin, Chgpin).
package portal;

public class Signup {

    static void register() {
    }
}
