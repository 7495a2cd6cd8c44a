// Stand-in for the AIHelp SDK (com.ljoy.chatbot.sdk): only the members this SDK calls.
package com.ljoy.chatbot.sdk;

import android.app.Activity;
import android.util.Log;

public final class ELvaChatServiceSdk {
    private static final String TAG = "AIHelp";
    private static OnInitializationCallback initCallback;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static String name;
    private static String userName;
    private static String userId;
    private static String language;

    private ELvaChatServiceSdk() {
    }

    public interface OnInitializationCallback {
        void onInitialized();
    }

    public static void setOnInitializedCallback(OnInitializationCallback callback) {
        initCallback = callback;
    }

    public static void init(Activity activity, String key, String dom, String id) {
        require(key, "appKey");
        require(dom, "domain");
        require(id, "appId");
        appKey = key;
        domain = dom;
        appId = id;
        Log.i(TAG, "init appId=" + id + " domain=" + dom);
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    private static void require(String value, String what) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("AIHelp " + what + " is empty");
        }
    }

    public static void setName(String value) {
        name = value;
    }

    public static String getName() {
        return name;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setSDKLanguage(String value) {
        language = value;
    }

    public static String getSDKLanguage() {
        return language;
    }

    public static void showElva(String playerName, String playerUid, String serverId, String showConversationFlag) {
        if (appKey == null) {
            Log.w(TAG, "showElva before init");
        }
        // Nothing is shown by this stub, which only logs the call and, before init, merely logs a
        // warning and goes on; the library opens its chat screen.
        Log.i(TAG, "would show Elva chat: name=" + playerName + " uid=" + playerUid + " server=" + serverId
                + " conversation=" + showConversationFlag + " language=" + language);
    }

    public static void showFAQs() {
        if (appKey == null) {
            Log.w(TAG, "showFAQs before init");
        }
        // Likewise no FAQ screen opens here; the call is only logged.
        Log.i(TAG, "would show FAQs for app " + appId + " language=" + language);
    }
}
