/*
 * Holds the string codes that tag report steps, grouped by prefix: 100xx for initialisation, 101xx
 * for login, 102xx for payment, and six-digit codes starting 91, 92, 93 and 94 for third-party SDK
 * and permission steps. The fields are static but not final, so any code can reassign one, and
 * every later reader sees the new value.
 */
package com.talvilin.sdk.sdkcommon.report;

public class SDKReportCode
{
	/**
	 * Within each of the first three groups, codes rise in the order the steps are listed, with
	 * start codes below end codes.
	 */
	public static String SDKInitStart = "10001";
	public static String SDKInitEnd = "10002";
	public static String SDKTypeInitStart = "10003";
	public static String SDKTypeInitEnd = "10004";

	public static String ClientLigin = "10101";
	public static String SDKTypeLoginStart = "10102";
	public static String SDKTypeLoginEnd = "10103";
	public static String SDKTypeLoginToServer = "10104";
	public static String SDKTypeLoginServerToSDK = "10105";
	public static String SDKTypeLoginSDKToClient = "10106";
	public static String SDKLoginTalvilinServer = "10107";
	public static String SDKLoginTalvilinServerToClient = "10108";
	
	public static String SDKClientPay = "10201";
	public static String SDKPaySDKToServer = "10202";
	public static String SDKPayServerToSDK_DrderId = "10203";
	public static String SDKPaySDKToType = "10204";
	public static String SDKPayTypeToSDK = "10205";
	public static String SDKPayResultSDKToServer = "10206";
	public static String SDKPayResultServerToSDK = "10207";
	public static String SDKPayResultSDKToClient = "10208";
	
	public static String SDKAFInitEnd = "910001";
	public static String SDKAFConversionDataFail = "910002";
	
	public static String SDKGoogleInitEnd = "920001";
	
	public static String SDKFacebookInitEnd = "930001";
	
	
	
	public static String SDKAiHelpInitEnd = "940001";
	public static String SDKRequestPermissionStart = "940001";
	public static String SDKRequestPermissionSucc = "940002";
	public static String SDKRequestPermissionFail = "940003";
	
}
