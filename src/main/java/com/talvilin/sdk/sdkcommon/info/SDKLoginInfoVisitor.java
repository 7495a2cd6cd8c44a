/*
 * Holds the token, app id, ext text, ip and a device id for a visitor login request.
 * JsonString2Object fills a new instance from matching JSON keys. GetHttpPrams produces the
 * parameter map, and GetAppSignForLogin signs the same field pairs through SDKUtil.GetAppSign. The
 * imei field is a public field, so it flows through all three like the rest.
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

public class SDKLoginInfoVisitor extends SDKBaseInfo {
    public String token;
    public String app_id;
    public String ext;
    public String ip;
    //for visitor type
    public String imei;

    public static SDKLoginInfoVisitor JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKLoginInfoVisitor info = new SDKLoginInfoVisitor();
        // Starts from a fresh instance and sets only the fields whose names appear in the JSON. A
        // bad value on one field prints a trace and leaves that field unchanged.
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
    public static Map<String, String> GetHttpPrams(SDKLoginInfoVisitor info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    strMap.put(field.getName(), String.valueOf(field.get(info)));
                }
                else {
                    // Only the field named by CommonStaticValue.Sdkext is parsed and spread into
                    // separate keys. With its default "{}" nothing extra is added, and a key
                    // clashing with a field name shares one map slot, where the later put wins.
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
    public static String GetAppSignForLogin(String appId,String appkey, SDKLoginInfoVisitor info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    // Collects name then value for every ordinary field, imei included, so the
                    // signature covers the device id as well.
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
        // Signs with the caller's app id and key. Changing any field after this call leaves the
        // signature out of step with a later GetHttpPrams map.
        return SDKUtil.GetAppSign(appId, appkey, mList);
    }
}
