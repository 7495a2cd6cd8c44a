/*
 * Tests drive the SDK through the activity and read its answers from UnityPlayer's shared message
 * list. Reading starts at the index recorded before setup, and await marks each message it returns
 * so it is read once. Static singletons, Facebook login state and cached network values are reset
 * first because they outlive a test. drain is run before the server stops so that queued
 * background requests get answered.
 */
package com.talvilin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.talvilin.myotheractivity.MainActivity;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.SDKAppsFlyerManager;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.TXTManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.BackendServer;

/**
 * Plays Unity's part for every test: a fresh SDK state, the backend stand-in on the manifest's port,
 * MainActivity launched, and the Unity messages that this test caused.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestSupport {
    protected BackendServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private boolean serverUp;
    /**
     * The size of UnityPlayer's message list when this test began. sent and await read only from
     * here on, so messages from earlier tests are ignored.
     */
    private int start;
    /**
     * Indices already returned by await, so two awaits on the same callback get two different
     * messages.
     */
    private final Set<Integer> used = new HashSet<>();

    @Before
    public void startSdk() throws Exception {
        // Robolectric keeps static state between tests of one sandbox.
        for (Class<?> c : new Class<?>[]{SDKEventManager.class, TXTManager.class, SDKAppsFlyerManager.class})
            field(c, "_Instance").set(null, null);
        field(AccessToken.class, "current").set(null, null);
        ((List<?>) field(AccessTokenTracker.class, "trackers").get(null)).clear();
        // The cached address, country and caller-address property are cleared, or a value from one
        // test would be seen by the next.
        CommonStaticValue.ip = null;
        CommonStaticValue.country = null;
        System.clearProperty("standin.callerIp");
        server = BackendServer.start(18080);
        serverUp = true;
        // These standard Java proxy properties send plain-HTTP requests made with java.net's
        // connections to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app a fixed signing signature, so code that reads the package signatures finds
        // one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        // Recorded before setup, so the messages MainActivity sends while starting count as this
        // test's.
        start = UnityPlayer.getMessages().size();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopSdk() throws Exception {
        // Pending requests finish against the live server before it stops. The default handler is
        // reset because starting the SDK installs a crash handler there.
        drain();
        stopServer();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    protected void stopServer() {
        // Guarded so that a server a test already stopped is not stopped again here.
        if (serverUp)
            server.stop();
        serverUp = false;
    }

    /** Whether the log has this line under this tag. */
    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.equals(text))
                return true;
        return false;
    }

    protected static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) reads the digest as positive, and %032x restores the leading zeros, so
        // a digest starting with byte 0x0a still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Waits until every request sent so far has been answered and its reply handled. */
    protected void drain() throws Exception {
        // Each round queues a no-op on AsyncTask's serial executor, which runs tasks one at a time
        // in order, so when it runs every earlier task is done. Idling the main looper then
        // handles the replies those tasks posted. Four rounds cover replies that start further
        // requests, up to four in a chain.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue("requests still running", done.await(15, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs game time forward. */
    protected void idleFor(int seconds) {
        // Moves the main looper's clock forward, running every post that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The payloads of every message sent to this callback during this test. */
    protected List<String> sent(String callback) {
        List<String> out = new ArrayList<>();
        List<String> all = UnityPlayer.getMessages();
        // Messages have the form "SDK.<callback> <payload>". "SDK." plus the space is five
        // characters, so for onPayFail (nine letters) the payload starts at index 14. Unlike
        // await, this marks nothing as read.
        for (int i = start; i < all.size(); i++)
            if (all.get(i).startsWith("SDK." + callback + " "))
                out.add(all.get(i).substring(callback.length() + 5));
        return out;
    }

    protected String await(String callback) throws Exception {
        return await(callback, -1);
    }

    /** Polls for the next unread message to this callback (with this msgId unless -1) and returns its payload. */
    protected String await(String callback, int msgId) throws Exception {
        // Each pass idles the main looper so that posted callbacks run, then rescans. The 20 ms
        // sleep gives background threads time, and after 10 seconds the failure lists all of this
        // test's messages.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> all = UnityPlayer.getMessages();
            for (int i = start; i < all.size(); i++) {
                String m = all.get(i);
                if (used.contains(i) || !m.startsWith("SDK." + callback + " "))
                    continue;
                String payload = m.substring(callback.length() + 5);
                // With msgId -1 the payload is never parsed, so plain-text answers such as an IP
                // address can be awaited. Otherwise a payload without an integer msgId counts as
                // -1 and never matches.
                if (msgId < 0 || new JSONObject(payload).optInt("msgId", -1) == msgId) {
                    used.add(i);
                    return payload;
                }
            }
            if (System.currentTimeMillis() > end)
                fail("no " + callback + (msgId < 0 ? "" : " for msgId " + msgId) + " in " + all.subList(start, all.size()));
            Thread.sleep(20);
        }
    }

    protected JSONObject awaitJson(String callback, int msgId) throws Exception {
        return new JSONObject(await(callback, msgId));
    }

    protected List<Map<String, String>> awaitPosts(String path) throws Exception {
        return awaitPosts(path, 1);
    }

    /** Polls until the backend stand-in has received this many posts to this path. */
    protected List<Map<String, String>> awaitPosts(String path, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // received returns every post to the path so far, in arrival order, so callers index it;
        // the wait stops as soon as count is reached.
        while (server.received(path).size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(count + " posts to " + path, server.received(path).size() >= count);
        return server.received(path);
    }

    /** The user answers the screen the SDK started for a result: RESULT_OK gives back its own intent. */
    protected void answerScreen(int result) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertTrue("no screen started", started != null);
        // The result reaches the activity under the request code of the started intent. Any result
        // other than RESULT_OK comes with null data.
        shadow.receiveResult(started.intent, result, result == Activity.RESULT_OK ? started.intent : null);
    }

    /** The user allows the permissions of the dialog on screen. */
    protected void allowPermissions() {
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("no permission dialog", dialog != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.intent.getAction()));
        String[] names = dialog.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(names);
        // The results array is all zeros, which is PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    protected void grantStorage() {
        // Grants the permissions outright with no dialog, so the SDK finds storage already
        // allowed.
        shadowOf(activity.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Logs in through a channel ("0" guest, "1" Google, "2" Facebook), the user signing in on any screen. */
    protected JSONObject loginThird(String chanle, int msgId) throws Exception {
        activity.RequestLoginThird("{\"chanle\":\"" + chanle + "\",\"msgId\":" + msgId + "}");
        // Only channel "0" completes without a screen. Any other channel must have started one, or
        // answerScreen fails.
        if (!chanle.equals("0"))
            answerScreen(Activity.RESULT_OK);
        return awaitJson("onLoginThirdSucc", msgId);
    }

    /** A guest account logged in to the backend: the reply of onLoginTalvilinSucc plus its account_token. */
    protected JSONObject login() throws Exception {
        // msgIds 90 and 91 are taken here, so tests that log in give their own requests other
        // msgIds.
        String accountToken = loginThird("0", 90).getString("account_token");
        activity.RequestLoginTalvilin("{\"account_token\":\"" + accountToken + "\",\"msgId\":91}");
        // account_token is put into the login reply so that callers get both values from one
        // object.
        return awaitJson("onLoginTalvilinSucc", 91).put("account_token", accountToken);
    }
}
