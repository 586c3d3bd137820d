// Stand-in server (see PortalServer): log in, balance, push registrations, home banners and news,
// the store page that names the current version.
package portal;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import portal.State.Account;

public class Accounts {

    static void register() {
        PortalServer.route("/ReCharge/AndroidApi.asmx/Authentication", r -> {
            Account a = State.auth(r);
            if (a == null) {
                return Json.reply(false, "Invalid Mobile or PIN", Collections.emptyList());
            }
            return Json.reply(true, "Login Successful", Collections.singletonList(
                    Json.obj("Type", a.type, "UserName", a.name, "Balance", State.money(a.balance))));
        });
        PortalServer.route("/ReCharge/AndroidApi.asmx/Balance", r -> {
            Account a = State.auth(r);
            return a == null ? Json.reply(false, "Invalid Mobile or PIN", Json.obj("Balance", "0"))
                    : Json.reply(true, "Success", Json.obj("Balance", State.money(a.balance)));
        });
        // push registrations: fcm|mobile|device|token
        PortalServer.route("/ReCharge/AndroidApi.asmx/FCMRegistration", r -> {
            Account a = State.auth(r);
            if (a == null) {
                return Json.reply(false, "Invalid Mobile or PIN", "");
            }
            unregister(a.mobile, r.p("ImeiNumber"));
            State.rows("fcm").add(new String[] {a.mobile, r.p("ImeiNumber"), r.p("FCMKey")});
            return Json.reply(true, "Device registered", "");
        });
        PortalServer.route("/ReCharge/AndroidApi.asmx/UnregisterFCM", r -> {
            Account a = State.auth(r);
            return a == null ? "Invalid Mobile or PIN"
                    : unregister(a.mobile, r.p("ImeiNo")) + " device unregistered";
        });
        PortalServer.route("/ReCharge/AndroidApi.asmx/UnregisterAllFCMRecord", r -> {
            Account a = State.auth(r);
            return a == null ? "Invalid Mobile or PIN" : unregister(a.mobile, null) + " devices unregistered";
        });
        // banners: banner|id|image name
        PortalServer.route("/ReCharge/AndroidApi.asmx/MobileBannerList", r -> {
            if (State.auth(r) == null) {
                return Json.reply(false, "Invalid Mobile or PIN", Collections.emptyList());
            }
            List<Json.Raw> list = new ArrayList<>();
            for (String[] b : State.rows("banner")) {
                list.add(Json.obj("Id", b[0], "ImageName", b[1]));
            }
            return Json.reply(true, "Success", list);
        });
        PortalServer.route("/Recharge/uploadimages/*", r -> image(r.path));
        // news|text
        PortalServer.command("news", r -> {
            Account a = State.login(r.p("Mob"), r.w(1));
            return a == null ? "Invalid Mobile or PIN" : State.rows("news").get(0)[0];
        });
        // store|version
        PortalServer.route("/store/apps/details", r -> "<html><body><div><div>Current Version</div><span>"
                + State.rows("store").get(0)[0] + "</span></div></body></html>");
    }

    /** Removes the push registrations of an account (one device, or all when device is null). */
    static int unregister(String mobile, String device) {
        int n = 0;
        for (Iterator<String[]> it = State.rows("fcm").iterator(); it.hasNext(); ) {
            String[] f = it.next();
            if (f[0].equals(mobile) && (device == null || f[1].equals(device))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** An image for a file name: a solid colour of its own, so each banner or offer looks different. */
    static byte[] image(String path) throws Exception {
        BufferedImage img = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
