// Stand-in for Firebase Cloud Messaging's RemoteMessage, which no registry here serves in a
// support-library generation; written for this app's caller (pelsarix.com.MyFirebaseMessagingService):
// one push, with its sender, its data map and, when it has one, its notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A data push with no notification part. */
    public RemoteMessage(String from, Map<String, String> data) {
        this(from, data, null);
    }

    /** A push whose notification part has the given body (null: no notification part). */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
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
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
