/*
 * Keeps one EventHandle per key name and creates it on the first AddEvent for that key. CallEvent
 * looks up the key and runs its handle with either an empty array or a one-element array. An
 * unknown key, or a callback that throws, is logged and not passed back to the caller.
 */
package com.talvilin.sdk.sdkcommon.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件管理：按事件名保存回调，CallEvent时依次调用
 */
public class SDKEventManager {
    private static SDKEventManager _Instance;
    private Map<String, EventHandle> mEvents = new HashMap<>();

    public static SDKEventManager getInstance() {
        if (_Instance == null)
            _Instance = new SDKEventManager();
        return _Instance;
    }

    public void AddEvent(String key, Object object, String methodName) {
        EventHandle handle = mEvents.get(key);
        if (handle == null) {
            handle = new EventHandle();
            mEvents.put(key, handle);
        }
        handle.addEvent(object, methodName);
    }

    public void RemoveEvent(String key, Object object, String methodName) {
        EventHandle handle = mEvents.get(key);
        // Removing from a key that has no handle does nothing. A handle whose events are all
        // removed stays in the map.
        if (handle != null)
            handle.removeEvent(object, methodName);
    }

    public void CallEvent(String key) {
        // An empty array is passed on, not null.
        CallEvent(key, new Object[0]);
    }

    public void CallEvent(String key, Object arg) {
        // A null arg still becomes a one-element array that holds null.
        CallEvent(key, new Object[]{arg});
    }

    private void CallEvent(String key, Object[] args) {
        EventHandle handle = mEvents.get(key);
        if (handle == null) {
            SDKLog.e("SDKEventManager:没有注册事件：" + key);
            return;
        }
        // Catching here keeps a failing callback from reaching the code that called CallEvent. The
        // error is only printed and logged.
        try {
            handle.run(args);
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e("SDKEventManager:事件回调出错：" + key + ":" + e.toString());
        }
    }
}
