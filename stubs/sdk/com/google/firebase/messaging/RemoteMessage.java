// Stand-in for Firebase Cloud Messaging, written for this project; not the vendor's code.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message and its data.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
