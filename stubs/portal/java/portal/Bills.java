// Stand-in server (see PortalServer): landline, insurance, broadband, electricity, water and gas bills and bill info.
package portal;

public class Bills {

    static void register() {
    }
}
