/*
 * Converts an auto-login request between three forms by reflecting over the class's public fields:
 * a JSON string, an HTTP parameter map and a flat name/value list for signing. JsonString2Object
 * builds a new instance from the JSON keys that match field names. GetHttpPrams and
 * GetAppSignForLogin then read each public field back out, and both spread the field named by
 * CommonStaticValue.Sdkext into its own embedded JSON keys. The methods share no state; they are
 * linked only by the instance passed between them, so each field name serves as the JSON key, the
 * parameter name and the signed name.
 */
package com.talvilin.sdk.sdkcommon.info;

import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getFields() also returns any public fields inherited from SDKBaseInfo, so those are parsed, sent
 * and signed alongside the five declared here.
 */
public class SDKRequestAutoLoginUserInfo extends SDKBaseInfo {

    public String account_token;
    public String ip;
    public String ext;
    public String app_id;
    public String token;

    public static SDKRequestAutoLoginUserInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKRequestAutoLoginUserInfo requestAutoLoginUserInfo = new SDKRequestAutoLoginUserInfo();
        Class<?> cls = requestAutoLoginUserInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // Only keys present in the JSON are written. A field whose key is missing keeps
                // its initial value, which is null for every field here.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(requestAutoLoginUserInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(requestAutoLoginUserInfo));
                }
            } catch (IllegalAccessException e) {
                // A failure on one field is printed and the loop goes on to the next, so the
                // object returned may be only partly filled. Neither caught exception reaches the
                // caller.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestAutoLoginUserInfo;
    }

    public static Map<String, String> GetHttpPrams(SDKRequestAutoLoginUserInfo autoLoginUserInfo)
    {
        // A HashMap keeps no insertion order, so the map's iteration order has nothing to do with
        // field order.
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = autoLoginUserInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // String.valueOf turns an unset (null) field into the text "null", so every
                    // public field yields an entry whether it was set or not.
                    params.put(field.getName(), String.valueOf(field.get(autoLoginUserInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(autoLoginUserInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // For example, if that field holds {"a":"1","b":"2"}, the map gains a=1
                        // and b=2, and there is no entry under the field's own name.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // put overwrites, so an embedded key equal to a field name either replaces
                        // that field's value or is replaced by it, depending on which one
                        // getFields() returns first.
                        params.put(key, value);
                        System.out.println("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // A JSONException ends only the current field; keys already copied from the
                // embedded object stay in the map.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForLogin(String appId, String secret,SDKRequestAutoLoginUserInfo autoLoginUserInfo)
    {
        // values is a flat list of alternating names and values, such as [ip, v1, token, v2, ...],
        // with the embedded keys spliced in at the Sdkext field's position.
        List<String> values = new ArrayList<>();
        Class<?> cls = autoLoginUserInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(autoLoginUserInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(autoLoginUserInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        values.add(key);
                        values.add(value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The pairs reach SDKUtil.GetAppSign in getFields() order, which Java does not specify;
        // appId and secret are passed through unchanged.
        return SDKUtil.GetAppSign(appId,secret,values);
    }
}
