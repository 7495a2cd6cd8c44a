/*
 * Holds the token, app id, account token, ext text and ip for a bind request. JsonString2Object
 * fills a new instance from JSON keys that match public field names. GetHttpPrams turns the fields
 * into request parameters, expanding the extension object into separate keys. GetAppSignForLogin
 * collects the same fields as name/value pairs for SDKUtil.GetAppSign.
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

public class SDKBindInfo extends SDKBaseInfo{
    public String token;
    public String app_id;
    public String account_token;
    public String ext;
    public String ip;

    public static SDKBindInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKBindInfo info = new SDKBindInfo();
        // Each public field name, inherited ones included, is looked up in the parsed JSON. A
        // field whose key is missing keeps null, or its base default. An exception on one field is
        // printed and does not stop the others.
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
    public static Map<String, String> GetHttpPrams(SDKBindInfo info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                // Only the field named by CommonStaticValue.Sdkext is expanded. The plain ext
                // field is sent as one string even if its text is JSON.
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    strMap.put(field.getName(), String.valueOf(field.get(info)));
                }
                else {
                    JSONObject exObject = SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    // Iterates the extension object's keys and writes each as its own entry. A key
                    // that matches a field name shares its map slot, and the last put keeps it.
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
    public static String GetAppSignForLogin(String appId,String appkey, SDKBindInfo info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                // Same split as in GetHttpPrams: ordinary fields become a name then a value, and
                // the extension object's keys and values follow in its iteration order.
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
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
        // The signature uses the given app id and key together with every collected pair, so it
        // matches the parameters only when both are built from the same unchanged instance.
        return SDKUtil.GetAppSign(appId, appkey, mList);
    }
}
