/*
 * Converts account data, with two declared fields, from a JSON string into an object, and back out
 * into HTTP parameters and a signing list, using reflection over public fields. JsonString2Object
 * copies matching JSON keys into a new instance. GetHttpPrams and GetAppSignForTrace walk the same
 * field list and unpack the field named by CommonStaticValue.Sdkext into its embedded keys. The
 * signature goes through SDKUtil.GetAppSignForTrace, which receives only a secret key and the
 * pairs, with no app id.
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
 * getFields() covers account_token, account_type and any public fields inherited from SDKBaseInfo.
 */
public class SDKReturnAccountInfo extends SDKBaseInfo {

    public String account_token;
    public String account_type;

    public static SDKReturnAccountInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKReturnAccountInfo returnAccountInfo = new SDKReturnAccountInfo();
        Class<?> cls = returnAccountInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // A missing key leaves its field null; only keys present in the JSON are written.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(returnAccountInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(returnAccountInfo));
                }
            } catch (IllegalAccessException e) {
                // Both exception types are printed and skipped per field, so parsing never throws
                // to the caller for them.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnAccountInfo;
    }

    public static Map<String, String> GetHttpPrams(SDKReturnAccountInfo returnAccountInfo)
    {
        // HashMap, so parameter order is not preserved.
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = returnAccountInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // A null field becomes the string "null" through String.valueOf.
                    params.put(field.getName(), String.valueOf(field.get(returnAccountInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(returnAccountInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // For example, {"x":"1"} in the Sdkext field yields the entry x=1, and
                        // there is no entry for the field itself.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // Duplicate keys overwrite, so an embedded account_type would compete with
                        // the real field depending on field order.
                        params.put(key, value);
                        System.out.println("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // A JSON error leaves embedded keys already copied in place and skips the rest.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForTrace(String secretKey,SDKReturnAccountInfo returnAccountInfo)
    {

        // Flat list such as [account_token, t, account_type, a, ...], in getFields() order.
        List<String> values = new ArrayList<>();
        Class<?> cls = returnAccountInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(returnAccountInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(returnAccountInfo)));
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

        // No appId is involved here, unlike the login variants; only secretKey and the pairs are
        // passed on.
        return SDKUtil.GetAppSignForTrace(secretKey,values);
    }
}
