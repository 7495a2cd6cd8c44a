/*
 * Handles the full login request: a JSON string is mapped onto twelve declared public String
 * fields, and the result is turned into HTTP parameters and a signature input. The three static
 * methods walk the same getFields() list. JsonString2Object writes the fields, while GetHttpPrams
 * and GetAppSignForLogin read them, and both expand the field named by CommonStaticValue.Sdkext
 * into the keys of the JSON object it holds. Field names are the contract here: each one is at
 * once a JSON key, an HTTP parameter name and a signed name.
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
 * Inherited public fields from SDKBaseInfo take part in all three conversions as well.
 */
public class SDKRequestLoginUserInfo extends SDKBaseInfo {

    public String account_token;
    public String ip;
    public String ext;
    public String app_id;
    public String token;
    public String version;
    public String nation;
    public String login_params;
    public String afid;
    public String adid;
    public String adfrom;
    public String adfrom2;

    public static SDKRequestLoginUserInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKRequestLoginUserInfo requestLoginUserInfo = new SDKRequestLoginUserInfo();
        Class<?> cls = requestLoginUserInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // Only present keys are copied; any of the twelve fields missing from the JSON
                // stays null.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(requestLoginUserInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(requestLoginUserInfo));
                }
            } catch (IllegalAccessException e) {
                // Exceptions are printed and swallowed per field, so one bad key does not stop the
                // rest from being filled.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestLoginUserInfo;
    }

    public static Map<String, String> GetHttpPrams(SDKRequestLoginUserInfo requestLoginUserInfo)
    {
        // Unordered map; callers needing a stable order must sort it themselves.
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = requestLoginUserInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // Unset fields give the text "null", so all fields appear in the map even when
                    // the JSON supplied only a few.
                    params.put(field.getName(), String.valueOf(field.get(requestLoginUserInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(requestLoginUserInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // For example, an Sdkext field holding {"k":"v"} adds k=v to the map in
                        // place of a single entry for that field.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // A later put with the same key overwrites the earlier one, so embedded
                        // keys can clash with field names such as version or nation.
                        params.put(key, value);
                        SDKLog.i("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // A JSON error inside the embedded loop keeps the keys already added and skips the
                // remaining ones.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForLogin(String appId, String secret,SDKRequestLoginUserInfo requestLoginUserInfo)
    {
        // Collected as [name1, value1, name2, value2, ...]; for the Sdkext field the embedded keys
        // and values take its place.
        List<String> values = new ArrayList<>();
        Class<?> cls = requestLoginUserInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(requestLoginUserInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(requestLoginUserInfo)));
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

        // The appId and secret are not added to values; they are passed to SDKUtil.GetAppSign
        // alongside it.
        return SDKUtil.GetAppSign(appId,secret,values);
    }
}
