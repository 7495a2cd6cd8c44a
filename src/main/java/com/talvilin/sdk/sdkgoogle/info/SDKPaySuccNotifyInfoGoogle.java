/*
 * Holds a Google payment-success notification (purchase data, its signature, app id and token) and
 * converts it between three forms. JsonString2Object fills the public fields from a JSON string.
 * GetHttpPrams turns the fields into a string parameter map. GetAppSignForLogin turns the same
 * fields into an alternating key/value list and signs it through SDKUtil.GetAppSign. All three
 * discover fields by reflection over public members, so a new public field is picked up everywhere
 * at once. A field named by CommonStaticValue.Sdkext is spread into its inner JSON keys rather
 * than kept whole.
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

public class SDKPaySuccNotifyInfoGoogle extends SDKBaseInfo {
    /**
     * Field names are used unchanged as JSON keys, request parameter names and signed keys.
     */
    public String json_data;
    public String signature;
    public String app_id;
    public String token;

    /**
     * Keys missing from the JSON leave their fields null. Errors are caught per field, so a bad
     * value only skips that field. Inherited public fields from SDKBaseInfo are included by
     * getFields and filled as well.
     */
    public static SDKPaySuccNotifyInfoGoogle JsonString2Object(String sdkpaysuccnotifyinfogooglestr)
    {
        JSONObject json = SDKUtil.StringToJson(sdkpaysuccnotifyinfogooglestr);
        SDKPaySuccNotifyInfoGoogle info = new SDKPaySuccNotifyInfoGoogle();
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
     * Every public field maps name → String.valueOf(value), so a null field becomes the text
     * "null". The Sdkext field's JSON keys are put at the top level, where a key equal to a field
     * name can replace it. The map keeps no order.
     */
    public static Map<String,String> GetHttpPrams(SDKPaySuccNotifyInfoGoogle sdkpaysuccnotifyinfogoogle)
    {
        Map<String, String> map = new HashMap<String, String>();
        Field[] subFields = sdkpaysuccnotifyinfogoogle.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if (f.getName().equals(CommonStaticValue.Sdkext))
                {
                    // A JSONException partway through keeps the keys copied so far and drops the
                    // rest of this object; later fields are still processed.
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(f.get(sdkpaysuccnotifyinfogoogle)));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = json.getString(key);
                        map.put(key,value);
                        System.out.println("key: " + key+  ",value:"+value);
                    }
                }
                else {
                    map.put(f.getName(), String.valueOf(f.get(sdkpaysuccnotifyinfogoogle)));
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
     * Yields the flat list GetAppSign consumes, e.g. [json_data, d, signature, s, app_id, a,
     * token, t] for unset-free fields, in the order getFields returns them. Ext keys are added in
     * iterator order. Repeated keys stay as separate pairs, unlike in the map.
     */
    public static String GetAppSignForLogin(String app_id,String app_secret,SDKPaySuccNotifyInfoGoogle sdkpaysuccnotifyinfogoogle)
    {
        List<String> signlist = new ArrayList<String>();
        Field[] subFields = sdkpaysuccnotifyinfogoogle.getClass().getFields();
        for (Field f:
                subFields) {
            try
            {
                f.setAccessible(true);
                if (f.getName().equals(CommonStaticValue.Sdkext))
                {
                    JSONObject json = SDKUtil.StringToJson(String.valueOf(f.get(sdkpaysuccnotifyinfogoogle)));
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
                    signlist.add(String.valueOf(f.get(sdkpaysuccnotifyinfogoogle)));
                }

            }
            catch(IllegalAccessException | JSONException e)
            {
                e.printStackTrace();
            }

        }

        // The app_id and app_secret arguments are passed alongside the list; the app_id field is
        // already inside it.
        return SDKUtil.GetAppSign(app_id,app_secret,signlist);
    }

}
