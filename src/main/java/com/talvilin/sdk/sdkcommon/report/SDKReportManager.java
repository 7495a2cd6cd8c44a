/*
 * Sends tracking reports to the trace server: a device activation report, client step reports
 * built from a JSON string, SDK step reports, and a repeating heartbeat. Each sender fills a
 * report object from SDKDeviceInfo and CommonStaticValue, signs it with reportKey, and posts the
 * parameter map plus "sign" asynchronously. The two static flags gate the senders. The heartbeat
 * shares TimerHandler and myTimerRun between StartTraceHeart and StopTraceHeart.
 */
package com.talvilin.sdk.sdkcommon.report;

import android.content.Context;
import android.os.Handler;

import com.talvilin.sdk.sdkcommon.info.SDKActivateReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKStepReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKStepTraceHeartReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDK_SDKStepReportInfo;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKDeviceInfo;
import com.talvilin.sdk.sdkcommon.util.SDKHttpUtil;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;

import java.util.Map;

public class SDKReportManager
{
	/**
	 * Gates Activate_Report, StartSDKStepReport and StartTraceHeart; as a static boolean it starts
	 * false, so nothing is sent until it is set.
	 */
	public static boolean isSDKReport;
	/**
	 * Gates StepReport only.
	 */
	public static boolean isClientReport;
	
