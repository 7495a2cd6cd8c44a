/*
 * Runs MainActivity's login requests against the local backend from SDKTestSupport. Each request
 * carries a msgId, awaitJson waits for the named Unity callback with that id, and server.received
 * then gives the form fields the SDK posted. login and loginThird, given a channel and an id,
 * first get a user or an account token. answerScreen plays the user's answer on a started screen.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.AccessToken;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends SDKTestSupport {
    @Test
    public void loginTalvilinAnswersTheUser() throws Exception {
        // Channel "0" is the guest login, as guestLoginAnswersAnAccount shows.
        String accountToken = loginThird("0", 2).getString("account_token");
        activity.RequestLoginTalvilin("{\"account_token\":\"" + accountToken
                + "\",\"version\":\"1.0\",\"sdkext\":\"{\\\"a\\\":\\\"1\\\"}\",\"msgId\":3}");
        JSONObject user = awaitJson("onLoginTalvilinSucc", 3);
        assertEquals("10001", user.getString("user_id"));
        assertTrue(user.getString("token").length() > 0);
        // The TreeMap sorts the keys, so the values below are joined in key order.
        Map<String, String> post = new TreeMap<>(server.received("/api/user/login").get(0));
        assertEquals("1001", post.get("app_id"));
        assertEquals("1", post.get("a"));
        // The sign covers every sent value, the sdkext entry included, in key order.
        String sign = post.remove("sign");
        // Example: if a=1 and app_id=1001 were the only fields, the inner digest would be taken
        // over "11001local-secret".
        assertEquals(md5("MJ" + md5(String.join("", post.values()) + "local-secret")), sign);

        // A number where the request takes text is sent as its text.
        activity.RequestLoginTalvilin("{\"account_token\":\"" + accountToken + "\",\"version\":1,\"msgId\":30}");
        awaitJson("onLoginTalvilinSucc", 30);
        // This is the second login post, so it is at index 1.
        assertEquals("1", server.received("/api/user/login").get(1).get("version"));
    }

    @Test
    public void autoLoginAnswersTheSameUser() throws Exception {
        JSONObject user = login();
        activity.RequestAutoLogin("{\"account_token\":\"" + user.getString("account_token") + "\",\"token\":\""
                + user.getString("token") + "\",\"msgId\":4}");
        JSONObject again = awaitJson("onLoginTalvilinSucc", 4);
        assertEquals(user.getString("user_id"), again.getString("user_id"));
        // One RequestAutoLogin must make exactly one autoLogin post.
        assertEquals(1, server.received("/api/user/login/autoLogin").size());
        // A number in ip must not break the request. The test checks only that the success
        // callback arrives.
        activity.RequestAutoLogin("{\"account_token\":\"" + user.getString("account_token") + "\",\"token\":\""
                + user.getString("token") + "\",\"ip\":5,\"msgId\":30}");
        awaitJson("onLoginTalvilinSucc", 30);
    }

    @Test
    public void guestLoginAnswersAnAccount() throws Exception {
        JSONObject account = loginThird("0", 2);
        assertEquals("guest", account.getString("account_type"));
        // The guest imei must be 32 upper-case hex digits.
        assertTrue(server.received("/api/user/account/guestLogin").get(0).get("imei").matches("[0-9A-F]{32}"));
    }

    @Test
    public void googleLoginGoesThroughTheSignInScreen() throws Exception {
        activity.RequestLoginThird("{\"chanle\":\"1\",\"msgId\":5}");
        // The user cancels the sign-in screen, and the fail callback must carry code 12501.
        answerScreen(Activity.RESULT_CANCELED);
        assertEquals(12501, awaitJson("onLoginThirdFail", 5).getInt("code"));

        assertEquals("google", loginThird("1", 6).getString("account_type"));
        Map<String, String> post = server.received("/api/user/account/googleLogin").get(0);
        // The posted id_token must contain the Google client id.
        assertTrue(post.get("id_token").contains("local-google-client.apps.googleusercontent.com"));
        // The token must not appear in any log line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains(post.get("id_token")));
    }

    @Test
    public void facebookLoginGoesThroughTheLoginScreen() throws Exception {
        assertEquals("facebook", loginThird("2", 8).getString("account_type"));
        Map<String, String> post = server.received("/api/user/account/facebookLogin").get(0);
        // The posted userID and accessToken must be those of the current Facebook token.
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), post.get("userID"));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), post.get("accessToken"));
    }

    @Test
    public void logoutSignsOutGoogleAndFacebookAndGuestRefuses() throws Exception {
        // A Facebook token kept from an earlier launch, with no login in this one.
        AccessToken.setCurrentAccessToken(new AccessToken("kept-token", "kept-user"));
        // Facebook logout must succeed even when no login happened in this run.
        activity.RequestLogoutThird("{\"chanle\":\"2\",\"msgId\":7}");
        await("onLogoutThirdSucc", 7);
        loginThird("2", 8);
        activity.RequestLogoutThird("{\"chanle\":\"1\",\"msgId\":9}");
        await("onLogoutThirdSucc", 9);
        activity.RequestLogoutThird("{\"chanle\":\"2\",\"msgId\":10}");
        await("onLogoutThirdSucc", 10);
        // After Facebook logout, the current token must be cleared.
        assertNull(AccessToken.getCurrentAccessToken());
        // Guest logout is refused with err 1 and code 2002 (GUEST_LOGOUT_NO_SUPPORT).
        activity.RequestLogoutThird("{\"chanle\":\"0\",\"msgId\":11}");
        JSONObject refused = awaitJson("onLogoutThirdFail", 11);
        assertEquals(1, refused.getInt("err"));
        assertEquals(2002, refused.getInt("code"));
        // The unknown channel "5" must fail with err 1. Its code is not checked.
        activity.RequestLogoutThird("{\"chanle\":\"5\",\"msgId\":12}");
        assertEquals(1, awaitJson("onLogoutThirdFail", 12).getInt("err"));
    }

    @Test
    public void bindAndUnbindAnAccount() throws Exception {
        JSONObject user = login();
        String google = loginThird("1", 5).getString("account_token");
        // The request is left open so that each use below adds its own msgId.
        String request = "{\"token\":\"" + user.getString("token") + "\",\"account_token\":\"" + google + "\",\"msgId\":";
        activity.RequestBind(request + "6}");
        assertEquals(google, awaitJson("onBindSucc", 6).getJSONArray("bind").getJSONObject(0).getString("account_token"));
        activity.RequestUnBind(request + "7}");
        assertEquals(0, awaitJson("onUnBindSucc", 7).getJSONArray("bind").length());
        // Unbinding the same account a second time gets 409 from the backend.
        activity.RequestUnBind(request + "8}");
        assertEquals(409, awaitJson("onUnBindFail", 8).getInt("code"));
        // An unknown user token makes the backend refuse the bind with 401.
        activity.RequestBind("{\"token\":\"unknown\",\"account_token\":\"" + google + "\",\"msgId\":9}");
        assertEquals(401, awaitJson("onBindFail", 9).getInt("code"));
    }

    @Test
    public void backendRefusalAndFailedRequestReachTheFailCallbacks() throws Exception {
        // A refusal from the backend gives err 2 (SERVER_LOGIN_ERR) and passes on the backend's
        // 401 as the code.
        activity.RequestLoginTalvilin("{\"account_token\":\"unknown\",\"msgId\":3}");
        JSONObject refused = awaitJson("onLoginTalvilinFail", 3);
        assertEquals(2, refused.getInt("err"));
        assertEquals(401, refused.getInt("code"));

        // With the server stopped, the request itself fails, giving err 1 and code 1003
        // (LOGIN_TALVILIN_PHP_RETURN).
        stopServer();
        activity.RequestLoginTalvilin("{\"account_token\":\"unknown\",\"msgId\":4}");
        JSONObject failed = awaitJson("onLoginTalvilinFail", 4);
        assertEquals(1, failed.getInt("err"));
        assertEquals(1003, failed.getInt("code"));
    }
}
