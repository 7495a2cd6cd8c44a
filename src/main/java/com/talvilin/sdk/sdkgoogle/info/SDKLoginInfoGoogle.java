/*
 * Carries the fields of a Google login request and converts them between three forms.
 * JsonString2Object reads a JSON string into the public fields. GetHttpPrams flattens those fields
 * into a string map of request parameters. GetAppSignForLogin flattens the same fields into an
 * alternating key/value list and passes it to SDKUtil.GetAppSign. All three walk the public fields
 * by reflection, so a new public field joins parsing, parameters and signing without other edits.
 * A field whose name equals CommonStaticValue.Sdkext is expanded into its own JSON keys instead of
 * being passed as one value.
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

public class SDKLoginInfoGoogle extends SDKBaseInfo {
    /**
     * Each field name doubles as the JSON key, the parameter name and the signed key, so renaming
     * a field changes all three.
     */
    public String id_token;
    public String user_id;
    public String app_id;
    public String ip;
    public String ext;

    /**
     * Only fields whose names appear as keys are set; the rest stay null. Each field has its own
     * try, so one failure is printed and the remaining fields are still read. getFields also
     * returns public fields inherited from SDKBaseInfo, which are filled the same way.
     */
    public static SDKLoginInfoGoogle JsonString2Object(String sdklogininfogooglestr) {
        JSONObject json = SDKUtil.StringToJson(sdklogininfogooglestr);
        SDKLoginInfoGoogle info = new SDKLoginInfoGoogle();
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
                    SDKLog.i("field = "+f.getName());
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
     * Each field becomes name → String.valueOf(value), so an unset field is sent as the text
     * "null". The Sdkext field is parsed as JSON and its keys are lifted to the top level: an ext
     * of {"a":"1"} yields a=1, not ext={...}. A later put with an equal key replaces the earlier
     * one.
     */
    public static Map<String,String> GetHttpPrams(SDKLoginInfoGoogle sdklogininfogoogle)
    {
        Map<String, String> map = new HashMap<String, String>();
        Field[] subFields = sdklogininfogoogle.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if (f.getName().equals(CommonStaticValue.Sdkext))
                {
                    // If a JSONException stops this loop, keys already copied stay in the map, the
                    // remaining ones are skipped, and the next field is still handled.
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(f.get(sdklogininfogoogle)));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = json.getString(key);
                        map.put(key,value);
                        SDKLog.i("Map key: " + key+  ",value:"+value);
                    }
                }
                else {
                    map.put(f.getName(), String.valueOf(f.get(sdklogininfogoogle)));
                    SDKLog.i("Map key: " + f.getName());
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
     * Builds the same data as GetHttpPrams but as a list alternating key and value, such as
     * [id_token, t, user_id, u, ...]. Entries follow the order of getFields and the ext keys
     * iterator, and duplicate keys are kept. The app_id argument goes to GetAppSign separately
     * from the app_id field, which also enters the list.
     */
    public static String GetAppSignForLogin(String app_id,String app_secret,SDKLoginInfoGoogle sdklogininfogoogle)
    {
        List<String> signlist = new ArrayList<String>();
        Field[] subFields = sdklogininfogoogle.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if (f.getName().equals(CommonStaticValue.Sdkext))
                {
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(f.get(sdklogininfogoogle)));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = json.getString(key);
                        signlist.add(key);
                        signlist.add(value);
                        SDKLog.i("Sign -- key: " + key+  ",value:"+value);
                    }
                }
                else {
                    signlist.add(f.getName());
                    signlist.add(String.valueOf(f.get(sdklogininfogoogle)));
                    SDKLog.i("Sign key: " + f.getName());
                }
            }
            catch(IllegalAccessException | JSONException e)
            {
                e.printStackTrace();
            }

        }

        // The returned signature is logged before it is handed back.
        String sign = SDKUtil.GetAppSign(app_id,app_secret,signlist);
        SDKLog.i("GetAppSignForLogin: "+sign);
        return sign;
    }
}
