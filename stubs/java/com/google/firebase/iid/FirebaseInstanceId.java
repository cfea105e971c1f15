// Stand-in for Firebase instance id: no Google servers here. The token is made once on this
// install (this process) and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null, unlike Firebase's before registration.
     */
    public String getToken() {
        return token;
    }
}
