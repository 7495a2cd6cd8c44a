/*
 * Guest login channel behind the common SDK interface; it reports every outcome through
 * SDKEventManager events, not return values. Init stores the Unity activity and an optional imei
 * from its JSON, and should run before RequestLoginThird. RequestLoginThird signs a request from
 * that imei and the shared CommonStaticValue settings, then posts it asynchronously. The HTTP
 * callback emits a success or failure event tagged with the caller's msgId. Logout, pay and
 * product queries are not offered for guests, so each one at once emits its failure event with the
 * request's msgId.
 */
package com.talvilin.myotheractivity;

import android.content.Intent;
import android.util.Log;

import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKEventReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKInitInfo;
import com.talvilin.sdk.sdkcommon.info.SDKLoginInfoVisitor;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginThirdInfo;
import com.talvilin.sdk.sdkcommon.msdk.ISDKBase;
import com.talvilin.sdk.sdkcommon.report.SDKReportCode;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKErrCodeEnum;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKHttpUtil;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

import org.json.JSONObject;

public class SDKGuest implements ISDKBase {
    /**
     * Saved by Init and passed by the login callback to the return-code check and the step report,
     * so it stays null until Init has run.
     */
    private UnityPlayerActivity unityPlayer;
    protected boolean isInited = false;
    /**
     * Read from the Init JSON: empty when the key is absent, and still null if no JSON object was
     * ever parsed.
     */
    private String imei;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.i("Guest:onActivityResult-" + requestCode + "-" + resultCode + "-" + data);
    }

    @Override
    public void Init(UnityPlayerActivity activity, String json) {
        // A repeat call re-emits the success event but keeps the first call's activity and imei,
        // because it returns before touching them.
        if (isInited) {
            SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.NONE, "Guest初始化完成", 0);
            SDKEventManager.getInstance().CallEvent(CommonEventKey.InitSDKSucc, errmsg.toJsonString());
            return;
        }

        SDKLog.i("Guest:commonInitSDK");
        unityPlayer = activity;
        // Parse errors are only printed; initialization still reports success, just without an
        // imei.
        try {
            JSONObject jsonobj = SDKUtil.StringToJson(json);
            if (jsonobj != null) {
                imei = jsonobj.has("imei") ? jsonobj.getString("imei") : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.NONE, "Guest初始化完成", 0);
        SDKEventManager.getInstance().CallEvent(CommonEventKey.InitSDKSucc, errmsg.toJsonString());
        // Set only after the success event fires, so the flag marks a completed first init.
        isInited = true;
    }

    @Override
    public void RequestLoginThird(final SDKRequestLoginThirdInfo logininfo) {
        //1.发送消息到服务端
        SDKLoginInfoVisitor _logininfo = new SDKLoginInfoVisitor();
        // Fields come from global init state, and imei comes from Init; for example, a call made
        // before Init sends a null imei.
        _logininfo.app_id = CommonStaticValue.initInfo.app_id;
        _logininfo.imei = imei;
        _logininfo.ip = CommonStaticValue.ip;
        // The signature is computed with the "MJ" prefix and the shared secret over these fields,
        // then sent with them under the "sign" key.
        String sign = SDKLoginInfoVisitor.GetAppSignForLogin("MJ", CommonStaticValue.secret, _logininfo);
        Map<String, String> dataMap = SDKLoginInfoVisitor.GetHttpPrams(_logininfo);
        dataMap.put("sign", sign);
        SDKLog.i("Guest:游客登录 RequestLoginThird:" );
        SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.checkUrl + CommonStaticValue.checkUrlGuestLogin, dataMap, new HttpBaseHandle() {
            @Override
            protected void _doHandleMessage(String data) {
                Log.e("Unity", "游客登录 httpreturn:"+data);
                try {
                    JSONObject httpreturn = SDKUtil.StringToJson(data);
                    int code = httpreturn.getInt("code");
                    String msg = httpreturn.getString("msg");
                    // The accepted and rejected branches send the same step report; on success the
                    // caller's msgId is merged into the server's result object so Unity can match
                    // the reply to its request.
                    if (SDKUtil.CheckHttpReturnCode(code, unityPlayer)) {
                        SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginSDKToClient);
                        JSONObject result = SDKUtil.StringToJson(httpreturn.getString("result"));
                        JSONObject result_msgid = SDKUtil.KeyValueToJson(result, "msgId", logininfo.msgId);
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdSucc, result_msgid.toString());
                    } else {
                        // The server's code is passed through as the error code, so the failure
                        // reason can be looked up from it.
                        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR, "游客登录请求账号信息错误，根据code码查看失败原因", code);
                        errmsg.msgId = logininfo.msgId;
                        SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginSDKToClient);
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errmsg.toJsonString());
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a reply missing "code" or "result", becomes
                    // LoginThirdFail with the guest-login SDK code and no step report.
                    e.printStackTrace();
                    SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "SDK代码有错误", SDKErrCodeEnum.GUEST_LOGIN.Value());
                    errmsg.msgId = logininfo.msgId;
                    SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errmsg.toJsonString());
                }
            }
        });
    }

    @Override
    public void RequestLogoutThird(String json) {
        // The JSON is parsed only to echo its msgId back in the failure event.
        SDKInitInfo initinfo = SDKInitInfo.JsonString2Object(json);
        SDKErrMsgInfo errmsg = SDKUtil.GetErrString( SDKErrEnum.SDK_ERR, "游客不提供登出操作", SDKErrCodeEnum.GUEST_LOGOUT_NO_SUPPORT.Value());
        errmsg.msgId = initinfo.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.LogoutThirdFail, errmsg.toJsonString());
    }

    @Override
    public void RequestPay(String json) {
        SDKInitInfo initinfo = SDKInitInfo.JsonString2Object(json);
        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "游客不提供支付操作", SDKErrCodeEnum.GUEST_PAY_NO_SUPPORT.Value());
        errmsg.msgId = initinfo.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail, errmsg.toJsonString());
    }

    @Override
    public void RequestProductInfo(String json) {
        SDKInitInfo initinfo = SDKInitInfo.JsonString2Object(json);
        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "游客不提供查询商品操作", SDKErrCodeEnum.GUEST_GET_PRODUCT_NO_SUPPORT.Value());
        errmsg.msgId = initinfo.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail, errmsg.toJsonString());
    }

    @Override
    public void EventReport(SDKEventReportInfo reportInfo) {

    }

}
