// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served): the
// data of a push message. No message is received here.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
