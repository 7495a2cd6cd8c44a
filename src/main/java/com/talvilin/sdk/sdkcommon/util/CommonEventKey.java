/*
 * Holds shared event key strings, each equal to its own field name except RequestPermissions, plus
 * two int codes. The fields are public static and not final, so any code can reassign them and
 * every reader then sees the new value. Callers naming an event must use these exact strings.
 */
package com.talvilin.sdk.sdkcommon.util;

public class CommonEventKey {
    public static String GetSaveData="GetSaveData";
    public static String GetFCMMsg="GetFCMMsg";
    public static String SaveData="SaveData";
    public static String LoginThirdSucc="LoginThirdSucc";
    public static String LoginThirdFail="LoginThirdFail";
    public static String LoginTalvilinSucc="LoginTalvilinSucc";
    public static String LoginTalvilinFail="LoginTalvilinFail";
    public static String LogoutThirdSucc="LogoutThirdSucc";
    public static String LogoutThirdFail="LogoutThirdFail";
    public static String InitSDKSucc="InitSDKSucc";
    public static String InitSDKFail="InitSDKFail";
    public static String BindSucc="BindSucc";
    public static String BindFail="BindFail";
    public static String UnBindSucc="UnBindSucc";
    public static String UnBindFail="UnBindFail";
    public static String PaySucc="PaySucc";
    public static String PayFail="PayFail";
    public static String ShareSucc="ShareSucc";
    public static String ShareFail="ShareFail";
    /**
     * The value starts lowercase, unlike the field name, so a match against the capitalised name
     * fails.
     */
    public static String RequestPermissions="requestPermissions";
    public static String DebugLog="DebugLog";
    public static String AIHelpInit="AIHelpInit";
    public static String InitSucc="InitSucc";
    public static String InitFail="InitFail";
    public static String GetProductSucc="GetProductSucc";
    public static String GetProductFail="GetProductFail";
    /**
     * Plain int codes, kept apart from the string event keys above.
     */
    public static int RC_SIGN_IN=1000;
    public static int RC_Permission=300;
}
