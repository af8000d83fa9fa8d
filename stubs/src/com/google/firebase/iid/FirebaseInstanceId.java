// Stand-in for Firebase's FirebaseInstanceId (a plain class written for this build, not the real
// library): the token is a random UUID made on first use and kept in the running application's
// SharedPreferences (found through ActivityThread.currentApplication()), or only in memory when
// no application is at hand.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "stub_firebase_iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        Context app = currentApplication();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_TOKEN, null);
            if (stored == null || stored.isEmpty()) {
                stored = token != null ? token : newToken();
                prefs.edit().putString(KEY_TOKEN, stored).commit();
            }
            token = stored;
        } else if (token == null) {
            token = newToken();
        }
        return token;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
