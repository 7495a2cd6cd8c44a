/*
 * Error reply holding an int err, a message and an int code. toJsonString writes it out as JSON,
 * and JsonString2Object reads such JSON back into a new instance by field name.
 */
package com.talvilin.sdk.sdkcommon.info;

import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKErrMsgInfo extends SDKBaseInfo {
    public int err;
    public String msg;
    public int code;

    public String toJsonString(){
        JSONObject jsonObject = new JSONObject();
        // Only err, msg, code and msgId are written; sdkext is left out. For example, err=1,
        // msg="x" and code=2 give those three keys plus msgId 0.
        return SDKUtil.KeyValueToJson(jsonObject,
                "err", err,
                "msg", msg,
                "code", code,
                "msgId", msgId
        ).toString();
    }

    public static SDKErrMsgInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKErrMsgInfo info = new SDKErrMsgInfo();
        // Reading the output of toJsonString sets err, msg, code and msgId. The int fields receive
        // the boxed value from get, which Field.set unwraps. Keys absent from the input leave 0 or
        // null.
        Field[] fields = info.getClass().getFields();
        for (Field field1: fields){
            try{
                field1.setAccessible(true);
                if(jsonObject.has(field1.getName())) {
                    field1.set(info, field1.getType() == String.class ? jsonObject.getString(field1.getName()) : jsonObject.get(field1.getName()));
                    SDKLog.i("field = "+field1.getName() + " , "+field1.get(info));
                }
            }catch (IllegalAccessException e){
                e.printStackTrace();
            }
            catch (JSONException e){
                e.printStackTrace();
            }

        }
        return info;
    }
}
