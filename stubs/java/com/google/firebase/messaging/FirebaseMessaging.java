// Stand-in for Firebase Cloud Messaging's topic API: no Google servers or Play services here.
// Subscriptions are only kept in this process.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        // Only recorded here, while Firebase registers the topic server-side.
        topics.add(topic);
    }
}
