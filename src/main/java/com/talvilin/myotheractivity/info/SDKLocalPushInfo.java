/*
 * Turns a JSON string into a local-push record and turns a record back into request data, all by
 * reflection over the public fields that getFields returns, including any inherited from
 * SDKBaseInfo. JsonString2Object copies each field whose name is a key in the JSON. GetHttpPrams
 * and GetAppSignForLogin both walk the same fields. Each treats the field named by
 * CommonStaticValue.Sdkext differently from the rest: its value is parsed as a JSON object, and
 * that object's keys are spread into the output in place of the field itself.
 */
package com.talvilin.myotheractivity.info;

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

public class SDKLocalPushInfo extends SDKBaseInfo {
    //消息通知标题
    public String title;
    //消息通知内容
    public String  content;
    //是时间戳 要换算成当前时间+time秒数
    public long timestamp;
    /**
     * Starts from a fresh record, so a field missing from the JSON keeps its Java default (null or
     * 0). A JSONException or IllegalAccessException on one field is only printed, and the loop
     * goes on with the next field.
     */
    public static SDKLocalPushInfo JsonString2Object(String jsonstring){
        JSONObject jsonObj = SDKUtil.StringToJson(jsonstring);
        SDKLocalPushInfo info= new SDKLocalPushInfo();

        Field[] fields = info.getClass().getFields();

        for(Field field : fields) {
            try {
                field.setAccessible(true);
                //可能存在field没放到Json里面去时
                if (jsonObj.has(field.getName())) {
                    // A String field takes the value as text; a number goes into the long timestamp as
                    // it is.
                    field.set(info, field.getType() == String.class ? jsonObj.getString(field.getName()) : jsonObj.get(field.getName()));
                    SDKLog.i("field = " + field.getName() + " , " + field.get(info));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return info;
    }

    /**
     * Maps each field name to String.valueOf of its value, so a null title becomes the text
     * "null". For example, title "Hi" and timestamp 30 give title→"Hi" and timestamp→"30".
     */
    public static Map<String,String> GetHttpPrams(SDKLocalPushInfo info){
        Map<String,String> pMap=new HashMap<>();
        Field[] fields = info.getClass().getFields();
        for(Field field : fields) {
            try {
                field.setAccessible(true);
                // Because the map is a HashMap, an extension key equal to a field name replaces
                // that field's entry or is replaced by it, depending on which of the two is
                // visited last.
                if(!field.getName().equals(CommonStaticValue.Sdkext)){
                    pMap.put(field.getName(), String.valueOf(field.get(info)));
                }else{
                    JSONObject ssdkext=SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    Iterator<String> it=ssdkext.keys();
                    while(it.hasNext())    {
                        String key=it.next();
                        String svalue=ssdkext.getString(key);
                        pMap.put(key,svalue);
                        System.out.println("key: "+key+",value:"+svalue);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return pMap;
    }

    /**
     * Builds a flat list of alternating name and value, e.g. [title, Hi, timestamp, 30], in the
     * order getFields returns the fields. It hands that list with appid and appkey to
     * SDKUtil.GetAppSign, which makes the signature.
     */
    public static String GetAppSignForLogin(String appid,String appkey,SDKLocalPushInfo info)
    {
        List<String> plist=new ArrayList<>();
        Field[] fields = info.getClass().getFields();
        for(Field field : fields) {
            try {
                field.setAccessible(true);
                if(!field.getName().equals(CommonStaticValue.Sdkext)){
                    plist.add(field.getName());
                    plist.add(String.valueOf(field.get(info)));
                }else{
                    JSONObject ssdkext=SDKUtil.StringToJson(String.valueOf(field.get(info)));
                    Iterator<String> it=ssdkext.keys();
                    while(it.hasNext())    {
                        String key=it.next();
                        String svalue=ssdkext.getString(key);
                        plist.add(key);
                        plist.add(svalue);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return SDKUtil.GetAppSign(appid,appkey,plist);
    }
}
