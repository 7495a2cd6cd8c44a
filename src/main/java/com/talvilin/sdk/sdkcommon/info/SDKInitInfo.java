/*
 * Holds the app id, channel-like chanle, platform id and game id for an init call.
 * JsonString2Object fills a new instance from matching JSON keys. GetHttpPrams turns all public
 * fields, including inherited ones, into a string map and spreads the extension object's keys into
 * it. GetAppSignForTrace signs the same fields as a name/value list with
 * SDKUtil.GetAppSignForTrace and a report key.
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

public class SDKInitInfo extends SDKBaseInfo {
    public String app_id;
    public String chanle;
    public String platform_id;
    public String game_id;

    public static SDKInitInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKInitInfo info = new SDKInitInfo();
        // Unlike the activation report, these fields start null. Any key the JSON omits is
        // therefore sent as the text "null" by GetHttpPrams.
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
    public static Map<String, String> GetHttpPrams(SDKInitInfo info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    strMap.put(field.getName(), String.valueOf(field.get(info)));
                }
                else {
                    // The extension text becomes its own parameters, one per key. A JSONException
                    // stops only this field's expansion and keeps the keys already put.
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
    public static String GetAppSignForTrace(String reportKey, SDKInitInfo info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    // Pairs go in as name then value, following getFields order. Extension keys
                    // are added where that field falls in the order.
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
        // Signs with the report key, not an app id and key. Matching the sent parameters requires
        // the same instance state as GetHttpPrams saw.
        return SDKUtil.GetAppSignForTrace(reportKey, mList);
    }
}
