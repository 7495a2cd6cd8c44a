/*
 * Handles returned user data: a JSON string is mapped onto public fields of mixed types, and those
 * fields are then turned into HTTP parameters and a pair list for SDKUtil.GetAppSignForTrace. All
 * three static methods iterate getFields(). JsonString2Object writes the fields, and the other two
 * read them, expanding the field named by CommonStaticValue.Sdkext into its embedded JSON keys.
 * Non-String fields are stored as the raw JSON value and are only turned into text later, through
 * String.valueOf.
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

public class SDKReturnUserInfo extends SDKBaseInfo {

    /**
     * These fields, plus any public fields inherited from SDKBaseInfo, are the keys read from and
     * written to JSON.
     */
    public String user;
    public String token;
    /**
     * Set with the raw obj.get value, so the JSON value's runtime type must be assignable to
     * Integer for field.set to accept it.
     */
    public Integer token_expiry;
    public String user_id;
    /**
     * Takes whatever obj.get returns, such as a nested JSONObject or JSONArray, and keeps it in
     * that form.
     */
    public Object bind;

    public static SDKReturnUserInfo JsonString2Object(String jsonString)
    {
        JSONObject obj = SDKUtil.StringToJson(jsonString);
        SDKReturnUserInfo returnUser = new SDKReturnUserInfo();
        Class<?> cls = returnUser.getClass();
        for (Field field : cls.getFields()){
            try {
                field.setAccessible(true);
                // Only present keys are written; absent ones leave the field null.
                if(obj.has(field.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    field.set(returnUser,field.getType() == String.class ? obj.getString(field.getName()) : obj.get(field.getName()));
                    SDKLog.i("field = "+field.getName()+" , "+field.get(returnUser));
                }
            } catch (IllegalAccessException e) {
                // Per-field errors are printed and skipped, so the returned object may be partly
                // filled.
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnUser;
    }

    public static Map<String, String> GetHttpPrams(SDKReturnUserInfo returnUser)
    {
        Map<String,String> params = new HashMap<String,String>();
        Class<?> cls = returnUser.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);
                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    // Non-String fields are turned into text here; for example, token_expiry 3600
                    // becomes "3600", and a JSONObject in bind becomes its JSON text.
                    params.put(field.getName(), String.valueOf(field.get(returnUser)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(returnUser)));
                    //使用Iterator遍历json数据
                    Iterator<String> keys = jsonObject.keys();
                    //如果解析到书json对象中有数据,则执行将他们存储到集合中
                    while (keys.hasNext()) {
                        // The Sdkext field's JSON is spread into separate keys, replacing any
                        // single entry under its own name.
                        String key =  keys.next();
                        String value = jsonObject.getString(key);
                        // An embedded key equal to a field name, such as token, overwrites or is
                        // overwritten depending on order.
                        params.put(key, value);
                        System.out.println("key: " + key + ",value:"+ value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                // A JSON error stops only this field; entries already added stay.
                e.printStackTrace();
            }
        }

        return params;
    }

    public static String GetAppSignForTrace(String secretKey,SDKReturnUserInfo returnUser)
    {

        // Pairs alternate as name then value: [user, u, token, t, token_expiry, 3600, ...].
        List<String> values = new ArrayList<>();
        Class<?> cls = returnUser.getClass();
        for (Field field : cls.getFields())
        {
            try {
                field.setAccessible(true);

                if(!(field.getName().equals(CommonStaticValue.Sdkext)))
                {
                    values.add(field.getName());
                    values.add(String.valueOf(field.get(returnUser)));
                }
                else
                {
                    //声明一个json对象用来将json类型的字符串转换成json对象
                    JSONObject jsonObject = SDKUtil.StringToJson(String.valueOf(field.get(returnUser)));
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

        // Only secretKey and the pair list reach SDKUtil.GetAppSignForTrace.
        return SDKUtil.GetAppSignForTrace(secretKey,values);
    }
}
