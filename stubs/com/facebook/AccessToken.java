// Stand-in for the Facebook SDK (com.facebook): only the members this SDK calls.
package com.facebook;

import android.util.Log;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    // Used by the login stand-in; trackers are told only when the token really changes.
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        if (old != token) {
            Log.i("Facebook", "current access token changed: " + (token == null ? "none" : token.userId));
            // Trackers run at once on the calling thread, not through a broadcast as in Facebook.
            AccessTokenTracker.notifyAll(old, token);
        }
    }
}
