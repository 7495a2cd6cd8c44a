/*
 * Wraps the shared-preferences utility to detect the first launch and to save or read values on
 * request, answering each request with an event that carries its msgId. The first-launch flag is
 * settled in the constructor, so isFirst reflects the stored state at construction time.
 */
package com.talvilin.myotheractivity;

import android.content.Context;

import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestSaveInfo;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.ISDKSharedPreferences;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

public class SDKSharePreferences  {
    String IS_FIRST_START = "is_first_start";
    protected boolean _m_isFirst = true;
    ISDKSharedPreferences.SharedPreferencesUtil sharedPreferencesUtil;
    public SDKSharePreferences(Context context){
        sharedPreferencesUtil = ISDKSharedPreferences.SharedPreferencesUtil.getInstance(context);
        _InitIsFirst();
    }

    private void _InitIsFirst(){
        // Defaults to true when the key is missing; false is written back at once, so only the
        // first instance created on a fresh store sees true.
        _m_isFirst = (boolean) sharedPreferencesUtil.getData(IS_FIRST_START, true);
        if (_m_isFirst == true) {
            sharedPreferencesUtil.saveData(IS_FIRST_START, false);
        }
    }

    public void SaveData(SDKRequestSaveInfo json) {
        sharedPreferencesUtil.saveData(json.key, json.value);
        SDKErrMsgInfo errmsg = SDKUtil.GetErrString( SDKErrEnum.NONE, "保存成功", 0);
        errmsg.msgId = json.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.SaveData, errmsg.toJsonString());
    }

    public String GetData(SDKRequestSaveInfo json) {
        // A missing key yields an empty string; the value read is both returned and sent as the
        // event's message text.
        String data = (String) sharedPreferencesUtil.getData(json.key, "");
        SDKErrMsgInfo errmsg = SDKUtil.GetErrString(SDKErrEnum.NONE, data, 0);
        errmsg.msgId = json.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.GetSaveData, errmsg.toJsonString());
        return data;

    }
    public boolean isFirst(){
        return _m_isFirst;
    }
}
