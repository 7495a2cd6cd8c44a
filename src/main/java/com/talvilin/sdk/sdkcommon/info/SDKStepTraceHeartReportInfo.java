/*
 * Converts a heartbeat report between JSON, an HTTP parameter map and a signature by reflecting
 * over the public fields of SDKStepTraceHeartReportInfo, including any inherited from SDKBaseInfo.
 * JsonString2Object fills those fields from JSON. GetHttpPrams and GetAppSignForTrace walk the
 * same fields and emit name/value pairs. The field whose name equals CommonStaticValue.Sdkext is
 * instead parsed as JSON text, and its own keys are emitted in its place. SDKReportManager builds
 * both the map and the signature from one filled object.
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

public class SDKStepTraceHeartReportInfo extends SDKBaseInfo
{
	public String game_id ;
	public String platform_id;	
	public String timestamp;
	
	
	/**
	 * A JSON error on one field is printed and the loop moves to the next field, so one bad value
	 * does not stop the others from being read.
	 */
	public static SDKStepTraceHeartReportInfo JsonString2Object(String jsonStr)
	{
		JSONObject jo = SDKUtil.StringToJson(jsonStr);
		SDKStepTraceHeartReportInfo info = new SDKStepTraceHeartReportInfo();
		Class<?> cls = info.getClass();
    	// Only public fields, declared here or inherited, are read or written; a non-public field
    	// is neither filled nor sent.
    	Field[] fields = cls.getFields();
    	for(Field f : fields) 
		{
    		try
			{
				f.setAccessible(true);
				// Fields absent from the JSON stay null; a String field takes the value as text, so a
				// number keeps its JSON text.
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
	 * An unset field is sent as the text "null", because String.valueOf on a null object gives
	 * that; for example, with timestamp unset the map holds timestamp -> "null".
	 */
	public static Map<String,String> GetHttpPrams(SDKStepTraceHeartReportInfo info)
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
					// Extension keys go into the same map, so a key equal to a field name replaces
					// that field's entry or is replaced by it, whichever getFields yields later.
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
	 * Builds a flat list name1, value1, name2, value2, in the order getFields returns, which
	 * reflection leaves unspecified. It passes that list with reportKey to
	 * SDKUtil.GetAppSignForTrace. Values are formed as GetHttpPrams forms them, so the signature
	 * covers the same text.
	 */
	public static String GetAppSignForTrace(String reportKey,SDKStepTraceHeartReportInfo info)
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
				// If getString fails partway through the extension keys, the pairs added before
				// the failure stay in the list.
				e.printStackTrace();
			}
		}

		return SDKUtil.GetAppSignForTrace(reportKey, ps);
	}
	
	
}
