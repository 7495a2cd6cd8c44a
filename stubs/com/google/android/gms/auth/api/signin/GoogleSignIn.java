// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): only the members this SDK calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final String TAG = "GoogleSignIn";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Null unless an account was signed in through this stand-in earlier in the process. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT_ID);
        // Any intent without the account id extra, null included, fails in this stub with status
        // 12501; the library can also fail with other status codes.
        if (id == null) {
            Log.i(TAG, "sign-in cancelled");
            return Task.failed(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN));
        setSignedIn(account);
        Log.i(TAG, "signed in account " + id);
        return Task.completed(account);
    }

    static void setSignedIn(GoogleSignInAccount account) {
        signedIn = account;
    }
}
