import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.talvilin.myotheractivity.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.BackendServer;

/**
 * The Unity host example: plays the game's part. It starts the backend stand-in, launches MainActivity
 * from the manifest under Robolectric, and makes the calls of the file named by -Dcalls, one
 * "Method json" a line, found by name as Unity's AndroidJavaObject does. "${key}" in a call is
 * replaced by the last value of that key in the SDK's replies, as a game passes tokens on. After each
 * call the user signs in on a screen started for a result, and the main looper runs (with one second
 * of game time) until the replies are in. A blank line ends a block: there the user allows a pending
 * permission request. Every UnitySendMessage line and the SDK's log are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Last value of each key seen in any JSON reply. A later reply with the same key overwrites
     * the earlier value, so "${key}" always takes the newest one.
     */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Count of UnityPlayer messages already scanned, so each reply is read only once across settle
     * calls.
     */
    private int seen;
    /**
     * The permission request held back by signIn until the end of the block. Only one is kept, and
     * a later request replaces it.
     */
    private ShadowActivity.IntentForResult permissionDialog;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer server = BackendServer.start(18080);
        // Sends plain http: connections through the local backend as a proxy, so the SDK's own
        // URLs reach it unchanged. https.proxyHost is not set.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // An installed app is signed; Robolectric's package has no certificate until the host gives one.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            // Lets the activity's start-up work and replies finish before the first call is made.
            settle(activity);
            // -Dcalls overrides the calls file. The path is relative to the working directory.
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")));
            for (String line : lines) {
                line = line.trim();
                // A blank line ends a block. The held permission request is answered here, not
                // after each call.
                if (line.isEmpty()) {
                    allowPermissions(activity);
                    continue;
                }
                if (line.startsWith("#"))
                    continue;
                // The text after the first space is the JSON argument. A line with no space calls
                // the method with "".
                int space = line.indexOf(' ');
                String name = space < 0 ? line : line.substring(0, space);
                String json = space < 0 ? "" : substitute(line.substring(space + 1).trim());
                System.out.println("\n>>> " + name + " " + json);
                // Only public methods taking one String are found. Any other name throws
                // NoSuchMethodException and ends the run.
                Method method = MainActivity.class.getMethod(name, String.class);
                // Static methods are invoked with no receiver, as Unity's static calls are.
                Object ret = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, json);
                if (ret != null)
                    System.out.println("<<< " + ret);
                settle(activity);
            }
            // A request still pending after the last line is answered, even when the file has no
            // closing blank line.
            allowPermissions(activity);
            System.out.println("\n(the backend's activation reports: " + server.received("/api/game_trace/activate_report") + ")");
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * This is plain text replacement with no JSON escaping, so a value holding a quote changes the
     * JSON it lands in. A "${key}" with no reply yet is left as written.
     */
    private String substitute(String json) {
        for (Map.Entry<String, String> entry : replies.entrySet())
            json = json.replace("${" + entry.getKey() + "}", entry.getValue());
        return json;
    }

    /** The user signs in: a screen started for a result answers RESULT_OK with its own intent. */
    private void signIn(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started;
        // Drains every screen started for a result since the last call.
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            // Permission requests wait here, because the user allows them only at the end of a
            // block.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()))
                permissionDialog = started; // answered at the end of the block
            else
                shadow.receiveResult(started.intent, Activity.RESULT_OK, started.intent);
        }
    }

    /** The user allows the permissions of the dialog on screen. */
    private void allowPermissions(Activity activity) throws Exception {
        if (permissionDialog == null)
            return;
        String[] names = permissionDialog.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("\n>>> (the user allows " + String.join(", ", names) + ")");
        // Granted before the result is delivered, so checkSelfPermission agrees with what the
        // activity receives.
        shadowOf(activity.getApplication()).grantPermissions(names);
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);
        shadowOf(activity).receiveResult(permissionDialog.intent, Activity.RESULT_OK, result);
        permissionDialog = null;
        settle(activity);
    }

    /** Runs the main looper until no new message or log line has come for half a second. */
    private void settle(Activity activity) throws Exception {
        // Advances the looper clock by one second, so messages posted with delays up to that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long quietSince = System.currentTimeMillis();
        int logs = ShadowLog.getLogs().size();
        // Work on other threads posts to the main looper late, so the looper is idled repeatedly.
        // Each new log line restarts the half-second wait.
        while (System.currentTimeMillis() - quietSince < 500) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Screens started by these messages are answered at once, so a sign-in reply arrives
            // within the same settle.
            signIn(activity);
            if (ShadowLog.getLogs().size() != logs) {
                logs = ShadowLog.getLogs().size();
                quietSince = System.currentTimeMillis();
            }
        }
        // Replies are scanned only after the loop, so substitution sees every reply up to this
        // call.
        List<String> messages = UnityPlayer.getMessages();
        for (; seen < messages.size(); seen++)
            keepReplyValues(messages.get(seen));
    }

    private void keepReplyValues(String message) {
        // A message with no '{' carries no reply values.
        int start = message.indexOf('{');
        if (start < 0)
            return;
        try {
            JSONObject json = new JSONObject(message.substring(start));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                replies.put(key, json.getString(key));
            }
        } catch (Exception e) {
            // not a JSON reply
        }
    }
}
