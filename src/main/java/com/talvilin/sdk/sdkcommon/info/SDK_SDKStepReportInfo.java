/*
 * Converts an SDK self-step report between JSON, a flat HTTP parameter map and a signature, using
 * reflection over its public fields, including inherited ones. Parsing copies matching JSON keys
 * into fields. The map and signature builders read the same fields as text. The field named by
 * CommonStaticValue.Sdkext is expanded into its own JSON key/value pairs instead of being sent
 * whole. Callers compute the signature and the map from one object, then add the signature to the
 * map.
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

public class SDK_SDKStepReportInfo extends SDKBaseInfo
{
	public String game_id ;	
	public String timestamp;
	public String udid;
	public String os ;
	public String device ;
	public String system ;
	public String language;
	public String ip;
	public String mac ;
	public String step ;
	/**
	 * extend is expanded into separate keys only if its name equals CommonStaticValue.Sdkext;
	 * otherwise it is posted as one parameter holding its raw text.
	 */
	public String extend;
	
	
	/**
	 * String fields take JSON numbers and booleans as their text, so {"step":5} sets step to "5".
	 */
	public static SDK_SDKStepReportInfo JsonString2Object(String jsonStr)
	{
		JSONObject jo = SDKUtil.StringToJson(jsonStr);
		SDK_SDKStepReportInfo info = new SDK_SDKStepReportInfo();
		Class<?> cls = info.getClass();
    	// getFields yields public members only, so adding a non-public field keeps it out of
    	// parsing, the map and the signature alike.
    	Field[] fields = cls.getFields();
    	for(Field f : fields) 
		{
    		try
			{
				f.setAccessible(true);
				if(jo.has(f.getName()))
				{
					f.set(info, f.getType() == String.class ? jo.getString(f.getName()) : jo.get(f.getName()));
					SDKLog.i("field = " + f.getName()+" , "+f.get(info));
				}
			}
    		catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
    		catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
    	return info;
	}
	
	
	/**
	 * Each public field other than the Sdkext one becomes a key; a field left null is posted as
	 * the text "null", for example udid when no one sets it.
	 */
	public static Map<String,String> GetHttpPrams(SDK_SDKStepReportInfo info)
	{
		Map<String,String> prams = new HashMap<>();
		Class<?> cls =info.getClass();
		Field[] fs = cls.getFields();
		for (Field f : fs)
		{
			try
			{
				f.setAccessible(true);
				if(!f.getName().equals(CommonStaticValue.Sdkext))
				{
					prams.put(f.getName(), String.valueOf(f.get(info)));
				}
				else
				{
					// A failure while reading the extension JSON is printed and the rest of the
					// fields are still added.
					JSONObject jo = SDKUtil.StringToJson(String.valueOf(f.get(info)));
					
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						String value = jo.getString(key);
						prams.put(key,value);
						System.out.println("key: "+key+",value:"+value);
					}
				}
			} 
			catch (IllegalAccessException | JSONException e)
			{
				e.printStackTrace();
			}
		}
		return prams;
	}
	
	/**
	 * Emits alternating names and values in getFields order and delegates hashing to
	 * SDKUtil.GetAppSignForTrace with reportKey. Unlike the map, the list keeps duplicate names
	 * from the extension keys.
	 */
	public static String GetAppSignForTrace(String reportKey,SDK_SDKStepReportInfo info)
	{
		List<String> ps = new ArrayList<>();

		Class<?> cls =info.getClass();
		Field[] fs = cls.getFields();
    	for(Field f : fs) 
		{
    		try
			{
				f.setAccessible(true);
				if(!f.getName().equals(CommonStaticValue.Sdkext))
				{
					ps.add(f.getName());
					ps.add(String.valueOf(f.get(info)));
				}
				else
				{
					JSONObject jo = SDKUtil.StringToJson(String.valueOf(f.get(info)));
					
					Iterator<String> keys = jo.keys();
					while(keys.hasNext()){
						String key = keys.next();
						String value = jo.getString(key);
						ps.add(key);
						ps.add(value);
					}
				}
			}
			catch (IllegalAccessException | JSONException e)
			{
				// Keys already added before a JSON failure remain in the signed list.
				e.printStackTrace();
			}
		}

		return SDKUtil.GetAppSignForTrace(reportKey, ps);
	}
	
	
}
