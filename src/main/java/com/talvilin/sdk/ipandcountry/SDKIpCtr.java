/*
 * Gets the public address by asking SDKIp2Country about an empty address and reading the query
 * field of its reply. The address, or an empty string, reaches the caller's handle as the Msg
 * string of a message sent to it.
 */
package com.talvilin.sdk.ipandcountry;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

/**
 * 获取本机公网IP：用同一个ip-api服务，空ip时返回请求方的地址(query字段)
 */
public class SDKIpCtr {
	public static void getIPAddress(Context context, final HttpBaseHandle handle) {
		SDKIp2Country.Ip2Location("", new HttpBaseHandle() {
			@Override
			protected void _doHandleMessage(String json) {
				// 请求失败或没有query字段时交回""
				String ip = SDKUtil.StringToJson(json == null ? "" : json).optString("query", "");
				SDKLog.i("SDKIpCtr:获取IP:" + ip);
				// The message comes from the caller's handle, so it is handled on that handle's
				// thread and not on the thread that got the reply.
				Message msg = handle.obtainMessage();
				Bundle data = new Bundle();
				data.putString("Msg", ip);
				msg.setData(data);
				msg.sendToTarget();
			}
		});
	}
}
