/*
 * Holds a Google payment request (app, server, role, product, pay type, extension, callback URL
 * and token) and converts it between three forms. JsonString2Object builds an instance from a JSON
 * string. GetHttpPrams produces the request's string parameter map. GetAppSignForLogin produces
 * the signature over the same fields via SDKUtil.GetAppSign. Every method enumerates public fields
 * by reflection, so field names are the wire names and any new public field is included
 * automatically. A field named by CommonStaticValue.Sdkext is unpacked into its inner JSON keys in
 * both the map and the signature.
 */
package com.talvilin.sdk.sdkgoogle.info;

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

public class SDKRequestPayInfoGoogle extends SDKBaseInfo {
    /**
     * The declared names are sent verbatim as keys, so changing one changes what the server
     * receives and what is signed.
     */
    public String app_id;
    public String server_id;
    public String role_id;
    public String product_id;
    public String pay_type;
    public String extension;
    public String callback_url;
    public String token;

    /**
     * Only keys present in the JSON are assigned; others remain null. Each field is tried on its
     * own, so an error is printed and parsing moves on. Public fields from SDKBaseInfo are
     * returned by getFields and filled too.
     */
    public static SDKRequestPayInfoGoogle JsonString2Object(String sdkreqpayinfogooglestr)
    {
        JSONObject json = SDKUtil.StringToJson(sdkreqpayinfogooglestr);
        SDKRequestPayInfoGoogle info = new SDKRequestPayInfoGoogle();
        Field[] subFields = info.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if(json.has(f.getName()))
                {
                    // A String field takes the value as text, so a number or nested object keeps its JSON
                    // text; other fields take the value as it is.
                    f.set(info,f.getType() == String.class ? json.getString(f.getName()) : json.get(f.getName()));
                    SDKLog.i("field = "+f.getName() + " , "+f.get(info));
                }

            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * Non-ext fields map to String.valueOf(value), turning a null field into "null". The Sdkext
     * field's JSON object is flattened, so {"k":"v"} adds k=v next to the other fields. A
     * duplicate key keeps whichever value was put last.
     */
    public static Map<String,String> GetHttpPrams(SDKRequestPayInfoGoogle sdkreqpayinfogoogle)
    {
        Map<String, String> map = new HashMap<String, String>();
        Field[] subFields = sdkreqpayinfogoogle.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if (f.getName().equals(CommonStaticValue.Sdkext))
                {
                    // When a JSONException interrupts this loop, entries already added remain and
                    // the rest are lost; the outer loop continues with the next field.
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(f.get(sdkreqpayinfogoogle)));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = json.getString(key);
                        map.put(key,value);
                        System.out.println("key: " + key+  ",value:"+value);
                    }
                }
                else {
                    map.put(f.getName(), String.valueOf(f.get(sdkreqpayinfogoogle)));
                }
            }
            catch(IllegalAccessException | JSONException e)
            {
                e.printStackTrace();
            }

        }

        return map;
    }


    /**
     * Builds a list that alternates name and value for each field, e.g. [app_id, a, server_id, s,
     * role_id, r, ...], in getFields order. Ext keys are inserted where that field falls, and
     * duplicates are all kept.
     */
    public static String GetAppSignForLogin(String app_id,String app_secret,SDKRequestPayInfoGoogle sdkreqpayinfogoogle)
    {
        List<String> signlist = new ArrayList<String>();
        Field[] subFields = sdkreqpayinfogoogle.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if (f.getName().equals(CommonStaticValue.Sdkext))
                {
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(f.get(sdkreqpayinfogoogle)));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = json.getString(key);
                        signlist.add(key);
                        signlist.add(value);
                    }
                }
                else {
                    signlist.add(f.getName());
                    signlist.add(String.valueOf(f.get(sdkreqpayinfogoogle)));
                }

            }
            catch(IllegalAccessException | JSONException e)
            {
                e.printStackTrace();
            }

        }

        // The list is signed together with the app_id and app_secret arguments.
        return SDKUtil.GetAppSign(app_id,app_secret,signlist);
    }

}
