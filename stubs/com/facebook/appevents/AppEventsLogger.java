// Stand-in for the Facebook SDK (com.facebook.appevents): only the members this SDK calls.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "Facebook";

    // Every event passed to logEvent, oldest first; tests may read or clear it.
    public static final List<LoggedEvent> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Only logs, so no session or launch event is recorded, whereas Facebook's activateApp starts
     * tracking the app's activities.
     */
    public static void activateApp(Application application, String applicationId) {
        Log.i(TAG, "activateApp " + application.getPackageName() + " appId=" + applicationId);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        LOGGED_EVENTS.add(new LoggedEvent(eventName, copy));
        Log.i(TAG, "logEvent " + packageName + " " + eventName + " " + copy);
    }
}
