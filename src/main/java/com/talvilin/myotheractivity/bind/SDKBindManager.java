/*
 * Sends account bind and unbind requests to the check server and turns the asynchronous replies
 * into events. Both methods sign the bind info with the shared secret, add the signature to the
 * form parameters, and post to the base URL plus an action-specific path. Each callback parses the
 * reply and then emits one of three events: a success event with the server's result and the
 * request's msgId merged in, a failure event with the server code, or, when parsing throws, a
 * failure with code 0.
 */
package com.talvilin.myotheractivity.bind;

import android.app.Activity;

import com.talvilin.sdk.sdkcommon.info.SDKBindInfo;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKHttpUtil;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 账号绑定管理
 */
public class SDKBindManager {

    /**
     * Activity that both callbacks hand to the return-code check.
     */
    protected Activity mUnityPlayer;

    public SDKBindManager(Activity activity) {
        this.mUnityPlayer = activity;
    }

    /**
     * 绑定账号
     */
    public void RequestBind(final SDKBindInfo info) {
        // The signature uses the "MJ" prefix and the shared secret over the bind info, and is then
        // sent as the extra "sign" form field.
        String sign = SDKBindInfo.GetAppSignForLogin("MJ", CommonStaticValue.secret, info);
        Map<String, String> dataMap = SDKBindInfo.GetHttpPrams(info);
        dataMap.put("sign", sign);
        SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.checkUrl + CommonStaticValue.checkUrlBind, dataMap, new HttpBaseHandle() {
            @Override
            protected void _doHandleMessage(String data) {
                SDKLog.i("SDKBindManager:请求绑定返回信息："+data);
                try {
                    JSONObject json = SDKUtil.StringToJson(data);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // Acceptance of the code is decided by SDKUtil.CheckHttpReturnCode, which also
                    // receives the activity; on acceptance the "result" string is itself parsed as
                    // JSON.
                    if (SDKUtil.CheckHttpReturnCode(code, mUnityPlayer)) {
                        JSONObject result = SDKUtil.StringToJson(json.getString("result"));
                        JSONObject result_msgid = SDKUtil.KeyValueToJson(result, "msgId", info.msgId);
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.BindSucc, result_msgid.toString());
                    } else {
                        // The raw server code becomes the error code, so the caller can tell
                        // failure reasons apart.
                        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR, "绑定失败，根据code码查看失败原因", code);
                        errmsg.msgId = info.msgId;
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.BindFail, errmsg.toJsonString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a missing "code" field or a malformed result, reports
                    // BindFail with code 0 and the request's msgId.
                    SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "代码有报错，请联系SDK开发者",0);
                    errmsg.msgId = info.msgId;
                    SDKEventManager.getInstance().CallEvent(CommonEventKey.BindFail, errmsg.toJsonString());
                }
            }

        });
    }

    /**
     * 账号解绑
     */
    public void RequestUnBind(SDKBindInfo info) {
        // Uses the same signing and parameter steps as binding; only the URL path and the UnBind
        // events differ.
        String sign = SDKBindInfo.GetAppSignForLogin("MJ", CommonStaticValue.secret, info);
        Map<String, String> dataMap = SDKBindInfo.GetHttpPrams(info);
        dataMap.put("sign", sign);
        SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.checkUrl + CommonStaticValue.checkUrlUnBind, dataMap, new HttpBaseHandle() {
            @Override
            protected void _doHandleMessage(String data) {
                SDKLog.i("SDKBindManager:请求解绑返回信息："+data);
                try {
                    JSONObject json = SDKUtil.StringToJson(data);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (SDKUtil.CheckHttpReturnCode(code, mUnityPlayer)) {
                        JSONObject result = SDKUtil.StringToJson(json.getString("result"));
                        JSONObject result_msgid = SDKUtil.KeyValueToJson(result, "msgId", info.msgId);
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.UnBindSucc, result_msgid.toString());
                    } else {
                        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR, "解绑失败，根据code码查看失败原因", code);
                        errmsg.msgId = info.msgId;
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.UnBindFail, errmsg.toJsonString());
                    }
                } catch (Exception e) {
                    // Parse failures report UnBindFail with code 0 and the request's msgId, so the
                    // caller still gets an answer.
                    e.printStackTrace();
                    SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "代码有报错，请联系SDK开发者",0);
                    errmsg.msgId = info.msgId;
                    SDKEventManager.getInstance().CallEvent(CommonEventKey.UnBindFail, errmsg.toJsonString());
                }
            }

        });
    }
}