	// 激活上报
	public static void Activate_Report(Context context)
	{
		// Returns silently when SDK reporting is off.
		if(!isSDKReport)return;
		SDKActivateReportInfo activateInfo = new SDKActivateReportInfo();
		activateInfo.timestamp = String.valueOf(SDKDeviceInfo.getInstance().getCurrentTime());
		activateInfo.op_time  = String.valueOf(SDKDeviceInfo.getInstance().getCurrentTime());
		activateInfo.system = SDKDeviceInfo.getInstance().getSystem();
		activateInfo.nation = CommonStaticValue.country ;
		activateInfo.cpuminf = String.valueOf(SDKDeviceInfo.getInstance().getMinCpuFreq());
		activateInfo.cpumaxf = String.valueOf(SDKDeviceInfo.getInstance().getMaxCpuFreq());
		activateInfo.cpunum = String.valueOf(SDKDeviceInfo.getInstance().getNumberOfCPUCores());
		// Without a context, udid, devres and mac are left unset.
		if(context != null)
		{
			activateInfo.udid = SDKUtil.GetPhoneImei(context);
			activateInfo.devres = SDKDeviceInfo.getInstance().getResolution(context).toString();
			activateInfo.mac = SDKDeviceInfo.getInstance().getMacFromHardware(context);
		}
		activateInfo.os = SDKDeviceInfo.getInstance().getOS();
		activateInfo.device = SDKDeviceInfo.getInstance().getPhoneModel();
		activateInfo.ip = CommonStaticValue.ip ;
		activateInfo.game_id = CommonStaticValue.initInfo.game_id; 
		// The signature is computed before "sign" is put into the map, so "sign" itself is not
		// among the signed pairs. Changing a field after this line would make the signature and
		// the posted values differ.
		String sign = SDKActivateReportInfo.GetAppSignForTrace(CommonStaticValue.reportKey, activateInfo);
		Map<String,String> paramsMap =SDKActivateReportInfo.GetHttpPrams(activateInfo);
		paramsMap.put("sign", sign);
		// The post is asynchronous; the callback only logs the response, and nothing is retried or
		// returned to the caller.
		SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.traceurl+ CommonStaticValue.activateReportUrl, paramsMap, new HttpBaseHandle()
		{
			@Override
			protected void _doHandleMessage(String result)
			{
				SDKLog.i("异步激活上报返回信息:" + result);
			}
		});
	}	
	
	
	
	
	
	// 客户端埋点上报
	public static void StepReport(String _json,Context context)
	{
		if(!isClientReport)return;
		// Values parsed from _json are kept except those assigned below, which overwrite them; for
		// example, a timestamp in _json is replaced by the device clock.
		SDKStepReportInfo stepInfo = SDKStepReportInfo.JsonString2Object(_json);
		stepInfo.timestamp = String.valueOf(SDKDeviceInfo.getInstance().getCurrentTime());
		stepInfo.system = SDKDeviceInfo.getInstance().getSystem();
		stepInfo.cpuminf = String.valueOf(SDKDeviceInfo.getInstance().getMinCpuFreq());
		stepInfo.cpumaxf = String.valueOf(SDKDeviceInfo.getInstance().getMaxCpuFreq());
		stepInfo.cpunum = String.valueOf(SDKDeviceInfo.getInstance().getNumberOfCPUCores());
		stepInfo.os = SDKDeviceInfo.getInstance().getOS();
		stepInfo.device = SDKDeviceInfo.getInstance().getPhoneModel();
		if(context != null)
		{
			stepInfo.udid = SDKUtil.GetPhoneImei(context);
			stepInfo.devres = SDKDeviceInfo.getInstance().getResolution(context).toString();
			stepInfo.mac = SDKDeviceInfo.getInstance().getMacFromHardware(context);
		}
		stepInfo.sdkId = CommonStaticValue.appsFlyerId;
		stepInfo.ip = CommonStaticValue.ip ;
		stepInfo.game_id = CommonStaticValue.initInfo.game_id; 
		String sign = SDKStepReportInfo.GetAppSignForTrace(CommonStaticValue.reportKey, stepInfo);
		Map<String,String> paramsMap =SDKStepReportInfo.GetHttpPrams(stepInfo);
		paramsMap.put("sign", sign);
		SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.traceurl+ CommonStaticValue.stepReportUrl, paramsMap, new HttpBaseHandle()
		{
			@Override
			protected void _doHandleMessage(String result)
			{
				SDKLog.i("异步游戏埋点上报返回信息:" + result);
			}
		});
	}
	
	//SDK本身埋点上报
	public static void StartSDKStepReport(Context context,String step,String extend)
	{
		if(!isSDKReport)return;
		SDKLog.i("SDK埋点上报客户端信息:"+step+"-"+extend);
	    
	    // With no initInfo the step is dropped and only an error is logged, so steps reported
	    // before initInfo is set are lost, not queued.
	    if(CommonStaticValue.initInfo != null )
	    {
	    	// udid and language are never assigned here, so they are posted as the text "null".
	    	SDK_SDKStepReportInfo info = new SDK_SDKStepReportInfo();
	    	info.game_id = CommonStaticValue.initInfo.game_id;
	    	info.step = step;
	    	info.extend = extend;
	    	info.timestamp = String.valueOf(SDKDeviceInfo.getInstance().getCurrentTime());
	    	info.system = SDKDeviceInfo.getInstance().getSystem();
	    	info.os = SDKDeviceInfo.getInstance().getOS();
	    	info.device = SDKDeviceInfo.getInstance().getPhoneModel();
	    	info.ip = CommonStaticValue.ip ;
	    	if(context != null)
			{
	    		info.mac = SDKDeviceInfo.getInstance().getMacFromHardware(context);
			}
	    	String sign = SDK_SDKStepReportInfo.GetAppSignForTrace(CommonStaticValue.reportKey, info);
	    	Map<String,String> paramsMap =SDK_SDKStepReportInfo.GetHttpPrams(info);
			paramsMap.put("sign", sign);
			SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.traceurl+ CommonStaticValue.sdkStepRepostUrl, paramsMap, new HttpBaseHandle()
	    	{
	    		@Override
				protected void _doHandleMessage(String result)
				{
	    			// The callback reads step from the captured info object, so each log line
	    			// names the step that produced it.
	    			SDKLog.i("SDK埋点上报返回信息:" + info.step+":" +result);
				}
			});
		}
		else
		{
			SDKLog.e("SDKInitInfo is null");
		}
	}
	/**
	 * Sends the step with an empty extend.
	 */
	public static void StartSDKStepReport(Context context,String step)
	{
		StartSDKStepReport(context,step,"");
	}
	
	
	
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, and
	 * every heartbeat tick runs on that thread.
	 */
	protected static Handler TimerHandler = new Handler();
	/**
	 * Holds the one scheduled heartbeat runnable, or null when stopped; StopTraceHeart needs this
	 * exact reference to cancel it.
	 */
	protected static Runnable myTimerRun ;
	// 开始心跳检测
	public static void StartTraceHeart()
	{
		// When reporting is off, it returns before stopping any loop that is already running.
		if(!isSDKReport)return;
		// A heartbeat already running is stopped first, so only one loop is ever scheduled.
		StopTraceHeart();
		SDKLog.i("开始埋点上报服务器心跳检测");
		myTimerRun = new Runnable()
		{   
			@Override  
			public void run() 
			{       
				if(CommonStaticValue.initInfo != null )
			    {
			    	SDKStepTraceHeartReportInfo info = new SDKStepTraceHeartReportInfo();
			    	info.game_id = CommonStaticValue.initInfo.game_id;
			    	info.platform_id = CommonStaticValue.initInfo.platform_id;
			    	// Each tick builds a new report, so every beat carries a fresh timestamp and
			    	// signature.
			    	info.timestamp = String.valueOf(SDKDeviceInfo.getInstance().getCurrentTime());
			    	String sign = SDKStepTraceHeartReportInfo.GetAppSignForTrace(CommonStaticValue.reportKey, info);
			    	Map<String,String> paramsMap =SDKStepTraceHeartReportInfo.GetHttpPrams(info);
					paramsMap.put("sign", sign);
					
			    	SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.traceurl+ CommonStaticValue.traceHeartUrl, paramsMap, new HttpBaseHandle()
			    	{
			    		@Override
						protected void _doHandleMessage(String result)
						{
			    			SDKLog.i("埋点上报服务器心跳返回信息:" + result);
						}
					});
				}
				else
				{
					SDKLog.e("SDKInitInfo is null");
				}
					                  
				// It reposts itself even when initInfo is null, so beats start once initInfo is
				// set. Because it reposts this, the same instance stored in myTimerRun,
				// removeCallbacks in StopTraceHeart can cancel the pending tick.
				TimerHandler.postDelayed(this, CommonStaticValue.Trace_Heart_Time); 
			}    
		};    
		// The first beat goes out after one full Trace_Heart_Time delay, not at once.
		TimerHandler.postDelayed(myTimerRun, CommonStaticValue.Trace_Heart_Time);
	}
	
	// 结束心跳检测
	public static void  StopTraceHeart()
	{
	    if (TimerHandler != null && myTimerRun != null )
	    {       
	        TimerHandler.removeCallbacks(myTimerRun); 
	        // Clearing the reference makes a repeated stop a no-op.
	        myTimerRun = null; 
	    }
	}
}
