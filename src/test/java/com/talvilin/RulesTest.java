/*
 * Unit checks of SDK helpers outside MainActivity: the two request signatures, adding and removing
 * event listeners, and reading saved-info JSON.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvilin.sdk.sdkcommon.info.SDKRequestSaveInfo;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RulesTest extends SDKTestSupport {
    @Test
    public void appSignSignsSortedValuesWithAndWithoutSdkext() throws Exception {
        List<String> plain = Arrays.asList("c", "3", "b", "2");
        // Arguments are key/value pairs. Sorted by key (b, c), the values join to "23" and
        // "secret" is appended; that is hashed, prefixed with "MJ" and hashed again.
        assertEquals(md5("MJ" + md5("23secret")), SDKUtil.GetAppSign("MJ", "secret", plain));
        List<String> ext = Arrays.asList("c", "3", "sdkext", "{\"a\":\"1\"}", "b", "2");
        // The sdkext pair is expanded into its own fields, so a=1 joins b and c and the values
        // give "123secret".
        assertEquals(md5("MJ" + md5("123secret")), SDKUtil.GetAppSign("MJ", "secret", ext));
    }

    @Test
    public void traceSignSignsSortedPairsWithAndWithoutSdkext() throws Exception {
        List<String> plain = Arrays.asList("c", "3", "b", "2");
        // The trace form hashes the key=value pairs sorted by key and then appends the key:
        // "b=2c=3key", or "a=1b=2c=3key" once sdkext is expanded.
        assertEquals(md5("b=2c=3key"), SDKUtil.GetAppSignForTrace("key", plain));
        List<String> ext = Arrays.asList("c", "3", "sdkext", "{\"a\":\"1\"}", "b", "2");
        assertEquals(md5("a=1b=2c=3key"), SDKUtil.GetAppSignForTrace("key", ext));
    }

    public static class Listener {
        public final List<String> heard = new ArrayList<>();

        public void hear(String what) {
            heard.add(what);
        }
    }

    @Test
    public void eventsAreAddedAndRemoved() {
        Listener listener = new Listener();
        // The listener is registered by object and method name. Only the call made before
        // RemoveEvent may reach hear.
        SDKEventManager.getInstance().AddEvent("test", listener, "hear");
        SDKEventManager.getInstance().CallEvent("test", "first");
        SDKEventManager.getInstance().RemoveEvent("test", listener, "hear");
        SDKEventManager.getInstance().CallEvent("test", "second");
        assertEquals(Arrays.asList("first"), listener.heard);
    }

    @Test
    public void saveInfoReadsValuesAsText() {
        // Values of any JSON type are kept as text: 5 becomes "5" and an object becomes its JSON,
        // while a missing key stays null.
        assertEquals("5", SDKRequestSaveInfo.JsonString2Object("{\"key\":5}").key);
        SDKRequestSaveInfo info = SDKRequestSaveInfo.JsonString2Object("{\"value\":{\"a\":1},\"msgId\":3}");
        assertNull(info.key);
        assertEquals("{\"a\":1}", info.value);
        assertEquals(3, info.msgId);
    }
}
