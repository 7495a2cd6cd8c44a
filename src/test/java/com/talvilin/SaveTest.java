/*
 * Exercises saving through MainActivity: temporary values, values stored as one file per key under
 * TXTManager.rootTXTPath, a key that would leave that folder, and requests that wait for storage
 * permission.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvilin.sdk.sdkcommon.util.TXTManager;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

public class SaveTest extends SDKTestSupport {
    @Test
    public void tempDataIsSavedAndReadBack() throws Exception {
        activity.SaveDataTemp("{\"key\":\"nickname\",\"value\":\"Tom\",\"msgId\":15}");
        assertEquals(0, awaitJson("onSaveData", 15).getInt("err"));
        activity.GetDataTemp("{\"key\":\"nickname\",\"msgId\":16}");
        assertEquals("Tom", awaitJson("onGetSaveData", 16).getString("msg"));
    }

    @Test
    public void everDataIsOneFilePerKey() throws Exception {
        // Granting first means the SDK finds the permission held and answers without a dialog.
        grantStorage();
        activity.SaveDataEver("{\"key\":\"role\",\"value\":\"r1\",\"msgId\":17}");
        assertEquals(0, awaitJson("onSaveData", 17).getInt("err"));
        // The file must hold exactly the value and nothing else.
        assertEquals("r1", Files.readString(new File(TXTManager.rootTXTPath, "role.txt").toPath()));
        activity.GetDataEver("{\"key\":\"role\",\"msgId\":18}");
        assertEquals("r1", awaitJson("onGetSaveData", 18).getString("msg"));
        activity.GetDataEver("{\"key\":\"none\",\"msgId\":19}");
        // A key with no file is answered through onGetSaveData with code 6002.
        assertEquals(6002, awaitJson("onGetSaveData", 19).getInt("code"));
    }

    @Test
    public void keyLeavingTheFolderIsRefused() throws Exception {
        grantStorage();
        activity.SaveDataEver("{\"key\":\"../x\",\"value\":\"v\",\"msgId\":7}");
        JSONObject refused = awaitJson("onSaveData", 7);
        assertEquals(1, refused.getInt("err"));
        assertEquals(6001, refused.getInt("code"));
        // Nothing may be written one level up, where ../x would resolve.
        assertFalse(new File(new File(TXTManager.rootTXTPath).getParentFile(), "x.txt").exists());
    }

    @Test
    public void bothPendingRetriesRunOnceWhenStorageIsAllowed() throws Exception {
        // Without storage permission, neither request is answered yet; both are expected to run
        // once the dialog is allowed.
        activity.SaveDataEver("{\"key\":\"role\",\"value\":\"r1\",\"msgId\":17}");
        activity.GetDataEver("{\"key\":\"role\",\"msgId\":18}");
        idleFor(1);
        assertTrue(sent("onSaveData").isEmpty() && sent("onGetSaveData").isEmpty());
        allowPermissions();
        await("onSaveData", 17);
        assertEquals("r1", awaitJson("onGetSaveData", 18).getString("msg"));
        // The retries removed themselves: a later grant runs neither again.
        activity.onRequestPermissionsResult(300, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[1]);
        idleFor(1);
        assertEquals(1, sent("onSaveData").size());
        assertEquals(1, sent("onGetSaveData").size());
    }
}
