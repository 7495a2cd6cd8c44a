/*
 * Declares a key-value store and backs it with the private preferences file sdk_data. A read takes
 * its type from the default value, and a write takes its type from the value.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public interface ISDKSharedPreferences {
    Object getData(String key, Object defValue);

    void saveData(String key, Object value);

    /**
     * 基于SharedPreferences的实现，值的类型由默认值或保存的值决定
     */
    class SharedPreferencesUtil implements ISDKSharedPreferences {
        private static final String FILE_NAME = "sdk_data";
        private static SharedPreferencesUtil _Instance;
        private final Context mContext;
        private final SharedPreferences mPreferences;

        private SharedPreferencesUtil(Context context) {
            mContext = context;
            mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }

        /**
         * One instance is shared. Passing an activity still gives the application-context
         * instance.
         */
        public static SharedPreferencesUtil getInstance(Context context) {
            Context app = context.getApplicationContext();
            // A new instance is built only when a different application context arrives, for
            // example a new application in a fresh test run.
            if (_Instance == null || _Instance.mContext != app)
                _Instance = new SharedPreferencesUtil(app);
            return _Instance;
        }

        @Override
        public Object getData(String key, Object defValue) {
            // A read must pass a default of the type the key was saved with. Example: a key saved
            // as Integer 5 and read with the default "0" goes to getString, and SharedPreferences
            // throws ClassCastException there.
            if (defValue instanceof Boolean)
                return mPreferences.getBoolean(key, (Boolean) defValue);
            if (defValue instanceof Integer)
                return mPreferences.getInt(key, (Integer) defValue);
            if (defValue instanceof Long)
                return mPreferences.getLong(key, (Long) defValue);
            if (defValue instanceof Float)
                return mPreferences.getFloat(key, (Float) defValue);
            // A null default also ends up here, and the result is the stored string or null.
            return mPreferences.getString(key, (String) defValue);
        }

        @Override
        public void saveData(String key, Object value) {
            SharedPreferences.Editor editor = mPreferences.edit();
            if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof Long)
                editor.putLong(key, (Long) value);
            else if (value instanceof Float)
                editor.putFloat(key, (Float) value);
            else
                editor.putString(key, value == null ? null : value.toString());
            // apply updates memory at once and writes to disk later, so a getData right after this
            // sees the new value.
            editor.apply();
        }
    }
}
