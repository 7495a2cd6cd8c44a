/*
 * Wraps the AppsFlyer SDK in a singleton that is created on first use. Init stores the activity,
 * registers a conversion listener, starts tracking and records the AppsFlyer UID in
 * CommonStaticValue.appsFlyerId. Conversion results go to SDKReportManager as SDK step reports,
 * while app-open attribution and attribution failures are only logged. addEvent turns the JSON
 * text in an SDKEventReportInfo into a string map and sends it as an in-app event. It uses the
 * activity stored by Init, so Init must run first.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.talvilin.sdk.sdkcommon.info.SDKEventReportInfo;
import com.talvilin.sdk.sdkcommon.report.SDKReportCode;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAppsFlyerManager {
    private Activity mUnityPlayer;
    private static SDKAppsFlyerManager _Instance;

    public static SDKAppsFlyerManager getInstance() {
        if (_Instance == null) {
            _Instance = new SDKAppsFlyerManager();
        }
        return _Instance;
    }

    public void Init(Activity player) {
        this.mUnityPlayer = player;
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {


                // Each conversion attribute is added to one JSON object through
                // SDKUtil.KeyValueToJson, whose return value replaces the object, and the whole
                // object becomes the SDKAFInitEnd step report payload.
                JSONObject jsonObject = new JSONObject();
                for (String attrName : data.keySet()) {
                    SDKLog.e("Appsflyer ："+" onConversionDataSuccess attribute: " + attrName + " = " + data.get(attrName));
                    jsonObject = SDKUtil.KeyValueToJson(jsonObject, attrName, data.get(attrName));
                }
                SDKReportManager.StartSDKStepReport(mUnityPlayer, SDKReportCode.SDKAFInitEnd,jsonObject.toString());
            }


            @Override
            public void onConversionDataFail(String errorMessage) {
                SDKLog.e("Appsflyer ："+" 转化失败：error getting conversion data: " + errorMessage);
                // The raw error text is sent as the report payload.
                SDKReportManager.StartSDKStepReport(mUnityPlayer, SDKReportCode.SDKAFConversionDataFail,errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    SDKLog.e("Appsflyer ："+" onAppOpenAttribution attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                SDKLog.e("error onAttributionFailure : " + errorMessage);
            }
        };

        // Uses the dev key from CommonStaticValue and the application context, so the listener is
        // not tied to this activity's lifetime.
        AppsFlyerLib.getInstance().init(CommonStaticValue.AF_DEV_KEY, conversionListener, player.getApplicationContext());

        // IMEI and Android ID collection are switched off before startTracking, so both settings
        // are in place when tracking begins.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);


        AppsFlyerLib.getInstance().startTracking(player.getApplication());
        // Read right after startTracking; until Init reaches this line,
        // CommonStaticValue.appsFlyerId keeps its empty default.
        CommonStaticValue.appsFlyerId=AppsFlyerLib.getInstance().getAppsFlyerUID(player);
        SDKLog.e("Appsflyer ："+" CommonStaticValue.appsFlyerId:" + CommonStaticValue.appsFlyerId);

    }

    //添加自定义数据
    public void addEvent(SDKEventReportInfo info) {
        JSONObject jsonObject = SDKUtil.StringToJson(info.value);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString turns each value into text, so numbers and nested objects arrive as
                // strings. If a JSONException is thrown, copying stops at that key, and the event
                // is still sent with the keys gathered so far.
                eventValue.put(key, jsonObject.getString(key));
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }




        // Reads mUnityPlayer, which only Init sets, so calling addEvent before Init fails on a
        // null activity. The listener only logs whether the request succeeded.
        AppsFlyerLib.getInstance().trackEvent(mUnityPlayer.getApplicationContext(), info.key, eventValue, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                SDKLog.e("onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String error) {
                SDKLog.e("onTrackingRequestFailure: "+ error);
            }
        });
    }
}
