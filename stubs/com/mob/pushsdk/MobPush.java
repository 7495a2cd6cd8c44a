// Stand-in for MobPush (com.mob.pushsdk): only the members this SDK calls.
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

// No push server here: local notifications are delivered to the added receivers on the main looper.
public final class MobPush {
    private static final String TAG = "MobPush";
    private static final Object PENDING = new Object();
    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static Handler handler;
    private static String registrationId;

    private MobPush() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        String id;
        synchronized (MobPush.class) {
            if (registrationId == null) {
                // No server issues this id: it is random, made once per process, and the callback
                // below runs at once on the calling thread.
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
            id = registrationId;
        }
        if (callback != null) {
            callback.onCallback(id);
        }
    }

    public static boolean isPushStopped() {
        // Always false in this stub, which cannot stop push.
        return false;
    }

    public static void clearLocalNotifications() {
        handler().removeCallbacksAndMessages(PENDING);
        Log.i(TAG, "cleared pending local notifications");
    }

    public static void addLocalNotification(MobPushLocalNotification notification) {
        final MobPushNotifyMessage message = new MobPushNotifyMessage(
                String.valueOf(notification.getNotificationId()), notification.getTitle(),
                notification.getContent(), notification.getTimestamp());
        long delay = Math.max(0, notification.getTimestamp() - System.currentTimeMillis());
        Log.i(TAG, "local notification " + message.getMobNotifyId() + " in " + delay + " ms");
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "deliver local notification " + message.getMobNotifyId() + ": " + message.getTitle());
                for (MobPushReceiver receiver : receivers) {
                    // Receivers get a null Context, and no system notification is shown, unlike
                    // the library.
                    receiver.onNotifyMessageReceive(null, message);
                }
            }
        }, PENDING, delay);
    }
}
