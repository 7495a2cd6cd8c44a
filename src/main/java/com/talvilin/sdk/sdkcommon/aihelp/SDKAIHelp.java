/*
 * Static bridge from a host activity to the ELvaChatServiceSdk help chat. init parses its JSON
 * config, registers an initialization callback, starts the SDK and sends a step report. Success
 * and failure both go out as SDKEventManager events under AIHelpInit, carrying the config's msgId
 * so the caller can match the reply to its request. The setters pass strings through unchanged,
 * and showElva reads the player fields from JSON.
 */
package com.talvilin.sdk.sdkcommon.aihelp;

import android.app.Activity;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.talvilin.sdk.sdkcommon.info.SDKAiHelpInfo;
import com.talvilin.sdk.sdkcommon.info.SDKAiHelpInitInfo;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.report.SDKReportCode;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.SDKErrCodeEnum;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import org.json.JSONObject;

public class SDKAIHelp {
	protected static Activity mUnityPlayer;
    public static void init(Activity unityPlayer, String sdkinitInfo) {
		mUnityPlayer=unityPlayer;
		final SDKAiHelpInitInfo info=SDKAiHelpInitInfo.JsonString2Object(sdkinitInfo);
		try {
			//AIHelp 初始化
			ELvaChatServiceSdk.setOnInitializedCallback(new ELvaChatServiceSdk.OnInitializationCallback() {
				@Override
				public void onInitialized() {
					SDKLog.i("AIHelp初始化成功");
					SDKErrMsgInfo msg= SDKUtil.GetErrString(SDKErrEnum.NONE,"AIHelp初始化成功",SDKErrCodeEnum.NONE.Value());
					msg.msgId=info.msgId;
					SDKEventManager.getInstance().CallEvent(CommonEventKey.AIHelpInit,msg.toJsonString());
				}
			});
			ELvaChatServiceSdk.init(mUnityPlayer,info.appkey,info.domian,info.appid );
			JSONObject extObj= SDKUtil.KeyValueToJson(new JSONObject(),"aihelp","succ");
			// Sent as soon as init returns, without waiting for onInitialized.
			SDKReportManager.StartSDKStepReport(mUnityPlayer, SDKReportCode.SDKAiHelpInitEnd,extObj.toString());
		} catch (Exception e) {
			// AIHelp 初始化异常
			e.printStackTrace();
			// Any exception thrown inside the try sends a failure event with the AIHELP_INIT code
			// instead of the success event.
			SDKErrMsgInfo msg= SDKUtil.GetErrString(SDKErrEnum.SDK_ERR,"AIHelp初始化失败",SDKErrCodeEnum.AIHELP_INIT.Value());
			msg.msgId=info.msgId;
			SDKEventManager.getInstance().CallEvent(CommonEventKey.AIHelpInit,msg.toJsonString());
		}
    }

    public static void setName(String sdkInfo) {
		ELvaChatServiceSdk.setName(sdkInfo);
    }
	public static void setUserName(String sdkInfo) {
		ELvaChatServiceSdk.setUserName(sdkInfo);
	}
	public static void setUserId(String sdkInfo) {
		ELvaChatServiceSdk.setUserId(sdkInfo);
	}
	public static void setSDKLanguage(String sdkInfo) {
		ELvaChatServiceSdk.setSDKLanguage(sdkInfo);
	}

    public static void showElva(String sdkInfo) {
    	SDKAiHelpInfo info=SDKAiHelpInfo.JsonString2Object(sdkInfo);
		ELvaChatServiceSdk.showElva(info.playerName,info.playerUid , info.serverId, info.showConversationFlag);
    }
	/**
	 * The argument is not read; the FAQ screen opens with no parameters.
	 */
	public static void showFAQs(String sdkInfo) {
		ELvaChatServiceSdk.showFAQs();
	}


}
