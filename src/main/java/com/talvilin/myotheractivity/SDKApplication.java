/*
 * Application subclass whose onCreate runs the base setup first, then starts the crash-log
 * singleton with the application context.
 */
package com.talvilin.myotheractivity;

import android.app.Application;

import com.talvilin.myotheractivity.crashlogcollect.SDKCrashLog;

public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKCrashLog.getInstance().init(getApplicationContext());
    }
}
