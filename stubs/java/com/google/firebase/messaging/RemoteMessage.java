// Stand-in for Firebase messaging: RemoteMessage, a data message built with
// new RemoteMessage.Builder(to).addData(key, value).build().
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {

        private final Map<String, String> data = new LinkedHashMap<String, String>();

        /**
         * The recipient is dropped here; the real Builder keeps it in the message.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(Collections.unmodifiableMap(new LinkedHashMap<String, String>(data)));
        }
    }
}
