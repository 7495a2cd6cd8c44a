/*
 * Carries the third-party login request, with a single declared field, between a JSON string, HTTP
 * parameters and a signing list, using reflection over public fields. JsonString2Object copies
 * matching JSON keys into a fresh instance. GetHttpPrams turns each public field into a string
 * entry, and GetAppSignForLogin turns each into a name/value pair for SDKUtil.GetAppSign. The last
 * two treat the field named by CommonStaticValue.Sdkext specially: its JSON text is unpacked into
 * separate keys instead of being sent as one value.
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
 * The reflective loops see chanle plus any public fields inherited from SDKBaseInfo, so adding a
 * public field here changes the parsed, sent and signed sets at once.
 */
public class SDKRequestLoginThirdInfo extends SDKBaseInfo {

    public String chanle;

    public static SDKRequestLoginThirdInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKRequestLoginThirdInfo requestLoginThirdInfo = new SDKRequestLoginThirdInfo();
        Class<?> cls = requestLoginThirdInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // A missing key leaves the field null, and that null later becomes the text "null"
                // in the parameters and in the signature.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(requestLoginThirdInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(requestLoginThirdInfo));
                }
            } catch (IllegalAccessException e) {
                // Errors are printed per field and skipped, so the caller always receives an
                // instance, possibly with some fields left unset.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestLoginThirdInfo;
    }

    public static Map<String, String> GetHttpPrams(SDKRequestLoginThirdInfo requestLoginThirdInfo)
    {
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = requestLoginThirdInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // Each ordinary field becomes one entry keyed by its exact field name, so
                    // renaming a field renames the wire parameter.
                    params.put(field.getName(), String.valueOf(field.get(requestLoginThirdInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(requestLoginThirdInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // The embedded object is read with getString for each key, so every
                        // embedded value ends up as a string entry.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // If an embedded key such as chanle matches a real field name, the value
                        // written later by this loop or by the field branch is the one that stays.
                        params.put(key, value);
                        System.out.println("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // A JSON error stops the current field only; earlier entries, including embedded
                // keys already added, are kept.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForLogin(String appId, String secret,SDKRequestLoginThirdInfo requestLoginThirdInfo)
    {
        // Names and values alternate in this list: with chanle set to "x" and nothing else, it
        // holds [chanle, x] plus one pair for each inherited public field.
        List<String> values = new ArrayList<>();
        Class<?> cls = requestLoginThirdInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(requestLoginThirdInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(requestLoginThirdInfo)));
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

        // No sorting happens here; the pairs are handed over in the order getFields() produced
        // them.
        return SDKUtil.GetAppSign(appId,secret,values);
    }
}
