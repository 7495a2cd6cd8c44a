// Stand-in for the AppsFlyer SDK (com.appsflyer): only the members this SDK calls.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// No attribution server here: every install is organic and events are kept in memory.
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    // Every event passed to trackEvent, oldest first; tests may read or clear it.
    public static final List<TrackedEvent> TRACKED_EVENTS = Collections.synchronizedList(new ArrayList<TrackedEvent>());

    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean collectImei = true;
    private boolean collectAndroidId = true;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        Log.i(TAG, "init " + context.getPackageName() + " devKey set=" + (key != null && !key.isEmpty()));
    }

    /**
     * The IMEI and Android ID flags are only stored and logged, and no device identifier is read
     * in this stub.
     */
    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking imei=" + collectImei + " androidId=" + collectAndroidId);
        SharedPreferences prefs = application.getSharedPreferences(PREFS, 0);
        boolean firstLaunch = !prefs.getBoolean("tracked", false);
        long installTime = prefs.getLong("install_time", System.currentTimeMillis());
        prefs.edit().putBoolean("tracked", true).putLong("install_time", installTime).apply();
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        data.put("is_first_launch", firstLaunch);
        data.put("install_time", installTime);
        // Conversion data is delivered at once, inside startTracking on the calling thread,
        // whereas AppsFlyer reports it later from its server's reply.
        if (conversionListener != null) {
            conversionListener.onConversionDataSuccess(data);
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
            AppsFlyerTrackingRequestListener listener) {
        Map<String, Object> values = eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues);
        TRACKED_EVENTS.add(new TrackedEvent(eventName, values));
        Log.i(TAG, "trackEvent " + context.getPackageName() + " " + eventName + " " + values);
        if (listener != null) {
            // Success is reported at once and onTrackingRequestFailure is never called, while
            // AppsFlyer reports only after its server answers.
            listener.onTrackingRequestSuccess();
        }
    }
}
