/*
 * Holds a domain string, an app id and an app key read from JSON, and converts them like the other
 * info classes. JsonString2Object fills a new instance from the keys that are present.
 * GetHttpPrams flattens the public fields, with the extension object's keys spread into the map.
 * GetAppSignForLogin builds a name/value list from the same fields and signs it through
 * SDKUtil.GetAppSign.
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

public class SDKAiHelpInitInfo extends SDKBaseInfo {
    public String domian;
    public String appid;
    public String appkey;

    public static SDKAiHelpInitInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKAiHelpInitInfo info = new SDKAiHelpInitInfo();
        // getFields also returns the inherited sdkext and msgId, so a JSON carrying those keys
        // overwrites their defaults here as well.
        Field[] fields = info.getClass().getFields();
        for (Field field1: fields){
            try{
                field1.setAccessible(true);
                if(jsonObject.has(field1.getName())) {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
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
    public static Map<String, String> GetHttpPrams(SDKAiHelpInitInfo info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    strMap.put(field.getName(), String.valueOf(field.get(info)));
                }
                else {
                    // Each key of the parsed extension object becomes a separate parameter. With
                    // the default "{}" text this adds nothing.
                    JSONObject exObject = SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    for (Iterator<String> iterator = exObject.keys(); iterator.hasNext();) {
                        String key = iterator.next();
                        String value = exObject.getString(key);
                        strMap.put(key, value);
                        System.out.println("key: " + key + ",value:" + value);
                    }
                }
            }catch (IllegalAccessException | JSONException e){
                e.printStackTrace();
            }
        }
        return strMap;
    }

    public static String GetAppSignForLogin(String appId,String appkey, SDKAiHelpInitInfo info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    // The appid and appkey fields are collected here as ordinary pairs. They do
                    // not depend on the appId and appkey arguments, which go to GetAppSign
                    // separately.
                    mList.add(field.getName());
                    mList.add(String.valueOf(field.get(info)));
                }
                else {
                    JSONObject exObject = SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    for (Iterator<String> iterator = exObject.keys(); iterator.hasNext();) {
                        String key = iterator.next();
                        String value = exObject.getString(key);
                        mList.add(key);
                        mList.add(value);
                    }
                }
            }catch (IllegalAccessException | JSONException e){
                e.printStackTrace();
            }
        }
        // The signature covers the arguments plus all pairs gathered above, including any
        // extension keys, so both this call and GetHttpPrams must see the same field values.
        return SDKUtil.GetAppSign(appId, appkey, mList);
    }
}
