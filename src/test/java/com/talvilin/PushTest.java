/*
 * Feeds a Firebase message straight into the SDK's messaging service. It then checks in
 * Robolectric's captured log that the notification's title and body reached the Unity tag and that
 * the message's data started the scheduled job.
 */
package com.talvilin;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.talvilin.sdk.sdkgoogle.SDKGoogleFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends SDKTestSupport {
    @Test
    public void fcmMessageReachesTheSdkAndDataStartsTheJob() throws Exception {
        SDKGoogleFirebaseMessagingService service =
                Robolectric.buildService(SDKGoogleFirebaseMessagingService.class).create().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("gcm.notification.title", "Hi");
        bundle.putString("gcm.notification.body", "Come back");
        bundle.putString("gift", "gem");
        // Clearing the log first means only lines caused by this message can match.
        ShadowLog.clear();
        service.onMessageReceived(new RemoteMessage(bundle));
        assertTrue(logged("Unity", "MainActivity: onGetFCMMsg:{\"title\":\"Hi\",\"body\":\"Come back\"}"));
        assertTrue(logged("Unity", "google:FCM:onStartJob Performing long running task in scheduled job"));
    }
}
