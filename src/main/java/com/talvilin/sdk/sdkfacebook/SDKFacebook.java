/*
 * Adapts the Facebook Android SDK to the shared ISDKBase interface that a Unity activity drives.
 * Init reads the app id from a JSON string and starts the Facebook SDK. Once the SDK reports
 * ready, it registers the login callback that posts the Facebook user id and token to the game
 * server for checking. Results go back to the caller as events on SDKEventManager, each tagged
 * with the msgId of the request that started it. RequestLoginThird stores that request in
 * mLoginInfo, which the login, cancel, error and token-tracker callbacks all read, so Init must
 * run first and onActivityResult must be forwarded for login to finish. Pay and product queries
 * are only answered with failure events, and EventReport forwards key/value pairs to the Facebook
 * app event logger.
 */
package com.talvilin.sdk.sdkfacebook;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKEventReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKInitInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginThirdInfo;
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
import com.talvilin.sdk.sdkfacebook.info.SDKLoginInfoFacebook;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class SDKFacebook  implements ISDKBase {
    /**
     * Set by Init and used as the context for every SDK, report and logger call, so every other
     * method relies on Init having run.
     */
    protected UnityPlayerActivity mUnityPlayer;
    /**
     * The most recent login request; its msgId tags the login success, failure and cancel events
     * and the tracker's logout event. It is replaced on each RequestLoginThird, so a result that
     * arrives after a newer request carries the newer msgId.
     */
    protected SDKRequestLoginThirdInfo mLoginInfo;
    /**
     * Created in Init; it raises a logout event whenever the current token becomes null, including
     * after logOut in RequestLogoutThird.
     */
    private   AccessTokenTracker accessTokenTracker;
    /**
     * Account parsed from the server's "result" field after a successful login check.
     */
    private SDKReturnAccountInfo mAccountInfo;
    /**
     * Created lazily, either in the SDK-ready callback or on the first EventReport, whichever runs
     * first.
     */
    private AppEventsLogger mLogger;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the login activity's result to the manager that LoginManager is registered with;
        // without this, none of the onSuccess, onCancel or onError callbacks set up in Init run.
        // The manager is null until Init has run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        SDKLog.i("facebook:onActivityResult："+requestCode+":"+resultCode+":"+data);
    }

    /**
     * Created in Init and shared between the login callback registration and onActivityResult.
     */
    CallbackManager mCallbackManager;
    @Override
    public void Init(UnityPlayerActivity activity, String obj) {
        this.mUnityPlayer=activity;
        // Logs a Base64 SHA-1 hash of each signing certificate, the key hash form Facebook asks
        // for when an Android app is registered. Failures here are only logged and do not stop
        // Init.
        try{
            PackageInfo info = activity.getPackageManager().getPackageInfo(mUnityPlayer.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                SDKLog.d("facebook:KeyHash:"+mUnityPlayer.getPackageName()+":"+Base64.encodeToString(md.digest(),
                        Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.e("facebook:获取密匙出错"+e.toString());
        } catch (NoSuchAlgorithmException e) {
            SDKLog.e("facebook:获取密匙出错"+e.toString());
        }
        // Stays empty if the JSON is malformed or lacks "Id"; Init then carries on with no
        // application id set.
        String appid="";
        try {
            JSONObject json=new JSONObject(obj);
            // Removes every "fb" in the value, not only a leading one: "fb1234" gives "1234".
            appid=json.getString("Id").replace("fb","");
            FacebookSdk.setApplicationId(appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallbackManager = CallbackManager.Factory.create();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // Setup finishes asynchronously, and the login callback is registered only inside
        // onInitialized.
        FacebookSdk.sdkInitialize(mUnityPlayer, 1, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
                SDKLog.i("facebook:Facebook初始化完成");
                FacebookSdk.setAutoLogAppEventsEnabled(true);
                FacebookSdk.setAdvertiserIDCollectionEnabled(true);
                if(mLogger==null)
                    mLogger= AppEventsLogger.newLogger(mUnityPlayer);
                // Each call to Init registers a new callback on a newly created manager.
                LoginManager.getInstance().registerCallback(mCallbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                //登录成功
                                AccessToken token=loginResult.getAccessToken();
                                String userid=token.getUserId();
                                String strToken=token.getToken();
                                SDKLog.i("facebook:账号id："+userid);
                                SDKLoginInfoFacebook logininfo=new SDKLoginInfoFacebook();
                                logininfo.app_id=CommonStaticValue.initInfo.app_id;
                                logininfo.ip=CommonStaticValue.ip;
                                logininfo.userID=userid;
                                logininfo.accessToken=strToken;
                                // The sign is computed from the filled-in login info and the
                                // shared secret, then added as an extra "sign" parameter next to
                                // the fields from GetHttpPrams.
                                String sign=SDKLoginInfoFacebook.GetAppSignForLogin("MJ", CommonStaticValue.secret, logininfo);
                                Map<String, String> httPrams =  SDKLoginInfoFacebook.GetHttpPrams(logininfo);
                                httPrams.put("sign", sign);
                                // The step reports trace the round trip: login sent to the server,
                                // server reply received, then result passed to the client.
                                SDKReportManager.StartSDKStepReport(mUnityPlayer, SDKReportCode.SDKTypeLoginToServer);
                                // The target is the shared check base URL plus the Facebook login
                                // path, both taken from CommonStaticValue.
                                SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.checkUrl+CommonStaticValue.checkUrlFbLogin, httPrams, new HttpBaseHandle() {
                                    @Override
                                    protected void _doHandleMessage(String ret) {
                                        try {
                                            SDKReportManager.StartSDKStepReport(mUnityPlayer, SDKReportCode.SDKTypeLoginServerToSDK);
                                            SDKLog.i("facebook:登录php后台返回信息:" + ret);
                                            JSONObject jsonObj = SDKUtil.StringToJson(ret);
                                            int errcode = jsonObj.getInt("code");
                                            String errmsg = jsonObj.getString("msg");
                                            // CheckHttpReturnCode decides success from the
                                            // server's code. On success the client receives the
                                            // raw "result" object with msgId added, not
                                            // mAccountInfo.
                                            if(SDKUtil.CheckHttpReturnCode(errcode,mUnityPlayer)){
                                                mAccountInfo=SDKReturnAccountInfo.JsonString2Object(jsonObj.getString("result"));
                                                mAccountInfo.msgId=mLoginInfo.msgId;
                                                SDKReportManager.StartSDKStepReport(mUnityPlayer,SDKReportCode.SDKTypeLoginSDKToClient);

                                                JSONObject tmpJson=SDKUtil.KeyValueToJson(new JSONObject(jsonObj.getString("result")),"msgId",mLoginInfo.msgId);
                                                SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdSucc, tmpJson.toString());
                                            }else {
                                                // The server's own error code is passed through so
                                                // the client can look it up.
                                                SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR,"后台登录错误，查看后台错误code码",errcode);
                                                errmsginfo.msgId=mLoginInfo.msgId;
                                                SDKReportManager.StartSDKStepReport(mUnityPlayer,SDKReportCode.SDKTypeLoginSDKToClient);

                                                SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errmsginfo.toJsonString());
                                            }
                                        }catch (Exception e){
                                            // Any exception in parsing lands here, such as a reply
                                            // that is not JSON or lacks code, msg or result. It is
                                            // reported as a server login failure with code 0.
                                            SDKLog.e("facebook:登录php后台返回信息解析出错，信息："+ret);
                                            e.printStackTrace();
                                            SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR,"后台服务器连接失败，请联系管理员或者查看网络连接",0);
                                            errmsginfo.msgId=mLoginInfo.msgId;
                                            SDKReportManager.StartSDKStepReport(mUnityPlayer,SDKReportCode.SDKTypeLoginSDKToClient);

                                            SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errmsginfo.toJsonString());
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                //取消登录
                                SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.FACEBOOK_ERR,"facebook登录取消",0);
                                errmsginfo.msgId=mLoginInfo.msgId;
                                SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errmsginfo.toJsonString());
                                SDKLog.i("facebook:取消登录");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                //登录出错
                                exception.printStackTrace();
                                // The exception's cause and localized message are folded into the
                                // error text sent to the client.
                                SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.FACEBOOK_ERR,"登录失败："+exception.getCause()+":"+exception.getLocalizedMessage(),0);
                                errmsginfo.msgId=mLoginInfo.msgId;
                                SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, errmsginfo.toJsonString());
                                SDKLog.e("facebook:登录失败");
                            }
                        });
            }
        });
        AppEventsLogger.activateApp(mUnityPlayer.getApplication(), appid);


        // Only a change to no token counts, so a new login or a token refresh raises nothing here.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken currentAccessToken) {
                if (currentAccessToken==null) {
                    SDKLog.i("facebook:登出成功");

                    SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.NONE,"Fb登出成功",0);
                    // Uses the msgId of the last login request, not the logout request's msgId; a
                    // token kept from an earlier launch has no login request here, and keeps 0.
                    if (mLoginInfo!=null)
                        errmsginfo.msgId=mLoginInfo.msgId;
                    SDKEventManager.getInstance().CallEvent(CommonEventKey.LogoutThirdSucc,errmsginfo.toJsonString());

                }
            }
        };

        // Success is signalled right after the asynchronous SDK setup is started, so onInitialized
        // may not have run yet.
        SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.NONE,"FB SDK初始化完成",0);
        SDKEventManager.getInstance().CallEvent(CommonEventKey.InitSDKSucc,errmsginfo.toJsonString());
        JSONObject tmpReport=SDKUtil.KeyValueToJson(new JSONObject(),"facebook","succ");
        SDKReportManager.StartSDKStepReport(mUnityPlayer,SDKReportCode.SDKFacebookInitEnd,tmpReport.toString());
    }

    @Override
    public void RequestLoginThird(SDKRequestLoginThirdInfo obj) {
        // Stored before the login dialog opens so that the callbacks registered in Init can tag
        // their events with this msgId.
        this.mLoginInfo=obj;
        SDKLog.i("facebook:开始登录fb账号"+mLoginInfo.msgId);
        // Only the public profile is requested; the server check sends just the user id and token.
        List<String> permissionNeeds = Arrays.asList(
                "public_profile");
        LoginManager.getInstance().logInWithReadPermissions(mUnityPlayer, permissionNeeds);
    }

    @Override
    public void RequestLogoutThird(final  String obj) {
        SDKLog.i("facebook:请求登出");
        // Only msgId is used from the parsed request.
        final SDKInitInfo info=SDKInitInfo.JsonString2Object(obj);
        if(AccessToken.getCurrentAccessToken()!=null){
            // Deleting /me/permissions revokes the app's grant on Facebook before the local
            // logout. logOut runs in onCompleted whatever the response is, so a failed revoke
            // still logs out locally.
            new GraphRequest(AccessToken.getCurrentAccessToken(),
                    "/me/permissions/", null, HttpMethod.DELETE,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // logOut clears the current token, which also fires the tracker
                            // created in Init. This path therefore raises LogoutThirdSucc twice:
                            // once from the tracker with the login msgId, and once here with this
                            // request's msgId.
                            LoginManager.getInstance().logOut();
                            SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.NONE,"Fb退出成功",0);
                            errmsginfo.msgId=info.msgId;
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.LogoutThirdSucc,errmsginfo.toJsonString());
                            SDKLog.i("facebook:Fb退出成功");
                        }
                    }).executeAsync();
        }else {
            // With no current token there is nothing to revoke, so success is reported at once.
            SDKLog.i("facebook:Fb退出成功");
            SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.NONE,"Fb退出成功",0);
            errmsginfo.msgId=info.msgId;
            SDKEventManager.getInstance().CallEvent(CommonEventKey.LogoutThirdSucc,errmsginfo.toJsonString());
        }


    }

    @Override
    public void RequestPay(String obj) {
        SDKLog.e("facebook:facebook暂不提供支付操作");
        // Payments are not supported; the request is parsed only for its msgId, and the reply is
        // always PayFail with the Facebook no-pay code.
        SDKInitInfo info=SDKInitInfo.JsonString2Object(obj);
        SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.SDK_ERR,"facebook暂不提供支付操作",SDKErrCodeEnum.FACEBOOK_PAY_NO_SUPPORT.Value());
        errmsginfo.msgId=info.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail,errmsginfo.toJsonString());
    }

    @Override
    public void RequestProductInfo(String obj) {
        SDKLog.e("facebook:facebook暂不提供查询商品操作");
        // As with RequestPay, this always answers with GetProductFail and the matching
        // not-supported code.
        SDKInitInfo info=SDKInitInfo.JsonString2Object(obj);
        SDKErrMsgInfo errmsginfo=SDKUtil.GetErrString(SDKErrEnum.SDK_ERR,"facebook暂不提供查询商品操作",SDKErrCodeEnum.FACEBOOK_PAY_PRODUCT_NO_SUPPORT.Value());
        errmsginfo.msgId=info.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail,errmsginfo.toJsonString());
    }

    @Override
    public void EventReport(SDKEventReportInfo obj) {
        SDKLog.i("facebook:facebook事件埋点上报，"+obj.key+":"+obj.value);
        // The value is a JSON object whose entries become string parameters of the logged event.
        // For example, {"level":5} gives the parameter level="5", because getString converts the
        // number to text.
        JSONObject json=SDKUtil.StringToJson(obj.value);
        Bundle tmpBundle=new Bundle();
        try{
            // If reading a value throws, the loop stops, and the event is still logged with the
            // entries copied so far.
            Iterator<String> it=json.keys();
            while (it.hasNext()){
                String key=it.next();
                tmpBundle.putString(key,json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created here if the SDK-ready callback has not created it yet.
        if(mLogger==null)
            mLogger= AppEventsLogger.newLogger(mUnityPlayer);
        mLogger.logEvent(obj.key, tmpBundle);
    }

}
