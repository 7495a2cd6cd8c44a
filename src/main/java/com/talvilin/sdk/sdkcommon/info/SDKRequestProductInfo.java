/*
 * Maps a product request with three declared fields between JSON, an HTTP parameter map and a
 * signing list, using reflection over public fields. JsonString2Object fills a fresh instance from
 * the JSON keys that match field names. GetHttpPrams and GetAppSignForLogin read the fields back
 * in getFields() order, and both unpack the field named by CommonStaticValue.Sdkext into its own
 * embedded keys. Because token starts as an empty string rather than null, it behaves differently
 * from the other fields whenever the JSON leaves it out.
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
 * Besides app_id, token and pay_type, any public fields inherited from SDKBaseInfo are included by
 * getFields().
 */
public class SDKRequestProductInfo extends SDKBaseInfo {

    public String app_id;
    /**
     * When the JSON has no token key, this initial value survives, so token is sent and signed as
     * an empty string rather than as the text "null".
     */
    public String token = "";
    public String pay_type;

    public static SDKRequestProductInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKRequestProductInfo requestProductInfo = new SDKRequestProductInfo();
        Class<?> cls = requestProductInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // Absent keys are skipped, leaving app_id and pay_type null and token empty.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(requestProductInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(requestProductInfo));
                }
            } catch (IllegalAccessException e) {
                // A failing field is printed and skipped, so the instance is returned even if some
                // keys could not be copied.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestProductInfo;
    }
    public static Map<String, String> GetHttpPrams(SDKRequestProductInfo requestProductInfo)
    {
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = requestProductInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // For app_id "7" and no pay_type, this gives the entries app_id=7 and
                    // pay_type=null.
                    params.put(field.getName(), String.valueOf(field.get(requestProductInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(requestProductInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // Every key of the embedded object becomes a top-level parameter, and the
                        // Sdkext field's own name is not sent.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // Overwrites any entry with the same key, so the result of a clash depends
                        // on field order.
                        params.put(key, value);
                        System.out.println("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // An error ends this field's expansion early; entries already put remain.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForLogin(String appId, String secret,SDKRequestProductInfo requestProductInfo)
    {
        // Alternating names and values, in field order, with embedded pairs in the Sdkext field's
        // slot.
        List<String> values = new ArrayList<>();
        Class<?> cls = requestProductInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(requestProductInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(requestProductInfo)));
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

        // SDKUtil.GetAppSign receives appId and secret separately from the pair list.
        return SDKUtil.GetAppSign(appId,secret,values);
    }
}
