/*
 * Carries a step report with many device and session fields between a JSON string, an HTTP
 * parameter map and a signing list, using reflection over public fields. JsonString2Object fills a
 * new instance from the JSON keys that match field names. GetHttpPrams and GetAppSignForTrace read
 * each public field back in getFields() order, expanding the field named by
 * CommonStaticValue.Sdkext into its embedded keys. Two fields carry non-null defaults, so they
 * always have a real value even when the JSON omits them; every other field falls back to the text
 * "null".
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
 * getFields() also includes any public fields inherited from SDKBaseInfo, so the report carries
 * those too.
 */
public class SDKStepReportInfo extends SDKBaseInfo {

    public String step_info;
    public String udid;
    public String sdkId;
    public String server_id;
    public String device;
    public String system;
    public String os;
    public String cpuminf;
    public String cpumaxf;
    /**
     * The default "1" is kept when the JSON has no cpunum key, since JsonString2Object only writes
     * keys that are present.
     */
    public String cpunum = "1";
    public String mac;
    public String devres;
    public String ip;
    public String extend;
    public String area_id;
    public String runm;
    public String language;
    /**
     * Defaults to "0" for the same reason, so the parameter and the signature never see "null" for
     * this field.
     */
    public String support_gpu_instancing = "0";
    public String timestamp;
    public String login_tag;
    public String platform_id;
    public String game_id;

    public static SDKStepReportInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKStepReportInfo stepReportInfo = new SDKStepReportInfo();
        Class<?> cls = stepReportInfo.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // A missing key leaves the field untouched: null for most fields, and the defaults
                // for cpunum and support_gpu_instancing.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(stepReportInfo,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(stepReportInfo));
                }
            } catch (IllegalAccessException e) {
                // Failures are printed per field and the loop continues, so the report is returned
                // even when some keys fail.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return stepReportInfo;
    }
    public static Map<String, String> GetHttpPrams(SDKStepReportInfo stepReportInfo)
    {
        // HashMap; parameter order does not follow the field order.
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = stepReportInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // For example, with only step_info "s1" set, this yields step_info=s1,
                    // cpunum=1, support_gpu_instancing=0, and "null" for every other field.
                    params.put(field.getName(), String.valueOf(field.get(stepReportInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(stepReportInfo)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // Embedded keys become top-level parameters in place of the Sdkext field
                        // itself.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // A duplicate key overwrites, so an embedded timestamp, for example, would
                        // compete with the real timestamp field.
                        params.put(key, value);
                        System.out.println("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // A JSON error keeps the embedded keys already added and skips the rest.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForTrace(String secret,SDKStepReportInfo stepReportInfo)
    {
        // Collects [name, value] pairs in getFields() order, including the defaulted fields.
        List<String> values = new ArrayList<>();
        Class<?> cls = stepReportInfo.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(stepReportInfo)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(stepReportInfo)));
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

        // The pairs and the secret go to SDKUtil.GetAppSignForTrace unchanged and in the order
        // built here.
        return SDKUtil.GetAppSignForTrace(secret,values);
    }
}
