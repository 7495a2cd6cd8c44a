/*
 * Starts an asynchronous ip-api.com location lookup for the given IP, delivering the response
 * through handle, and always returns null.
 */
package com.talvilin.sdk.ipandcountry;

import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKHttpUtil;

import org.json.JSONObject;

public class SDKIp2Country {
	private static final String TAG = "SDKIp2Country";

	public static JSONObject Ip2Location(String ip, HttpBaseHandle handle) {
		String strUrl="http://ip-api.com/json/";
		SDKHttpUtil.DoHttpGetAsyncTask(strUrl+ip+"?fields=520191&lang=en",handle);
		return null;

	}
}
