/*
 * Carries the fields of an activation report and moves them between three forms. JsonString2Object
 * fills a new instance from a JSON string, and GetHttpPrams flattens the instance into a string
 * map for an HTTP request. GetAppSignForTrace turns the same fields into a name/value list that
 * SDKUtil.GetAppSignForTrace signs with a report key. All three walk the public fields found by
 * reflection, which include sdkext and msgId from SDKBaseInfo. Adding a public field therefore
 * adds it to the parsed input, the request map and the signed list alike.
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

public class SDKActivateReportInfo extends SDKBaseInfo{
    public String sdkId;
    public String game_id = "8";
    /**
     * These defaults, like uid and cpunum below, remain after parsing whenever the JSON lacks the
     * matching key, because JsonString2Object only assigns names it finds.
     */
    public String platform_id = "10000";
    public String op_time = "1579421341";
    public String udid;
    public String system;
    public String devres;
    public String runm;
    public String extend;
    public String login_tag;
    public String device;
    public String ip;
    public String nation;
    public String uid = "0";
    public String cid;
    public String cpunum = "1";
    public String cpuminf;
    public String cpumaxf;
    public String language;
    public String os;
    public String mac;
    public String timestamp;

    public static SDKActivateReportInfo JsonString2Object(String obj){
        JSONObject jsonObject = SDKUtil.StringToJson(obj);
        SDKActivateReportInfo info = new SDKActivateReportInfo();
        // The instance is built first and assigned one field at a time. A key the JSON lacks
        // leaves the field's initial value. A failure on one field is printed and the loop moves
        // on, so the result may be only partly filled.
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
    public static Map<String, String> GetHttpPrams(SDKActivateReportInfo info){
        Map<String, String> strMap = new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                // The field named by CommonStaticValue.Sdkext is not sent as one value. Its text
                // is parsed as a JSON object and each key becomes its own entry, so {"a":"1"} adds
                // a=1. A key equal to a field name shares one map slot with that field, and the
                // later put wins.
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    // A null field becomes the four-letter text "null" through String.valueOf, so
                    // unset fields are still sent.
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
    public static String GetAppSignForTrace(String reportKey, SDKActivateReportInfo info){
        List<String> mList = new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for (Field field: fields){
            try{
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)) {
                    mList.add(field.getName());
                    // Uses the same flattening as GetHttpPrams, but as a list of alternating name
                    // and value in getFields order. A duplicate name is therefore kept twice here
                    // instead of being replaced.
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
        return SDKUtil.GetAppSignForTrace(reportKey, mList);
    }
}
