/*
 * Checks what starting MainActivity and the init calls do: the Unity messages sent during setup,
 * the crash handler, the report flags read from the manifest, and MSDKInit with its heartbeat. It
 * also covers the IP and country lookup, the first-install line, and that destroying the activity
 * stops the heartbeat.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.talvilin.myotheractivity.MainActivity;
import com.talvilin.myotheractivity.crashlogcollect.SDKCrashLog;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends SDKTestSupport {
    @Test
    public void startLoadsTheChannelsAndCollectsCrashes() throws Exception {
        List<String> succ = sent("onInitSDKSucc");
        // Each channel's success payload is compared as a whole string, so the key order err, msg,
        // code, msgId must match too. Android's JSONObject keeps insertion order.
        for (String channel : new String[]{"NONE", "GOOGLE", "FACEBOOK"})
            assertTrue(channel, succ.contains(new JSONObject().put("err", 0).put("msg", channel + "SDK初始化成功")
                    .put("code", 0).put("msgId", 0).toString()));
        assertEquals(0, sent("onInitSDKFail").size());
        assertTrue(sent("onDebugLog").contains("是否第一次安装：true"));
        await("onAIHelpInitSucc");
        assertEquals("http://127.0.0.1:18080", CommonStaticValue.checkUrl);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof SDKCrashLog);
        // The handler is called directly and is expected to write exactly one file into
        // filesDir/crash that holds the exception text.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(activity.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(Files.readString(logs[0].toPath()).contains("IllegalStateException: boom"));

        // A manifest without the report flags starts with the reports off.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.remove("open_sdk_report");
        meta.remove("open_client_report");
        // The second start reads the edited metadata. Both flags are static, so they reflect the
        // latest start.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(SDKReportManager.isSDKReport || SDKReportManager.isClientReport);
    }

    @Test
    public void msdkInitAnswersAndStartsTheHeartbeat() throws Exception {
        // msgId "x" is not a number, so this failure is awaited without a msgId.
        activity.MSDKInit("{\"platform_id\":\"1\",\"msgId\":\"x\"}");
        JSONObject fail = new JSONObject(await("onInitFail"));
        assertEquals(1, fail.getInt("err"));
        assertEquals(1001, fail.getInt("code"));

        activity.MSDKInit("{\"platform_id\":\"1\",\"chanle\":\"0\",\"msgId\":1}");
        assertEquals(0, awaitJson("onInitSucc", 1).getInt("err"));
        await("onGetCountryInfo");
        // No heartbeat is posted right after init. Once the clock has moved 11 seconds, one is
        // expected with game_id 2001 and the given platform_id.
        assertTrue(server.received("/api/game_trace/heartbeat").isEmpty());
        idleFor(11);
        Map<String, String> beat = awaitPosts("/api/game_trace/heartbeat").get(0);
        assertEquals("2001", beat.get("game_id"));
        assertEquals("1", beat.get("platform_id"));
    }

    @Test
    public void requestIpAnswersAddressCountryAndReportsActivation() throws Exception {
        // Without a caller address the stand-in sees loopback, a reserved address.
        activity.RequsetIP("");
        assertEquals("127.0.0.1", await("onGetIPAdress"));
        JSONObject failed = new JSONObject(await("onGetCountryInfo"));
        assertEquals("fail", failed.getString("status"));
        assertEquals("127.0.0.1", failed.getString("query"));
        assertNull(CommonStaticValue.country);
        awaitPosts("/api/game_trace/activate_report");

        System.setProperty("standin.callerIp", "81.2.69.142");
        // With a caller address set, the lookup is expected to succeed with country GB, and the
        // second activation report (index 1) must carry that address and country.
        activity.RequsetIP("");
        assertEquals("81.2.69.142", await("onGetIPAdress"));
        JSONObject country = new JSONObject(await("onGetCountryInfo"));
        assertEquals("success", country.getString("status"));
        assertEquals("GB", country.getString("countryCode"));
        Map<String, String> report = awaitPosts("/api/game_trace/activate_report", 2).get(1);
        assertEquals("81.2.69.142", report.get("ip"));
        assertEquals("GB", report.get("nation"));
        assertEquals("2001", report.get("game_id"));
    }

    @Test
    public void firstInstallFlagHoldsForTheFirstStartOnly() throws Exception {
        assertTrue(sent("onDebugLog").contains("是否第一次安装：true"));
        // A second start within the same test is expected to log the same line ending in false.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(sent("onDebugLog").contains("是否第一次安装：false"));
    }

    @Test
    public void destroyStopsTheHeartbeat() throws Exception {
        activity.MSDKInit("{\"platform_id\":\"1\",\"msgId\":1}");
        await("onGetCountryInfo");
        // The activity is paused, stopped and destroyed before the clock passes 11 seconds. drain
        // then lets any queued request finish, so an empty list means no heartbeat was sent.
        controller.pause().stop().destroy();
        idleFor(11);
        drain();
        assertTrue(server.received("/api/game_trace/heartbeat").isEmpty());
    }
}
