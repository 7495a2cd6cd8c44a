/*
 * Covers the reporting paths: one game event sent to three analytics recorders, step reports
 * posted to the trace server, a delayed local push, the language and device info calls, and the
 * log switch.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvilin.myotheractivity.MainActivity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReportTest extends SDKTestSupport {
    @Test
    public void eventReachesFirebaseFacebookAndAppsFlyer() throws Exception {
        // These recorders are static lists, so they are emptied first to make index 0 this test's
        // event.
        FirebaseAnalytics.clearLoggedEvents();
        AppEventsLogger.LOGGED_EVENTS.clear();
        AppsFlyerLib.TRACKED_EVENTS.clear();
        // The value is itself JSON inside a string. Each recorder is expected to get it back as a
        // parameter level with the text "2".
        activity.EventReport("{\"key\":\"level_up\",\"value\":\"{\\\"level\\\":\\\"2\\\"}\",\"msgId\":19}");
        assertEquals("level_up", FirebaseAnalytics.getLoggedEvents().get(0));
        assertEquals("2", FirebaseAnalytics.getLoggedEventParams().get(0).getString("level"));
        assertEquals("level_up", AppEventsLogger.LOGGED_EVENTS.get(0).name);
        assertEquals("2", AppEventsLogger.LOGGED_EVENTS.get(0).params.getString("level"));
        assertEquals("level_up", AppsFlyerLib.TRACKED_EVENTS.get(0).name);
        assertEquals("2", AppsFlyerLib.TRACKED_EVENTS.get(0).values.get("level"));
    }

    @Test
    public void clientAndSdkStepsReachTheTraceServer() throws Exception {
        MainActivity.RequestStepReport("{\"step_info\":\"enter_game\",\"server_id\":\"s1\",\"msgId\":20}");
        Map<String, String> step = awaitPosts("/api/game_trace/step_report").get(0);
        assertEquals("enter_game", step.get("step_info"));
        assertEquals("s1", step.get("server_id"));
        // game_id is not in the request, so it must be added on the way to the trace server.
        assertEquals("2001", step.get("game_id"));
        // A numeric server_id is expected to arrive as the text "1". The list holds both posts, so
        // index 1 is this one.
        MainActivity.RequestStepReport("{\"step_info\":\"enter_game\",\"server_id\":1,\"msgId\":21}");
        assertEquals("1", awaitPosts("/api/game_trace/step_report", 2).get(1).get("server_id"));
        boolean initStart = false;
        // The test passes if any SDK step post carries 10001, whatever order the posts arrived in.
        for (Map<String, String> sdkStep : awaitPosts("/api/game_trace/sdk_step_report"))
            initStart |= "10001".equals(sdkStep.get("step"));
        assertTrue(initStart);
    }

    @Test
    public void localPushIsDeliveredAtItsTime() throws Exception {
        activity.AddLocalPush("{\"title\":\"Energy full\",\"content\":\"Come back and play\",\"timestamp\":2}");
        // Timestamp 2 acts as a delay: nothing is logged after 1 second, and the line is there
        // once the clock has moved 3 seconds.
        idleFor(1);
        assertFalse(logged("Unity", "SDKPushManager:onNotifyMessageReceiveCome back and play"));
        idleFor(2);
        assertTrue(logged("Unity", "SDKPushManager:onNotifyMessageReceiveCome back and play"));
    }

    @Test
    public void languageDeviceInfoAndLogSwitch() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is global to the JVM, so it is restored even if the assert fails.
        Locale.setDefault(Locale.FRENCH);
        try {
            assertEquals("fr", activity.GetSystemLanguage(""));
        } finally {
            Locale.setDefault(locale);
        }
        JSONObject info = new JSONObject(MainActivity.GetDeviceInfo(""));
        assertTrue(info.getString("adid").matches("[0-9A-F]{32}"));
        assertTrue(info.has("netType") && info.has("netOperatorNumber"));

        activity.RepostUserInfo("{}");
        assertTrue(logged("Unity", "RepostUserInfo"));
        // After the switch, the same call must log nothing under the Unity tag. The log is cleared
        // in between so the earlier line does not count.
        activity.SetLogEnable("false");
        ShadowLog.clear();
        activity.RepostUserInfo("{}");
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }
}
