// Stand-in for the Facebook SDK (com.facebook): only the members this SDK calls.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final String TAG = "Facebook";
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static String applicationId;
    private static boolean debugEnabled;
    private static boolean autoLogAppEvents;
    private static boolean advertiserIdCollection;

    private FacebookSdk() {
    }

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    /**
     * The offset is only logged, so it neither moves the login request code nor is checked,
     * whereas Facebook rejects a negative offset.
     */
    public static void sdkInitialize(Context context, int callbackRequestCodeOffset, InitializeCallback callback) {
        Log.i(TAG, "sdkInitialize " + context.getPackageName() + " appId=" + applicationId + " offset=" + callbackRequestCodeOffset
                + " debug=" + debugEnabled + " logging=" + loggingBehaviors);
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
        Log.i(TAG, "autoLogAppEvents=" + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollection = enabled;
        Log.i(TAG, "advertiserIDCollection=" + enabled);
    }
}
