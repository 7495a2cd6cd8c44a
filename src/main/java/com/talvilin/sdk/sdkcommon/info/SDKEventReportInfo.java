/*
 * A single key and value for an event report. JsonString2Object fills it from JSON, and this class
 * has no request-map or signing helper.
 */
package com.talvilin.sdk.sdkcommon.info;

import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKEventReportInfo extends SDKBaseInfo {
    public String key;
    public String value;

    public static SDKEventReportInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKEventReportInfo info = new SDKEventReportInfo();
        // Each public field name, including inherited sdkext and msgId, is looked up in the parsed
        // JSON. A missing key leaves key and value null, and a failed assignment is printed and
        // skipped.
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
