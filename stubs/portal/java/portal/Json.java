// Stand-in server (see PortalServer): writes the JSON replies the app parses.
package portal;

import java.util.List;
import java.util.Map;

public class Json {

    /** An object from name/value pairs; values are Strings, numbers, booleans, Lists, Maps or Raw. */
    public static Raw obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':').append(value(kv[i + 1]));
        }
        return new Raw(b.append('}').toString());
    }

    public static Raw arr(List<?> items) {
        StringBuilder b = new StringBuilder("[");
        for (Object o : items) {
            b.append(b.length() == 1 ? "" : ",").append(value(o));
        }
        return new Raw(b.append(']').toString());
    }

    /** Already-written JSON. */
    public static class Raw {
        final String json;

        public Raw(String json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json;
        }
    }

    /** The reply the app reads as {"Status","Message","Data"}. */
    public static Raw reply(boolean ok, String message, Object data) {
        return obj("Status", ok ? "True" : "False", "Message", message, "Data", data);
    }

    /** A .NET JSON date as the app parses it: "/Date(<ms>)/". */
    public static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    static String value(Object v) {
        if (v == null) {
            return "null";
        } else if (v instanceof Raw) {
            return ((Raw) v).json;
        } else if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        } else if (v instanceof List) {
            return arr((List<?>) v).json;
        } else if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(b.length() == 1 ? "" : ",").append(quote(e.getKey().toString())).append(':').append(value(e.getValue()));
            }
            return b.append('}').toString();
        }
        return quote(v.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }
}
