/*
 * Writes SDK lines to the Android log under the one tag Unity, at info, debug or error level. The
 * enable flag is static, so turning it off silences every caller, error lines included.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.util.Log;

/**
 * SDK日志，SetLogEnable(false)后不再输出
 */
public class SDKLog {
    private static final String TAG = "Unity";
    private static boolean isLogEnable = true;

    public static void SetLogEnable(boolean enable) {
        isLogEnable = enable;
    }

    public static void i(String msg) {
        if (isLogEnable)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isLogEnable)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isLogEnable)
            Log.e(TAG, msg);
    }
}
