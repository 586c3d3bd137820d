// Stand-in for the app's own servers (recharge portal API, plan and bill-info services, the store page):
// one program on 127.0.0.1, HTTPS on 443 and HTTP on 80, routing on the path (case-insensitive) and
// ignoring the host. Its state is loaded at start from the plain data files in stubs/portal/data/.
// Usage: PortalServer <data folder> <PKCS12 keystore> <keystore password> <log file>
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {

    /** One endpoint: answers a request with the reply body (a String, or byte[] for images). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A request: its path and its query and form parameters (names case-insensitive). */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String[] words = new String[0]; // APIs.aspx: the words of `message`

        Req(String path) {
            this.path = path;
        }

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The n-th word of an SMS-style command (0 is the command), or "" past the end. */
        public String w(int n) {
            return n < words.length ? words[n] : "";
        }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, Route> COMMANDS = new HashMap<>();
    static PrintWriter log;

    /** Registers a route on a path (e.g. "/ReCharge/AndroidApi.asmx/Balance"), any host, any case. */
    public static void route(String path, Route r) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), r);
    }

    /** Registers an SMS-style command of /ReCharge/APIs.aspx (the first word of `message`). */
    public static void command(String name, Route r) {
        COMMANDS.put(name.toLowerCase(Locale.ROOT), r);
    }

    public static synchronized void log(String line) {
        log.println(line);
        log.flush();
    }

    public static void main(String[] args) throws Exception {
        log = new PrintWriter(new FileWriter(args[3], true));
        State.load(args[0]);
        route("/ReCharge/APIs.aspx", req -> {
            Route c = COMMANDS.get(req.w(0).toLowerCase(Locale.ROOT));
            return c == null ? "Invalid Command" : c.handle(req);
        });
        Accounts.register();
        Recharges.register();
        Signup.register();
        Mobile.register();
        Dth.register();
        Bills.register();
        Dmt.register();
        Reports.register();
        Downline.register();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        char[] pw = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", PortalServer::serve);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        log("portal: listening on 127.0.0.1:80 and :443");
        watchParent();
    }

    /** Ends the server when the program that started it (the build) ends. */
    static void watchParent() throws InterruptedException {
        String self = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        String parent = parentOf(self);
        while (parent != null && parent.equals(parentOf(self))) {
            Thread.sleep(1000);
        }
        System.exit(0);
    }

    static String parentOf(String pid) {
        try {
            String stat = new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("/proc/" + pid + "/stat")), StandardCharsets.US_ASCII);
            return stat.substring(stat.lastIndexOf(')') + 2).split(" ")[1];
        } catch (Exception e) {
            return null;
        }
    }

    static void serve(HttpExchange ex) {
        try {
            Req req = new Req(ex.getRequestURI().getPath());
            parse(ex.getRequestURI().getRawQuery(), req.params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.params);
            }
            if (req.params.containsKey("message")) {
                req.words = req.p("message").split("\\s+");
            }
            Route r = ROUTES.get(req.path.toLowerCase(Locale.ROOT));
            if (r == null) {
                r = ROUTES.get(req.path.toLowerCase(Locale.ROOT).replaceAll("/[^/]*$", "/*"));
            }
            Object body;
            synchronized (State.class) {
                body = r == null ? null : r.handle(req);
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (body instanceof byte[] ? "bytes" : body));
            byte[] out = body == null ? "Not Found".getBytes(StandardCharsets.UTF_8)
                    : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png"
                    : out.length > 0 && (out[0] == '{' || out[0] == '[') ? "application/json; charset=utf-8"
                    : out.length > 0 && out[0] == '<' ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void parse(String raw, Map<String, String> into) throws Exception {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            }
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // values the app sends unencoded
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
