// Stand-in for the Facebook SDK (com.facebook.login): only the members this SDK calls.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

// Login runs against a local account: a user id made once per app and a fresh token per login.
public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    private static final String TAG = "Facebook";
    private static final String PREFS = "facebook_login";
    private static final LoginManager instance = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static LoginManager getInstance() {
        return instance;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
        String userId = prefs.getString(EXTRA_USER_ID, null);
        if (userId == null) {
            userId = String.valueOf(100000000000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000000000L);
            prefs.edit().putString(EXTRA_USER_ID, userId).apply();
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder("EAA");
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_ACCESS_TOKEN, token.toString());
        // Permissions are passed on unchecked, whereas Facebook's logInWithReadPermissions throws
        // when given a publish permission.
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        Log.i(TAG, "login " + userId + " permissions=" + permissions);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        // Clears only the current token, while Facebook's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    // Called by CallbackManager for the login request code only.
    public boolean onLoginResult(CallbackManager callbackManager, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = callbacks.get(callbackManager);
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && userId != null && token != null) {
            AccessToken accessToken = new AccessToken(token, userId);
            AccessToken.setCurrentAccessToken(accessToken);
            Log.i(TAG, "login succeeded: " + userId);
            if (callback != null) {
                // This LoginResult holds only the token, without the granted and denied permission
                // sets that Facebook's carries.
                callback.onSuccess(new LoginResult(accessToken));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i(TAG, "login cancelled");
            if (callback != null) {
                callback.onCancel();
            }
        } else {
            Log.w(TAG, "login failed: result " + resultCode + " without an account");
            if (callback != null) {
                callback.onError(new FacebookException("login result carries no account"));
            }
        }
        return true;
    }
}
