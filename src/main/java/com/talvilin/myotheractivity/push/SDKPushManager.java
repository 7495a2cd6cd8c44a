/*
 * Wraps MobPush for the app. Init clears earlier local notifications, registers a receiver that
 * only logs incoming and opened messages, logs the registration id, and submits a granted privacy
 * result. addLocalNotification parses a JSON description and schedules a local notification a
 * number of seconds from now. Clear removes the receiver that Init stored, so Init must run before
 * Clear for there to be one.
 */
package com.talvilin.myotheractivity.push;

import android.content.Context;

import com.talvilin.myotheractivity.info.SDKLocalPushInfo;
import com.talvilin.sdk.sdkcommon.util.SDKDeviceInfo;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushLocalNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

public class SDKPushManager {
    /**
     * Starts at 1 and goes up by one after each scheduled notification, so notifications from one
     * instance get distinct ids. A new instance starts again at 1.
     */
    protected int mLocalNotificationId=1;
    protected MobPushReceiver mobPushReceiver;
    /**
     * Only logs; all setup waits for Init.
     */
    public SDKPushManager(Context context)
    {
        SDKLog.i("SDKPushManager:初始化");
    }
    public void Init()
    {
        // Runs before the receiver is registered, so local notifications left from an earlier run
        // are dropped.
        MobPush.clearLocalNotifications();
        SDKLog.i("SDKPushManager:Init");
        mobPushReceiver = new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage customMessage) {
                SDKLog.i("SDKPushManager:onCustomMessageReceive"+customMessage.getContent());
                SDKLog.i("SDKPushManager:onCustomMessageReceive"+customMessage.getTimestamp());
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage notifyMessage) {
                SDKLog.i("SDKPushManager:onNotifyMessageReceive"+notifyMessage.getContent());
                SDKLog.i("SDKPushManager:onNotifyMessageReceive"+notifyMessage.getTimestamp());
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage notifyMessage) {
                SDKLog.i("SDKPushManager:onNotifyMessageOpenedReceive"+notifyMessage.getMobNotifyId());
                SDKLog.i("SDKPushManager:onNotifyMessageOpenedReceive"+notifyMessage.getTimestamp());

            }

            @Override
            public void onTagsCallback(Context context, String[] paramArrayOfString, int paramInt1, int paramInt2) {}

            @Override
            public void onAliasCallback(Context context, String paramString, int paramInt1, int paramInt2) {}
        };
        MobPush.addPushReceiver(mobPushReceiver);
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String registrationId) {
                SDKLog.i("SDKPushManager:MobPush:RegistrationId:" +registrationId);
            }
        });
        // Always submits true. Success and failure are only logged.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            public void onComplete(Void data) {
                SDKLog.i("SDKPushManager:隐私协议授权结果提交：成功");
            }
            public void onFailure(Throwable t) {
                SDKLog.i("SDKPushManager:隐私协议授权结果提交：失败");
            }
        });



    }

    public void addLocalNotification(String strlocal)
    {
        MobPushLocalNotification localNotification = new MobPushLocalNotification();
        SDKLocalPushInfo info= SDKLocalPushInfo.JsonString2Object(strlocal);
        localNotification.setTitle(info.title);
        localNotification.setContent(info.content);
        localNotification.setNotificationId(mLocalNotificationId);
        // timestamp is read as seconds from now, e.g. 60 becomes the current time in milliseconds
        // plus 60000.
        long mill=SDKDeviceInfo.getInstance().getCurrentTimeMill()+info.timestamp*1000;
        localNotification.setTimestamp(mill);
        SDKLog.i("SDKPushManager:"+MobPush.isPushStopped()+"addLocalNotification:"+mLocalNotificationId+":"+mill);
        // The id has already been set on this notification, so the increment only affects the next
        // call.
        ++mLocalNotificationId;
        MobPush.addLocalNotification(localNotification);
    }

    public void Clear()
    {
        MobPush.removePushReceiver(mobPushReceiver);
    }
}
