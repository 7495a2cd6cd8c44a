/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is only logged. A message with a
 * data payload schedules a dispatcher job. A notification's title and body are forwarded to the
 * SDK event bus as a GetFCMMsg JSON event. A message that carries both payloads does both.
 */
package com.talvilin.sdk.sdkgoogle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import org.json.JSONObject;

public class SDKGoogleFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        SDKLog.i("google:FCM:onNewToken: Refreshed token: " + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SDKLog.i("google:FCM:onMessageReceived From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            SDKLog.i("google:FCM:onMessageReceived Message data payload: " + remoteMessage.getData());
            // For long lived task
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            SDKLog.i("google:FCM:onMessageReceived Message Notification : " + remoteMessage.getNotification().getTitle() + ":" + remoteMessage.getNotification().getBody());
            // A missing title is replaced by "通知", while the body is passed on as it is.
            String title = remoteMessage.getNotification().getTitle() == null ? "通知" : remoteMessage.getNotification().getTitle();
            JSONObject json = SDKUtil.KeyValueToJson(new JSONObject(), "title", title, "body", remoteMessage.getNotification().getBody());
            SDKEventManager.getInstance().CallEvent(CommonEventKey.GetFCMMsg, json.toString());
        }

    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(SDKGoogleJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        SDKLog.i("google:FCM:handleNow Short lived task is done.");
    }
}
