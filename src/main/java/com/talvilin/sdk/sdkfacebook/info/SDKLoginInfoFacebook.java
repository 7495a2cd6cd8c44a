/*
 * Maps a JSON login payload onto this class's public fields by reflection, and flattens those
 * fields back into an HTTP parameter map and a signing list. JsonString2Object fills each public
 * field whose name is a key in the JSON. GetHttpPrams and GetAppSignForLogin walk the same public
 * fields with the same rule: each field becomes a name/value pair, except the field named
 * CommonStaticValue.Sdkext, whose value is parsed as JSON and whose keys are spread out flat.
 * Because both flatteners agree, the signature covers exactly the pairs that are sent. getFields
 * also returns inherited public fields, so any from SDKBaseInfo are included too.
 */
package com.talvilin.sdk.sdkfacebook.info;

import com.talvilin.sdk.sdkcommon.info.SDKBaseInfo;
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

public class SDKLoginInfoFacebook extends SDKBaseInfo {
    public String app_id;
    public String ip;
    public String userID;
    public String accessToken;
    public String ext;

    /**
     * A field with no matching key keeps its current value (null for these fields). A
     * JSONException or IllegalAccessException on one field is printed, and the loop goes on to the
     * next field.
     */
    public static SDKLoginInfoFacebook JsonString2Object(String json) {
        JSONObject jb = SDKUtil.StringToJson(json);
        SDKLoginInfoFacebook loginInfo = new SDKLoginInfoFacebook();
        for (Field field : loginInfo.getClass().getFields()) {
            try {
                field.setAccessible(true);
                if (jb.has(field.getName())) {
                    field.set(loginInfo, field.getType() == String.class ? jb.getString(field.getName()) : jb.get(field.getName()));
                    SDKLog.i("field = " + field.getName() + " , " + field.get(loginInfo));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loginInfo;
    }

    /**
     * Each ordinary field is added under its own name, and String.valueOf turns a null value into
     * the text "null". For example, userID "42" gives "userID" -> "42".
     */
    public static Map<String, String> GetHttpPrams(SDKLoginInfoFacebook info) {
        Map<String, String> p = new HashMap<String, String>();
        for (Field field : info.getClass().getFields()) {
            try {
                field.setAccessible(true);
                // The ext field gets no entry of its own. Instead, its JSON keys are merged in at
                // top level, so {"a":"1"} adds "a" -> "1". A key that equals a field name takes
                // whichever value is put last, in getFields order.
                if (!field.getName().equals(CommonStaticValue.Sdkext)) {
                    p.put(field.getName(), String.valueOf(field.get(info)));
                } else {
                    // 包含ext字段，并且字段是可修改的，单独处理
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.getString(key);
                        p.put(key, value);
                        System.out.println("key: " + key + ",value:" + value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return p;
    }

    public static String GetAppSignForLogin(String appName, String key, SDKLoginInfoFacebook info) {
        //定义列表 用来存放字符串 因为数组的长度不是固定的
        List<String> lists = new ArrayList<String>();
        for (Field field : info.getClass().getFields()) {
            try {
                field.setAccessible(true);
                if (!field.getName().equals(CommonStaticValue.Sdkext)) {
                    lists.add(field.getName());
                    lists.add(String.valueOf(field.get(info)));
                } else {
                    // 包含ext字段，并且字段是可修改的，单独处理
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key1 = keys.next();
                        String value = json.getString(key1);
                        lists.add(key1);
                        lists.add(value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return SDKUtil.GetAppSign(appName, key, lists);
    }
}
