// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): only the members this SDK calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** Null when the options asked for no id token. */
    public String getIdToken() {
        return idToken;
    }
}
