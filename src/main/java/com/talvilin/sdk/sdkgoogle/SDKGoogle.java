/*
 * Implements the ISDKBase bridge for Google sign-in, Google pay and Firebase analytics, and
 * reports every outcome back through SDKEventManager events. Init must run first: it stores the
 * activity and creates the login manager, the pay manager and the analytics instance, and before
 * that the requests do nothing. Login has two stages. RequestLoginThird stores the request in
 * mLoginInfo and starts the sign-in activity. onActivityResult then hands the account to
 * handleSignInResult, which posts the user id and ID token, signed, to the backend and sends
 * LoginThirdSucc or LoginThirdFail tagged with the stored msgId. RequestProductInfo asks the
 * backend first and forwards its result to the pay manager. RequestPay passes a parsed request
 * straight to the pay manager.
 */
package com.talvilin.sdk.sdkgoogle;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKEventReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginThirdInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestProductInfo;
import com.talvilin.sdk.sdkcommon.info.SDKReturnAccountInfo;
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
import com.talvilin.sdk.sdkgoogle.info.SDKLoginInfoGoogle;
import com.talvilin.sdk.sdkgoogle.info.SDKRequestPayInfoGoogle;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKGoogle implements ISDKBase {

    /**
     * Holds the values from the latest successful sign-in result; each new result overwrites them.
     */
    private String id_token;
    private String user_id;

    private SDKGoogleLoginManager _m_googleLoginMgr;
    private SDKGooglePayManager _m_googlePayMgr;

    /**
     * Set by RequestLoginThird and read for msgId by every login outcome branch. A sign-in result
     * therefore has to follow a RequestLoginThird call.
     */
    protected SDKRequestLoginThirdInfo mLoginInfo;
    private SDKReturnAccountInfo _m_accountinfo;
    private UnityPlayerActivity unityPlayer;

    /**
     * Static, so it is shared across instances. It is overwritten with the token of each
     * RequestPay that parses completely.
     */
    public static String token;

    // firebase event
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the RC_SIGN_IN code is handled, which is the code
        // SDKGoogleLoginManager.RequestLogin uses to start sign-in. Results with any other request
        // code are ignored.
        if (requestCode == CommonEventKey.RC_SIGN_IN) {
            SDKEventManager.getInstance().CallEvent(CommonEventKey.DebugLog, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    protected void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            SDKLog.i("google:google登录结果返回");
            // getResult throws ApiException when Google sign-in did not succeed. The catch below
            // reports this as GOOGLE_ERR with the exception's status code.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            user_id = account.getId();
            id_token = account.getIdToken();

            SDKLoginInfoGoogle _m_userInfo = new SDKLoginInfoGoogle();
            _m_userInfo.app_id = CommonStaticValue.initInfo.app_id;
            _m_userInfo.ip = CommonStaticValue.ip;
            _m_userInfo.user_id = user_id;
            _m_userInfo.id_token = id_token;

            String url = CommonStaticValue.checkUrl + CommonStaticValue.checkUrlGGLogin;
            // The sign and the params come from the same object, so the sign covers exactly the
            // pairs posted. "sign" is added afterwards, so it is not part of its own input.
            String sign = SDKLoginInfoGoogle.GetAppSignForLogin("MJ", CommonStaticValue.secret, _m_userInfo);
            Map<String, String> p = SDKLoginInfoGoogle.GetHttpPrams(_m_userInfo);
            p.put("sign", sign);
            // The step reports mark progress: LoginToServer before the post, LoginServerToSDK when
            // the reply arrives, and LoginSDKToClient just before the event to the client.
            SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginToServer);
            SDKHttpUtil.DoHttpPostAsyncTask(url, p, new HttpBaseHandle() {

                @Override
                protected void _doHandleMessage(String data) {
                    try {
                        SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginServerToSDK);
                        SDKLog.i("google:登录php后台返回信息:" + data);
                        JSONObject msg = SDKUtil.StringToJson(data);
                        int code = msg.getInt("code");
                        // The value is discarded. The call's only effect is that a reply without
                        // "msg" throws and goes to the failure catch.
                        msg.getString("msg");
                        // CheckHttpReturnCode decides success from the backend code. On success,
                        // the raw "result" JSON is forwarded with msgId added, so the caller can
                        // match the reply to its request.
                        if (SDKUtil.CheckHttpReturnCode(code, unityPlayer)) {
                            _m_accountinfo = SDKReturnAccountInfo.JsonString2Object(msg.getString("result"));
                            _m_accountinfo.msgId = mLoginInfo.msgId;
                            JSONObject jsonCallBack = new JSONObject(msg.getString("result"));
                            jsonCallBack = SDKUtil.KeyValueToJson(jsonCallBack, "msgId", mLoginInfo.msgId);
                            SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginSDKToClient);
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdSucc, jsonCallBack.toString());
                        } else {
                            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR, "后台请求账号信息错误，根据code码查看失败原因", code);
                            errInfo.msgId = mLoginInfo.msgId;
                            SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginSDKToClient);
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errInfo.toJsonString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR, "服务器连接失败，请联系管理员或者查看网络连接", 0);
                        errInfo.msgId = mLoginInfo.msgId;
                        SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKTypeLoginSDKToClient);
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errInfo.toJsonString());
                    }
                }
            });
        } catch (ApiException e) {
            SDKLog.e("google:登录失败:" + e.toString());
            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.GOOGLE_ERR, "Google登录失败，请根据ApiException状态代码指示详细的失败原因", e.getStatusCode());
            errInfo.msgId = mLoginInfo.msgId;
            SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errInfo.toJsonString());
        }
    }

    @Override
    public void Init(UnityPlayerActivity activity, String param) {
        SDKLog.i("google:初始化");
        JSONObject json = SDKUtil.StringToJson(param);
        String Id = "";
        try {
            if (json != null && json.has("Id")) {
                Id = json.getString("Id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unityPlayer = activity;
        //google 登陆接口
        _m_googleLoginMgr = new SDKGoogleLoginManager(unityPlayer);
        _m_googleLoginMgr.Init(Id);

        // google支付接口
        _m_googlePayMgr = new SDKGooglePayManager(unityPlayer);
        _m_googlePayMgr.InitGooglePay();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(unityPlayer);

        // The success event and the GoogleInitEnd step report are sent only when Id is non-empty.
        if (Id != null && !Id.isEmpty()) {
            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.NONE, "GG SDK初始化完成", 0);
            SDKEventManager.getInstance().CallEvent(CommonEventKey.InitSDKSucc, errInfo.toJsonString());

            JSONObject jb = SDKUtil.KeyValueToJson(new JSONObject(), "google", "succ");
            //上报初始化完成
            SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKGoogleInitEnd, jb.toString());
        } else {
            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "GG SDK初始化参数错误，请检查所传参数", SDKErrCodeEnum.GOOGLE_PARMS_ERR.Value());
            SDKEventManager.getInstance().CallEvent(CommonEventKey.InitSDKFail, errInfo.toJsonString());
        }
    }

    @Override
    public void RequestLoginThird(SDKRequestLoginThirdInfo param) {
        SDKLog.i("google:SDK登录-Google");
        // The request is stored before sign-in starts so the later result can read its msgId. If
        // Init has not run, nothing is started and no event is sent.
        mLoginInfo = param;
        if (_m_googleLoginMgr != null) {
            _m_googleLoginMgr.RequestLogin(param);
        }
    }

    @Override
    public void RequestLogoutThird(String param) {
        SDKLog.i("google:SDK登出-Google");
        if (_m_googleLoginMgr != null) {
            _m_googleLoginMgr.RequestLogout(param);
        }
    }

    /**
     * Any missing key aborts the whole request and answers PayFail.
     */
    @Override
    public void RequestPay(String param) {
        try {
            SDKLog.i("google:请求google支付" + param);
            JSONObject json = SDKUtil.StringToJson(param);
            SDKRequestPayInfoGoogle pay = new SDKRequestPayInfoGoogle();

            pay.app_id = CommonStaticValue.initInfo.app_id;
            pay.token = json.getString("token");
            pay.msgId = json.getInt("msgId");
            pay.callback_url = json.getString("callback_url");
            pay.extension = json.getString("extension");
            // pay_type is fixed to "google" and app_id comes from the init info; every other field
            // must be in param.
            pay.pay_type = "google";
            pay.product_id = json.getString("product_id");
            pay.role_id = json.getString("role_id");
            pay.server_id = json.getString("server_id");

            // The token is stored statically before the manager is called. If Init has not run,
            // the request stops here silently.
            token = pay.token;
            if (_m_googlePayMgr != null) {
                _m_googlePayMgr.RequestPay(pay);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e("google:请求google支付代码错误" + e.toString());
            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(), SDKErrCodeEnum.GOOGLE_PARMS_ERR.Value());
            // param is parsed again because json is out of scope here. optInt gives 0 when "msgId"
            // is missing, for example when that key was the one that caused the failure.
            errInfo.msgId = SDKUtil.StringToJson(param).optInt("msgId");
            SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail, errInfo.toJsonString());
        }
    }

    @Override
    public void RequestProductInfo(String param) {
        try {
            SDKLog.i("google:请求控制台配置商品信息:" + param);
            SDKRequestProductInfo info = new SDKRequestProductInfo();
            info.app_id = CommonStaticValue.initInfo.app_id;
            info.pay_type = CommonStaticValue.pay_type_gg;
            JSONObject json = SDKUtil.StringToJson(param);
            info.token = json.getString("token");
            info.msgId = json.getInt("msgId");

            String sign = SDKRequestProductInfo.GetAppSignForLogin("MJ", CommonStaticValue.secret, info);
            Map<String, String> p = SDKRequestProductInfo.GetHttpPrams(info);
            p.put("sign", sign);
            String url = CommonStaticValue.checkUrl + CommonStaticValue.checkUrlGetProduct;
            SDKHttpUtil.DoHttpPostAsyncTask(url, p, new HttpBaseHandle() {
                @Override
                protected void _doHandleMessage(String data) {
                    try {
                        SDKLog.i("google:php后台返回商品信息:" + data);
                        JSONObject msg = SDKUtil.StringToJson(data);
                        int code = msg.getInt("code");
                        msg.getString("msg");
                        if (SDKUtil.CheckHttpReturnCode(code, unityPlayer)) {
                            // If the pay manager is null, a successful reply is dropped and no
                            // event is sent.
                            if (_m_googlePayMgr != null) {
                                JSONObject jb = new JSONObject(msg.getString("result"));
                                // info is captured by the handler, so the original request's msgId
                                // tags both success and failure replies.
                                jb = SDKUtil.KeyValueToJson(jb, "msgId", info.msgId);
                                _m_googlePayMgr.RequestProducts(jb.toString());
                            }
                        } else {
                            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_PAY_ERR, "后台请求商品信息错误，根据code码查看失败原因", code);
                            errInfo.msgId = info.msgId;
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail, errInfo.toJsonString());
                        }

                    } catch (Exception e) {
                        SDKLog.e("google:php后台返回商品信息错误:" + e.toString());
                        e.printStackTrace();
                        SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_PAY_ERR, "服务器连接失败，请联系管理员或者查看网络连接", 0);
                        errInfo.msgId = info.msgId;
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail, errInfo.toJsonString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e("google:请求控制台配置商品信息" + e.toString());
            SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(), SDKErrCodeEnum.GOOGLE_PARMS_ERR.Value());
            errInfo.msgId = SDKUtil.StringToJson(param).optInt("msgId");
            SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail, errInfo.toJsonString());
        }
    }

    @Override
    public void EventReport(SDKEventReportInfo param) {
        SDKLog.i("google:FireBase事件上报:" + param.key + ":" + param.value);

        Bundle bundle = new Bundle();
        JSONObject json = SDKUtil.StringToJson(param.value);
        try {
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                bundle.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Before Init this is null, and the event is only written to the error log.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(param.key, bundle);
        } else {
            SDKLog.e("google:FireBase事件上报: mFirebaseAnalytics未正常初始化" + param.key + ":" + param.value);
        }
    }
}
