package com.talvilin.sdk.sdkcommon.info;

import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value save request. It has only JSON loading, with no parameter or signing helpers.
 */
public class SDKRequestSaveInfo extends SDKBaseInfo {
    public String key;
    public String value;

    /**
     * Copies the "key" and "value" JSON entries, plus any matching public fields inherited from
     * SDKBaseInfo. Missing entries stay null.
     */
    public static SDKRequestSaveInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKRequestSaveInfo requestSaveInfo = new SDKRequestSaveInfo();
        Class<?> cls = requestSaveInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(requestSaveInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(requestSaveInfo));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestSaveInfo;
    }
}
