// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): only the members this SDK calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/** Signs in the one local account of this device; its id is kept in the app's preferences. */
public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    static final String EXTRA_ACCOUNT_ID = "account_id";
    static final String EXTRA_ID_TOKEN = "id_token";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // No account picker appears in this stub: the id is a random UUID kept in this app's
        // preferences and reused.
        String accountId = localAccountId();
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        String clientId = options.getServerClientId();
        if (clientId != null && !clientId.isEmpty()) {
            // This id token is plain text, not a JWT signed by Google.
            intent.putExtra(EXTRA_ID_TOKEN, "idtoken." + clientId + "." + accountId);
        }
        Log.i(GoogleSignIn.TAG, "sign-in intent for account " + accountId);
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.setSignedIn(null);
        Log.i(GoogleSignIn.TAG, "signed out");
        return Task.completed(null);
    }

    private String localAccountId() {
        SharedPreferences prefs = context.getSharedPreferences("gms_signin", 0);
        String id = prefs.getString(EXTRA_ACCOUNT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(EXTRA_ACCOUNT_ID, id).apply();
        }
        return id;
    }
}
