/*
 * Static helpers for the SDK: they turn objects and key/value lists into JSON, build a device
 * identifier that is kept in shared preferences, wrap errors in SDKErrMsgInfo, and make request
 * signatures. Both signature methods take a flat list of alternating keys and values, merge in the
 * entries of the JSON string stored under the CommonStaticValue.Sdkext key, sort the keys and hash
 * the joined text with string2MD5. The remaining methods are hex MD5 digests, a character XOR
 * transform and thin string and HTTP-code checks.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil
{
    private static final int REQUEST_PHONE_STATE = 1;
    /**
     * 将对象的字段转换为JSON字符串
     * @param obj
     * @return
     */
    public static String Object2JsonString(Object obj)
    {
        // Reflection reads every field declared on the object's own class, including private and
        // static ones but not inherited fields. A field that fails to read or put is logged and
        // skipped, so the remaining fields are still added.
        JSONObject jsonObject = new JSONObject();
        //获取对象对应类中的所有属性域
        Field[] fields=obj.getClass().getDeclaredFields();
        for(int i=0,len=fields.length;i<len;i++)
        {
            //对于每个属性，获取属性名
            String varName=fields[i].getName();
            try
            {
                //修改访问控制权限
                fields[i].setAccessible(true);
                jsonObject.put(varName,fields[i].get(obj));

                SDKLog.i("field = " + fields[i].getName()  + " , "+fields[i].get(obj) );
            } catch (IllegalAccessException ex)
            {
                ex.printStackTrace();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * 把key和Value转成json
     *
     * */
    public static JSONObject KeyValueToJson(JSONObject json,Object... objs)
    {
        // Items are read as key,value pairs, so a trailing odd item is ignored (5 items give 2
        // pairs). A non-String key throws an uncaught ClassCastException. A JSONException stops
        // the loop but keeps the pairs already put. The passed object is changed in place and
        // returned.
        for(int i = 0; i< (objs.length/2); ++i)
        {
            try
            {
                json.put((String)objs[2*i],objs[2*i+1]);
            } catch (JSONException e)
            {
                e.printStackTrace();
                break;
            }
        }
        SDKLog.e("Json:"+json.toString());

        return json;
    }

    public static JSONObject StringToJson(String str)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(str);
        } catch (JSONException e)
        {
            e.printStackTrace();
            SDKLog.e( "字符串不符合json格式：" + str);
            // Invalid text gives an empty object instead of null, so callers such as the signature
            // methods can iterate its keys without a null check.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * 创建吐司，不调用show
     * @param activity
     * @param str
     */
    public static void ShowToast(final Activity activity,final String str)
    {
        Toast.makeText(activity,str,Toast.LENGTH_LONG);
    }

    /**
     * 获取设备码
     * @param context
     * @return
     */
    public static  String GetPhoneImei(Context context)
    {
        // Three inputs feed the hash: ANDROID_ID, the hardware MAC and a string built from Build
        // fields. A failed lookup leaves its part as an empty string.
        String m_szAndroidID = "";

        try
        {
            m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        SDKLog.e("m_szAndroidID:"+m_szAndroidID);

        String m_szWLANMAC ="";

        try
        {
        m_szWLANMAC = SDKDeviceInfo.getInstance().getMacFromHardware(context);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        SDKLog.e("m_szWLANMAC:"+m_szWLANMAC);

        String m_szLongID = "";
        // Each digit is a Build field's length mod 10; for example, a BRAND of "google" (6
        // characters) adds the digit 6, giving 15 characters in all.
        m_szLongID = "35" + //we make this look like a valid IMEI
                Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10 ; //13 digits
        m_szLongID=m_szLongID+m_szAndroidID+m_szWLANMAC;
        MessageDigest m = null;

        try
        {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        // The bytes come from the platform default charset.
        m.update(m_szLongID.getBytes(),0,m_szLongID.length());
        byte p_md5Data[] = m.digest();

        String m_szUniqueID = (String) ISDKSharedPreferences.SharedPreferencesUtil.getInstance(context).getData("SDKUdid","");
        // A stored id always wins, so the returned value stays the same across calls even if the
        // device inputs later change. The hash is only turned into an id when nothing has been
        // saved yet.
        if(m_szUniqueID == null || m_szUniqueID.equals(""))
        {
            for (int i=0;i<p_md5Data.length;i++) {
                // Masking maps a signed byte into 0..255, for example -6 to 0xFA ("fa"). Values up
                // to 0xF are zero-padded, for example 0x0A to "0a", so the id is 32 hex digits,
                // uppercased below.
                int b =  (0xFF & p_md5Data[i]);
                if (b <= 0xF)
                    m_szUniqueID+="0";
                m_szUniqueID+=Integer.toHexString(b);
            }
            m_szUniqueID = m_szUniqueID.toUpperCase();
            SDKLog.e( "还没生成UDID，新生成:" + m_szUniqueID );
            ISDKSharedPreferences.SharedPreferencesUtil.getInstance(context).saveData("SDKUdid",m_szUniqueID);
        }

        return m_szUniqueID;
    }
    public static SDKErrMsgInfo GetErrString(SDKErrEnum err, String msg,int code)
    {
        SDKErrMsgInfo info = new SDKErrMsgInfo();
        // The enum is stored by its Value(), not as the enum itself.
        info.err = err.Value();
        info.msg = msg;
        info.code = code;
        return info;
    }
    /**
     * Sdkext sign
     * */
    public static String GetAppSignForTrace(String SDKKey,List<String> parms )
    {
        StringBuilder sign = new StringBuilder();

        try
        {
            List<String> order = new ArrayList<String>();
            List<String> keyList = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            JSONObject sdkext = new JSONObject();
            // Even indexes are keys and odd indexes are values. The pair whose key equals Sdkext
            // is kept out of the lists, and its value is parsed as JSON instead. For
            // ["b","2","a","1"], order and keyList become [b,a] and values become [2,1].
            for (int i = 0 ;i< parms.size();i++)
            {
                if(i%2==0 && !parms.get(i).equals(CommonStaticValue.Sdkext) ){
                    order.add(parms.get(i));
                    keyList.add(parms.get(i));
                }else if(i%2==1 && !parms.get(i-1).equals(CommonStaticValue.Sdkext))
                {
                    values.add(parms.get(i));
                }else if(i%2==1){
                    sdkext = SDKUtil.StringToJson(parms.get(i));
                }

            }
            Iterator<String> keys=sdkext.keys();

            while(keys.hasNext())
            {
                String key = keys.next();

                // getString turns non-string JSON values into text. The extension entries are
                // appended after the plain pairs.
                String value = sdkext.getString(key);
                order.add(key);
                keyList.add(key);
                values.add(value);

                System.out.println("key: "+key+",value:"+value);
            }

            // Only order is sorted; keyList and values keep their insertion order, so indexOf maps
            // each sorted key back to its value. With a duplicated key, indexOf finds the first
            // occurrence, so both copies take the first value.
            Collections.sort(order);

            for (int i=0;i<order.size();i++)
            {
                String key = order.get(i);
                int index = keyList.indexOf(key);
                sign.append(key);
                sign.append("=");
                sign.append(values.get(index));
            }
            // For ["b","2","a","1"] and SDKKey K, the text hashed is "a=1b=2K".
            sign.append(SDKKey);
            order.clear();
            keyList.clear();
            values.clear();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // After an exception the text appended so far is still hashed. string2MD5 already yields
        // lowercase hex, so toLowerCase has no effect on it.
        return string2MD5(sign.toString()).toLowerCase();
    }
    /**
     * 获取签名
     * */
    public static String GetAppSign(String key,String appKey,List<String> parms )
    {
        StringBuilder sign = new StringBuilder();

        try
        {
            List<String> order = new ArrayList<String>();
            List<String> keyList = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            JSONObject sdkext = new JSONObject();
            for (int i = 0 ;i< parms.size();i++)
            {
                if(i%2==0 && !parms.get(i).equals(CommonStaticValue.Sdkext) ){
                    order.add(parms.get(i));
                    keyList.add(parms.get(i));
                }else if(i%2==1 && !parms.get(i-1).equals(CommonStaticValue.Sdkext))
                {
                    values.add(parms.get(i));
                }else if(i%2==1){
                    sdkext = SDKUtil.StringToJson(parms.get(i));
                }

            }
            Iterator<String> keys=sdkext.keys();

            while(keys.hasNext())
            {
                String extKey = keys.next();

                String value = sdkext.getString(extKey);
                order.add(extKey);
                keyList.add(extKey);
                values.add(value);

                System.out.println("key: "+extKey+",value:"+value);
            }

            Collections.sort(order);

            for (int i=0;i<order.size();i++)
            {
                String ky = order.get(i);
                int index = keyList.indexOf(ky);
                // Unlike the trace signature, only the values are appended, in sorted-key order,
                // without the key names.
                sign.append(values.get(index));
            }
            sign.append(appKey);
            order.clear();
            keyList.clear();
            values.clear();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The hash is nested: for values "1","2" and appKey A, the result is md5(key +
        // md5("12A")).
        return string2MD5(key+string2MD5(sign.toString()));
    }

    public static String string2MD5(String inStr)
    {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // The input is hashed as UTF-8, and the output is 32 lowercase hex digits.
            digest.update(inStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteArray = digest.digest();
        StringBuffer md5StrBuff = new StringBuffer("");
        for (int i = 0; i < byteArray.length; ++i) {
            // Bytes below 0x10 give one hex digit, so a leading "0" is added to keep two digits
            // per byte.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }

    public static String convertMD5(String srcdata)
    {
        char[] chars = srcdata.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            // Each char is XORed with 't'; doing this twice gives back the original text, so the
            // same method both applies and undoes the transform.
            chars[i] = (char) (chars[i] ^ 't');
        }

        String s = new String(chars);
        return s;
    }

    public String encrypt(String dataStr)
    {
        // This is an instance wrapper over the static string2MD5; decode below does the same over
        // convertMD5.
        return string2MD5(dataStr);

    }

    public String decode(String dataStr)
    {
        return convertMD5(dataStr);
    }


    /**
     * 洗礼md5
     * */
    public static String MD5(String md5)
    {
        // Unlike string2MD5, this hashes default-charset bytes, and any exception makes the method
        // return null.
        try
        {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(md5.getBytes());
            byte[] bytes = md.digest();

            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < bytes.length; i++)
            {
                int value = bytes[i];
                // Adding 256 to a negative byte gives the same 0..255 value as masking with 0xFF,
                // for example -1 to 255.
                if (value < 0)
                    value += 256;

                if (value < 16)
                    buf.append("0");

                buf.append(Integer.toHexString(value));

            }
            return buf.toString();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;

    }
    /**
     * 比较字符串
     * param stringa  比较的字符串
     * param stringb  比较的字符串
     */
    public static boolean StrEquals(String stringa,String stringb)
    {
        // A null stringa throws NullPointerException, while a null stringb just gives false.
        return stringa.equals(stringb);
    }

    /**
     * 比较字符串 不区分大小写
     * param stringa  比较的字符串
     * param stringb  比较的字符串
     */
    public static boolean StrEqualsIgnoreCase(String stringa,String stringb)
    {
        return stringa.equalsIgnoreCase(stringb);
    }

    /**
     * http返回码判断
     * @param code http返回码 ~~~如果以后还有其他正确的码啥的改这里
     * @param that 当前上下文 未使用
     * @return
     */
    public static boolean CheckHttpReturnCode(int code, Activity that)
    {
        // Only exactly 200 counts as success; any other code, including other 2xx codes, returns
        // false.
        if (code == 200)
            return true;
        return  false;
    }
}
