/*
 * Checks the AiHelp calls of MainActivity. Init answers on a success or fail callback, which
 * awaitJson matches by msgId. The setters must show up in ELvaChatServiceSdk's getters. The show
 * calls are seen only through lines logged under the AIHelp tag.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.talvilin.myotheractivity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HelpDeskTest extends SDKTestSupport {
    @Test
    public void aiHelpInitSettersAndScreens() throws Exception {
        MainActivity.AiHelp_Init("{\"appkey\":\"k\",\"domian\":\"aihelp.local\",\"appid\":\"a\",\"msgId\":21}");
        assertEquals(0, awaitJson("onAIHelpInitSucc", 21).getInt("err"));
        // An empty appkey must fail with err 1 (SDK_ERR) and code 5001 (AIHELP_INIT).
        MainActivity.AiHelp_Init("{\"appkey\":\"\",\"msgId\":22}");
        JSONObject fail = awaitJson("onAIHelpInitFail", 22);
        assertEquals(1, fail.getInt("err"));
        assertEquals(5001, fail.getInt("code"));

        MainActivity.AiHelp_SetName("Tom");
        MainActivity.AiHelp_SetUserName("Tommy");
        MainActivity.AiHelp_SetUserId("u1");
        MainActivity.AiHelp_SetSDKLanguage("en");
        assertEquals("Tom", ELvaChatServiceSdk.getName());
        assertEquals("Tommy", ELvaChatServiceSdk.getUserName());
        assertEquals("u1", ELvaChatServiceSdk.getUserId());
        assertEquals("en", ELvaChatServiceSdk.getSDKLanguage());

        // The log is cleared so that entries 0 and 1 of the AIHelp tag below are the two show
        // calls, in the order they were made.
        ShadowLog.clear();
        MainActivity.AiHelp_ShowElva("{\"playerName\":\"Tom\",\"playerUid\":\"u1\",\"serverId\":\"s1\",\"showConversationFlag\":\"1\"}");
        MainActivity.AiHelp_ShowFAQs("");
        assertTrue(ShadowLog.getLogsForTag("AIHelp").get(0).msg.startsWith("would show Elva chat: name=Tom uid=u1 server=s1"));
        assertTrue(ShadowLog.getLogsForTag("AIHelp").get(1).msg.startsWith("would show FAQs"));
    }
}
