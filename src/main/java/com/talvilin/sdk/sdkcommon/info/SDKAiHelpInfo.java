/*
 * Holds a player's uid, name, server id and a conversation flag, and converts them the same way as
 * the other info classes. JsonString2Object reads matching keys from a JSON string into a new
 * instance. GetHttpPrams flattens the public fields, including inherited sdkext and msgId, into a
 * string map. GetAppSignForLogin passes those fields as a name/value list to SDKUtil.GetAppSign
 * together with an app id and key.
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

public class SDKAiHelpInfo extends SDKBaseInfo {
    public String playerUid;
    public String playerName;
    public String serverId;
    public String showConversationFlag;

    public static SDKAiHelpInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKAiHelpInfo info = new SDKAiHelpInfo();
        // Only names present in the JSON are assigned. Absent ones keep their initial values: null
        // for the four strings, 0 for msgId and "{}" for sdkext.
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
    public static Map<String, String> GetHttpPrams(SDKAiHelpInfo info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    strMap.put(field.getName(), String.valueOf(field.get(info)));
                }
                else {
                    // The extension text is parsed as an object, and each key is added as a
                    // top-level parameter. If a JSONException occurs partway through, the keys
                    // already added stay and the rest of that object is skipped.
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
    public static String GetAppSignForLogin(String appId,String appkey, SDKAiHelpInfo info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    mList.add(field.getName());
                    // Each field adds its name and then its value, so the signing input holds the
                    // same data as the map from GetHttpPrams.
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
        // The result depends on the arguments and on every pair collected above. If the instance
        // changes between this call and GetHttpPrams, the signature and the sent parameters
        // disagree.
        return SDKUtil.GetAppSign(appId, appkey, mList);
    }
}
