/*
 * Holds the token, app id, ext text and ip for an automatic login request. JsonString2Object
 * creates the instance from JSON keys that match public field names. GetHttpPrams turns the fields
 * into HTTP parameters and expands the extension object into top-level keys. GetAppSignForLogin
 * signs the same fields with SDKUtil.GetAppSign using a caller-supplied app id and key.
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

public class SDKLoginInfoAuto extends SDKBaseInfo{
    public String token;
    public String app_id;
    public String ext;
    public String ip;

    public static SDKLoginInfoAuto JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKLoginInfoAuto info = new SDKLoginInfoAuto();
        // Looks up every public field, including sdkext and msgId from the base, by exact name in
        // the JSON. Fields without a key stay at their initial values, and errors are printed per
        // field.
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
    public static Map<String, String> GetHttpPrams(SDKLoginInfoAuto info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                // Every field other than the extension one becomes one entry, with null written as
                // "null". The ext field is one of these, sent unexpanded.
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    strMap.put(field.getName(), String.valueOf(field.get(info)));
                }
                else {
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
    public static String GetAppSignForLogin(String appId,String appkey, SDKLoginInfoAuto info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    mList.add(field.getName());
                    mList.add(String.valueOf(field.get(info)));
                }
                else {
                    // The extension text is parsed as a JSON object. Its keys and values join the
                    // list as extra pairs, mirroring the extra parameters GetHttpPrams adds.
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
        // The app id and key given here sign the list, and they do not depend on the app_id field,
        // which is itself one of the signed pairs.
        return SDKUtil.GetAppSign(appId, appkey, mList);
    }
}
