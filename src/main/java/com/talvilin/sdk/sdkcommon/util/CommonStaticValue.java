/*
 * Process-wide settings shared through public, mutable static fields: relative API paths, account
 * and payment type labels, AppsFlyer values, and values filled in at run time. Each path field
 * starts with a slash and holds no host. SDKAppsFlyerManager.Init reads AF_DEV_KEY and writes
 * appsFlyerId.
 */
package com.talvilin.sdk.sdkcommon.util;

import com.talvilin.sdk.sdkcommon.info.SDKInitInfo;

//公用静态数据
public class CommonStaticValue {
    public static String secret="1";
    public static String pay_secret="1";
    /**
     * Null until assigned, so readers must check it before use.
     */
    public static ChanleTypes mType;
    public static SDKInitInfo initInfo;
    public static String Sdkext="sdkext";




    public static String account_type_g="guest";
    public static String account_type_fb="facebook";
    public static String account_type_gg="google";
    public static String pay_type_gg="google";
    public static int Trace_Heart_Time=10000;
    public static String checkUrl="";
    /**
     * Starts null, unlike checkUrl, which starts empty.
     */
    public static String traceurl;
    public static String traceHeartUrl="/api/game_trace/heartbeat";
    public static String activateReportUrl="/api/game_trace/activate_report";
    public static String stepReportUrl="/api/game_trace/step_report";
    public static String sdkStepRepostUrl="/api/game_trace/sdk_step_report";
    public static String checkUrlGuestLogin="/api/user/account/guestLogin";
    public static String checkUrlFbLogin="/api/user/account/facebookLogin";
    public static String checkUrlGGLogin="/api/user/account/googleLogin";
    public static String checkUrlGGnotify="/api/recharge/notify/google";
    public static String checkUrlBind="/api/user/account/bind";
    public static String checkUrlUnBind="/api/user/account/unBind";
    public static String checkUrlGetProduct="/api/recharge/create/getProduct";
    public static String checkUrlRecharge="/api/recharge/create";

    public static String checkUrlLoginTalvilin="/api/user/login";
    public static String checkUrlAutoLogin="/api/user/login/autoLogin";

    /**
     * Starts empty and is set by SDKAppsFlyerManager.Init from AppsFlyerLib.getAppsFlyerUID.
     */
    public static String appsFlyerId="";

    /**
     * Passed as the dev key to AppsFlyerLib.init in SDKAppsFlyerManager.Init.
     */
    public static String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";


    /**
     * ip and country start null and are not set in this class.
     */
    public static String ip;
    public static String country;
    public static String reportKey="key";


    public static String aihelp_domian;
    public static String aihelp_appid;
    public static String aihelp_appkey;
}
