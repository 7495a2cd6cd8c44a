// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): only the members this SDK calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A message read from the extras bundle FCM delivers. */
public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        // Only the title and body under gcm.notification. are read in this stub, not the library's
        // shorter gcm.n. keys or its other notification fields.
        notification = title == null && body == null ? null : new Notification(title, body);
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.equals("from") || key.startsWith("gcm.") || key.startsWith("google.")) {
                continue;
            }
            String value = bundle.getString(key);
            if (value != null) {
                map.put(key, value);
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
