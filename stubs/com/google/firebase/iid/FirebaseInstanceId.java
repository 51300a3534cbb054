// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, not served by
// any registry). No server is asked: the instance has one random token that lasts for the
// process, until a new one is delivered to FirebaseMessagingService.onNewToken.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken(String senderId, String scope) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Stand-in only: the token Firebase has given this instance (see FirebaseMessagingService). */
    public synchronized void setToken(String token) {
        this.token = token;
    }
}
