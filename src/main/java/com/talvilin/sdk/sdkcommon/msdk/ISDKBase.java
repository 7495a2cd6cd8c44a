/*
 * Declares what a platform SDK adapter for a Unity host must implement: setup with the
 * UnityPlayerActivity and a JSON string, third-party login and logout, product query, payment,
 * event reports, and forwarded activity results.
 */
package com.talvilin.sdk.sdkcommon.msdk;

import android.content.Intent;

import com.talvilin.sdk.sdkcommon.info.SDKEventReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginThirdInfo;
import com.unity3d.player.UnityPlayerActivity;

public interface ISDKBase
{
	void Init(UnityPlayerActivity context, String _initParamterJson);
	void RequestLoginThird(SDKRequestLoginThirdInfo loginInfo);
	void RequestProductInfo(String products);
	void RequestPay(String req_json);
	void RequestLogoutThird(String json);
	void EventReport(SDKEventReportInfo eventInfo);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
