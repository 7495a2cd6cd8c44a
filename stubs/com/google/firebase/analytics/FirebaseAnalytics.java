// Stand-in for Firebase Analytics (com.google.firebase.analytics): only the members this SDK calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Keeps every event in memory, in order, so a test can read them. */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<String> names = new ArrayList<>();
    private static final List<Bundle> params = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Accepts any event name, unlike Firebase Analytics, which refuses names that break its naming
     * rules.
     */
    public void logEvent(String name, Bundle bundle) {
        Bundle copy = bundle == null ? new Bundle() : new Bundle(bundle);
        synchronized (names) {
            names.add(name);
            params.add(copy);
        }
        Log.i(TAG, "event " + name + " " + copy);
    }

    /** For tests: names of the events logged so far, oldest first. */
    public static List<String> getLoggedEvents() {
        synchronized (names) {
            return new ArrayList<>(names);
        }
    }

    /** For tests: the parameters of the events logged so far, in the same order as the names. */
    public static List<Bundle> getLoggedEventParams() {
        synchronized (names) {
            return new ArrayList<>(params);
        }
    }

    /** For tests: forgets the events logged so far. */
    public static void clearLoggedEvents() {
        synchronized (names) {
            names.clear();
            params.clear();
        }
    }

}
