/*
 * Bridges a Unity game to native login, payment, binding, push, reporting and storage services on
 * Android. At startup onCreate copies manifest metadata into the shared static CommonStaticValue,
 * registers the on* handlers with SDKEventManager, and loads each third-party channel by class
 * name into mTypeMap. Requests from Unity arrive as JSON strings on the public methods, which fill
 * in app id and IP from CommonStaticValue and then either post signed HTTP requests or dispatch to
 * a channel chosen by the "chanle" ordinal. Results come back as SDKEventManager events to the on*
 * methods, which pass them to the Unity object named "SDK" through UnitySendMessage. The IP and
 * country lookup that the activation report waits for starts from MSDKInit or a direct RequsetIP
 * call.
 */
package com.talvilin.myotheractivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talvilin.myotheractivity.bind.SDKBindManager;
import com.talvilin.myotheractivity.push.SDKPushManager;
import com.talvilin.sdk.ipandcountry.SDKIp2Country;
import com.talvilin.sdk.ipandcountry.SDKIpCtr;
import com.talvilin.sdk.sdkcommon.aihelp.SDKAIHelp;
import com.talvilin.sdk.sdkcommon.info.SDKBindInfo;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKEventReportInfo;
import com.talvilin.sdk.sdkcommon.info.SDKInitInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestAutoLoginUserInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginThirdInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginUserInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestSaveInfo;
import com.talvilin.sdk.sdkcommon.msdk.ISDKBase;
import com.talvilin.sdk.sdkcommon.report.SDKReportCode;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;
import com.talvilin.sdk.sdkcommon.util.ChanleTypes;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKAppsFlyerManager;
import com.talvilin.sdk.sdkcommon.util.SDKDeviceInfo;
import com.talvilin.sdk.sdkcommon.util.SDKErrCodeEnum;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKHttpUtil;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;
import com.talvilin.sdk.sdkcommon.util.TXTManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry points each take a single String. Where they answer at all, they do so through the
 * on* callbacks below rather than by return value; GetSystemLanguage and GetDeviceInfo are the
 * exceptions.
 */
public class MainActivity extends UnityPlayerActivity {
	/**
	 * Set in onCreate and read by the static entry points (RequestStepReport, GetDeviceInfo,
	 * AiHelp_Init). Those entry points get null if they run before onCreate.
	 */
	protected static Activity instance;

	// 第三方
	protected ChanleTypes mType;
	/**
	 * Holds only the channels whose class loaded in _InitSDK, so a get for an unloaded channel
	 * returns null. Every channel-dispatching method depends on that null case ending in its catch
	 * block or its containsKey check.
	 */
	private Map<ChanleTypes, ISDKBase> mTypeMap = new HashMap<ChanleTypes, ISDKBase>();

	// 推送
	protected SDKPushManager mPush;

	// 绑定
	private SDKBindManager mBindMgr;
	
	//数据保存
	protected SDKSharePreferences mSDKSharePreferences;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Logging is switched on before anything else, so every later log line in onCreate is
		// emitted.
		SetLogEnable("true");

		// Assigned before any SDK setup, so the static entry points already have a context if they
		// are called during initialisation.
		instance = MainActivity.this;

		// GetMetaData returns null for a key absent from the manifest, so these statics can be
		// null as well as empty.
		CommonStaticValue.AF_DEV_KEY = GetMetaData("AF_DEV_KEY");
		CommonStaticValue.aihelp_appkey = GetMetaData("aihelp_appkey");
		CommonStaticValue.aihelp_domian = GetMetaData("aihelp_domian");
		CommonStaticValue.aihelp_appid = GetMetaData("aihelp_appid");

		CommonStaticValue.secret = GetMetaData("secret");
		CommonStaticValue.pay_secret = GetMetaData("pay_secret");
		CommonStaticValue.checkUrl = GetMetaData("checkUrl");
		CommonStaticValue.traceurl = GetMetaData("trace_url");
		
		// A flag is on only when the metadata equals "open_y" exactly. Calling equals on the
		// literal also turns a missing (null) value into false instead of throwing.
		SDKReportManager.isSDKReport = "open_y".equals(GetMetaData("open_sdk_report"));
		SDKReportManager.isClientReport = "open_y".equals(GetMetaData("open_client_report"));

		// initInfo is built here so that _InitSDK can read app_id before MSDKInit replaces the
		// object. GetMetaDataInt gives 0 for a missing key, so app_id metadata 1001 becomes
		// "1001", while a missing entry becomes "0".
		CommonStaticValue.initInfo = new SDKInitInfo();
		CommonStaticValue.initInfo.app_id = String.valueOf(GetMetaDataInt("app_id"));
		CommonStaticValue.initInfo.game_id = String.valueOf(GetMetaDataInt("game_id"));

		// The order matters. _addEvent must come before _InitShare, which fires DebugLog, and
		// _InitShare must come before _ShowDeviceInfo, whose activation report needs
		// mSDKSharePreferences.
		_addEvent();

		_InitShare();

		// If CommonStaticValue.ip is not set yet, the activation report inside returns early and
		// waits for the later call from RequsetIP's country callback.
		_ShowDeviceInfo();

		SDKLog.i("MainActivity: onCreate");

		SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKInitStart);
		SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKTypeInitStart);
		mPush = new SDKPushManager(this);
		mPush.Init();

		mBindMgr = new SDKBindManager(this);
		SDKAppsFlyerManager.getInstance().Init(this);

		// Both checks are needed because GetMetaData can return null as well as "". The JSON keys,
		// including the spelling "domian", are passed through exactly as written.
		if (CommonStaticValue.aihelp_appkey != null && !CommonStaticValue.aihelp_appkey.equals("")) {

			SDKAIHelp.init(this,
					SDKUtil
							.KeyValueToJson(new JSONObject(), "appkey", CommonStaticValue.aihelp_appkey, "domian",
									CommonStaticValue.aihelp_domian, "appid", CommonStaticValue.aihelp_appid)
							.toString());
		}

		// A channel whose class is not in the app only triggers onInitSDKFail and gets no map
		// entry. Later login, logout or pay requests for it then fail through their catch blocks.
		_InitSDK(ChanleTypes.NONE, "com.talvilin.myotheractivity.SDKGuest");
		_InitSDK(ChanleTypes.GOOGLE, "com.talvilin.sdk.sdkgoogle.SDKGoogle");
		_InitSDK(ChanleTypes.FACEBOOK, "com.talvilin.sdk.sdkfacebook.SDKFacebook");

		SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKTypeInitEnd);
		// The Unity activity's own onCreate runs only after all SDK setup above has finished.
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 动态权限申请结果
		if (requestCode == CommonEventKey.RC_Permission) {
			// Only the first entry of grantResults decides the outcome, so with several
			// permissions the rest are not checked. A request made while another is on screen is
			// answered at once with empty arrays.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				SDKLog.i("MainActivity:onRequestPermissionsResult: 申请权限已 同意");
				SDKEventManager.getInstance().CallEvent(CommonEventKey.RequestPermissions);
				SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKRequestPermissionSucc,
						Arrays.toString(permissions));
			} else {
				SDKLog.e("MainActivity:onRequestPermissionsResult: 申请权限已拒绝");
				SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKRequestPermissionFail,
						Arrays.toString(permissions));
			}

		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/*
	 * 初始化
	 */
	public void MSDKInit(String sInitInfo) {
		try {
			SDKLog.i("MainActivity: MSDKInit");
			// Metadata is read again, overwriting whatever onCreate or a previous MSDKInit stored.
			CommonStaticValue.secret = GetMetaData("secret");
			CommonStaticValue.pay_secret = GetMetaData("pay_secret");
			CommonStaticValue.checkUrl = GetMetaData("checkUrl");
			CommonStaticValue.traceurl = GetMetaData("trace_url");
			// 初始化信息
			CommonStaticValue.initInfo = SDKInitInfo.JsonString2Object(sInitInfo);
			// app_id and game_id always come from the manifest, replacing any values in the JSON
			// sent from Unity.
			CommonStaticValue.initInfo.app_id = String.valueOf(GetMetaDataInt("app_id"));
			CommonStaticValue.initInfo.game_id = String.valueOf(GetMetaDataInt("game_id"));
			SDKLog.i("MainActivity:" + "初始化信息" + CommonStaticValue.checkUrl + ":" + CommonStaticValue.traceurl + "\n"
					+ CommonStaticValue.initInfo.platform_id);

			// The heartbeat is stopped before it is started, so a repeated MSDKInit does not issue
			// a start without a preceding stop.
			StopTraceHeart();
			StartTraceHeart();


			// 请求IP
			RequsetIP("");

			// InitSucc is sent without waiting for the IP lookup started just above, so
			// CommonStaticValue.ip may still be unset when Unity receives it.
			SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.NONE, "SDK初始化完成", 0);
			err.msgId = CommonStaticValue.initInfo.msgId;

			SDKEventManager.getInstance().CallEvent(CommonEventKey.InitSucc, err.toJsonString());

			SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKInitEnd);
		} catch (Exception e) {
			e.printStackTrace();

			// If the JSON parse threw, initInfo still holds the previous object, from onCreate or
			// an earlier MSDKInit, so the msgId reported below comes from that object.
			SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(),
					SDKErrCodeEnum.SDK_INIT.Value());
			err.msgId = CommonStaticValue.initInfo.msgId;
			SDKEventManager.getInstance().CallEvent(CommonEventKey.InitFail, err.toJsonString());

			// SDKInitEnd is reported on both the success path and the failure path.
			SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKInitEnd);

		}

	}

	/**
	 * Loads a channel implementation by fully qualified class name, instantiates it through its
	 * no-argument constructor, builds its init JSON and reports the outcome.
	 */
	protected void _InitSDK(ChanleTypes sdk_type, String sdk_path) {
		try {
			// Class.forName throws ClassNotFoundException rather than returning null when the
			// class is absent, which leads to the first catch block.
			Class<?> type = Class.forName(sdk_path);
			if (type != null) {
				ISDKBase sdk = (ISDKBase) type.newInstance();
				// The instance is registered before its Init runs.
				mTypeMap.put(sdk_type, sdk);

				// Every channel gets "appid". GOOGLE and FACEBOOK also get "Id" from their own
				// metadata key, and NONE gets "imei". With app_id "1001" and app_google_id "abc",
				// GOOGLE receives {"appid":"1001","Id":"abc"}.
				JSONObject paramsJson = SDKUtil.KeyValueToJson(new JSONObject(), "appid", CommonStaticValue.initInfo.app_id);
				if (sdk_type == ChanleTypes.GOOGLE) {
					paramsJson = SDKUtil.KeyValueToJson(paramsJson, "Id", GetMetaData("app_google_id"));
				} else if (sdk_type == ChanleTypes.NONE) {
					paramsJson = SDKUtil.KeyValueToJson(paramsJson, "imei", SDKUtil.GetPhoneImei(this));
				} else if ((sdk_type == ChanleTypes.FACEBOOK)) {
					paramsJson = SDKUtil.KeyValueToJson(paramsJson, "Id", GetMetaData("app_facebook_id"));
				}

				sdk.Init(this, paramsJson.toString());
				SDKLog.i("MainActivity:" + sdk_type + "SDK初始化成功");
				// Success and failure are reported by calling the handlers directly, not through
				// SDKEventManager, although InitSDKSucc and InitSDKFail are registered as events
				// as well.
				onInitSDKSucc(sdk_type + "SDK初始化成功");
			}
		} catch (ClassNotFoundException e) {
			SDKLog.e("MainActivity:" + sdk_type + "SDK初始化失败 " + e.toString());
			onInitSDKFail(sdk_type + "SDK初始化失败");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			SDKLog.e("MainActivity:" + sdk_type + "SDK初始化失败" + e.toString());
			onInitSDKFail(sdk_type + "SDK初始化失败");
			e.printStackTrace();
		} catch (InstantiationException e) {
			SDKLog.e("MainActivity:" + sdk_type + "SDK初始化失败" + e.toString());
			onInitSDKFail(sdk_type + "SDK初始化失败");
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The heartbeat started in MSDKInit is stopped when the activity is destroyed.
		StopTraceHeart();
		super.onDestroy();
	}

	public void SetLogEnable(String isEnable) {
		// Only the exact string "true" enables logging; any other value disables it, and null
		// throws on equals.
		SDKLog.i("MainActivity:SetLogEnable:" + isEnable + ":" + isEnable.equals("true"));
		SDKLog.SetLogEnable(isEnable.equals("true"));
	};

	private void _addEvent() {
		// Each handler is named by a string, which the compiler cannot check. Every string here
		// must match the name of a public one-String method below.
		SDKEventManager.getInstance().AddEvent(CommonEventKey.InitSucc, this, "onInitSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.InitFail, this, "onInitFail");

		// These two keys are registered even though _InitSDK calls onInitSDKSucc and onInitSDKFail
		// directly.
		SDKEventManager.getInstance().AddEvent(CommonEventKey.InitSDKSucc, this, "onInitSDKSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.InitSDKFail, this, "onInitSDKFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.LoginThirdSucc, this, "onLoginThirdSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.LoginThirdFail, this, "onLoginThirdFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.LoginTalvilinSucc, this, "onLoginTalvilinSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.LoginTalvilinFail, this, "onLoginTalvilinFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.LogoutThirdSucc, this, "onLogoutThirdSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.LogoutThirdFail, this, "onLogoutThirdFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.BindSucc, this, "onBindSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.BindFail, this, "onBindFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.UnBindSucc, this, "onUnBindSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.UnBindFail, this, "onUnBindFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.ShareSucc, this, "onShareSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.ShareFail, this, "onShareFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.PaySucc, this, "onPaySucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.PayFail, this, "onPayFail");

		SDKEventManager.getInstance().AddEvent(CommonEventKey.GetProductSucc, this, "onGetProductSucc");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.GetProductFail, this, "onGetProductFail");

		//保存
		SDKEventManager.getInstance().AddEvent(CommonEventKey.SaveData, this, "onSaveData");
		SDKEventManager.getInstance().AddEvent(CommonEventKey.GetSaveData, this, "onGetSaveData");
		
		//推送
		SDKEventManager.getInstance().AddEvent(CommonEventKey.GetFCMMsg, this, "onGetFCMMsg");
		
		//测试log
		SDKEventManager.getInstance().AddEvent(CommonEventKey.DebugLog, this, "onDebugLog");
		
		SDKEventManager.getInstance().AddEvent(CommonEventKey.AIHelpInit, this, "onAIHelpInit");

	}

	protected void _ShowDeviceInfo() {
		// The assembled text is only written to the log; nothing is returned or sent to Unity.
		String deviceInfo = "";
		// 安卓系统版本
		deviceInfo += "安卓系统版本:" + SDKDeviceInfo.getInstance().getAndroidSystemVersion() + "\n";
		// cpu名字
		deviceInfo += "cpu:" + SDKDeviceInfo.getInstance().getCpuName() + "\n";
		// 当前cpu频率
		deviceInfo += "当前cpu频率:" + SDKDeviceInfo.getInstance().getCurCpuFreq() + "\n";
		// 手机厂商
		deviceInfo += "手机厂商:" + SDKDeviceInfo.getInstance().getDeviceBrand() + "\n";
		// 设备唯一标识
		deviceInfo += "设备唯一标识:" + SDKDeviceInfo.getInstance().getDeviceUdid(this) + "\n";
		// 设备mac地址
		deviceInfo += "设备mac地址:" + SDKDeviceInfo.getInstance().getMacFromHardware(this) + "\n";
		// cpu核数
		deviceInfo += "cpu核数:" + SDKDeviceInfo.getInstance().getNumberOfCPUCores() + "\n";
		// cpu最大频率
		deviceInfo += "cpu最大频率:" + SDKDeviceInfo.getInstance().getMaxCpuFreq() + "\n";
		// cpu最小频率
		deviceInfo += "cpu最小频率:" + SDKDeviceInfo.getInstance().getMinCpuFreq() + "\n";
		// 联网方式
		deviceInfo += "联网方式:" + SDKDeviceInfo.getInstance().getNetMode(this) + "\n";
		// 运营商
		deviceInfo += "运营商:" + SDKDeviceInfo.getInstance().getNetOperator(this) + "\n";
		// 操作系统
		deviceInfo += "操作系统:" + SDKDeviceInfo.getInstance().getOS() + "\n";
		// 机型
		deviceInfo += "机型:" + SDKDeviceInfo.getInstance().getPhoneModel() + "\n";
		// 运行环境
		deviceInfo += "运行环境:" + SDKDeviceInfo.getInstance().getSystem() + "\n";
		// 手机型号
		deviceInfo += "手机型号:" + SDKDeviceInfo.getInstance().getSystemModel() + "\n";
		// 手机分辨率
		deviceInfo += "手机分辨率:" + SDKDeviceInfo.getInstance().getResolution(this).toString() + "\n";
		// 时间戳（秒）
		deviceInfo += "时间戳（秒）:" + SDKDeviceInfo.getInstance().getCurrentTime() + "\n";
		// 时间戳（毫秒）
		deviceInfo += "时间戳（毫秒）:" + SDKDeviceInfo.getInstance().getCurrentTimeMill() + "\n";
		// ip
		deviceInfo += "IP:" + CommonStaticValue.ip + "\n";
		// 国家
		deviceInfo += "国家:" + CommonStaticValue.country + "\n";

		SDKLog.i("MainActivity:" + "设备信息：" + deviceInfo);

		// Each device-info dump also tries the activation report, so this method doubles as its
		// trigger from both onCreate and the country callback.
		_Activate_Report();
	}

	/// 版本激活上报
	protected void _Activate_Report() {
		// The report goes out only when three conditions all hold: a trace URL is configured, the
		// preferences say this is the first install, and an IP is known. Any one of them missing
		// returns silently.
		if (CommonStaticValue.traceurl == null || CommonStaticValue.traceurl.equals("")) {
			return;
		}

		// Only an isFirst() result of true passes this check; a null preferences object also
		// returns early.
		if (mSDKSharePreferences == null || mSDKSharePreferences.isFirst() != true) {
			return;
		}

		// This check normally fails during onCreate and passes once RequsetIP has stored an IP.
		if (CommonStaticValue.ip == null || CommonStaticValue.ip.equals("")) {
			return;
		}
		SDKLog.i("MainActivity:" + "游戏激活上报：" + CommonStaticValue.traceurl);
		SDKReportManager.Activate_Report(this);

	}
	
	/*
	 * 初始化数据存储 
	 */
	protected void _InitShare()
	{
		//是否第一次安装
		mSDKSharePreferences = new SDKSharePreferences(this);
		// This event reaches onDebugLog, and through it Unity, only because _addEvent registered
		// DebugLog before this point.
		SDKEventManager.getInstance().CallEvent(CommonEventKey.DebugLog,"是否第一次安装：" + mSDKSharePreferences.isFirst());
	}


	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mType is set only by RequestLoginThird. Until the first third-party login it is null,
		// HashMap.get(null) returns null, and nothing is forwarded. After that, every activity
		// result, including one from a payment, goes to the channel of the last login.
		if (mTypeMap != null && mTypeMap.get(mType) != null) {
			mTypeMap.get(mType).onActivityResult(requestCode, resultCode, data);
		}
	}

	// 获取ip
	public void RequsetIP(String param) {
		SDKLog.i("MainActivity:" + "获取IP");
		try {
			// The lookup runs asynchronously; its answer arrives in _doHandleMessage.
			SDKIpCtr.getIPAddress(getApplicationContext(), new HttpBaseHandle() {

				@Override
				protected void _doHandleMessage(String ip) {
					// An empty answer starts a new lookup at once, with no count or delay, so
					// lookups repeat until a non-empty IP arrives.
					if (ip.equals("")) {
						RequsetIP("");
						return;
					}

					SDKLog.i("MainActivity:" + "异步RequsetIP:" + ip);
					// The IP is stored and sent to Unity before the country lookup starts, so it
					// is available even if that lookup fails.
					CommonStaticValue.ip = ip;
					// 回调
					UnityPlayer.UnitySendMessage("SDK", "onGetIPAdress", ip);
					// 请求国家信息
					SDKIp2Country.Ip2Location(ip, new HttpBaseHandle() {

						@Override
						protected void _doHandleMessage(String country) {
							// An empty country answer restarts the whole chain from the IP lookup,
							// not just the country step.
							if (country.equals("")) {
								RequsetIP("");
								return;
							}
							// Once a country reply arrives, _ShowDeviceInfo runs again with ip
							// set, which is what lets the activation report pass its IP check. It
							// and the onGetCountryInfo callback still run when countryCode is
							// missing; country then keeps its previous value.
							SDKLog.i("MainActivity:" + "异步Requset国家信息:" + country);
							// 解析国家信息
							JSONObject jCountry = SDKUtil.StringToJson(country);
							try {
								CommonStaticValue.country = jCountry.getString("countryCode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// 上报
							_ShowDeviceInfo();

							// 回调
							UnityPlayer.UnitySendMessage("SDK", "onGetCountryInfo", country);
						}

					});
				}

			});
		} catch (Exception e) {
			// This catch only covers exceptions thrown while starting the request, not those
			// raised inside the callbacks.
			e.printStackTrace();
		}
	}

	// region 请求登录后台
	public void RequestLoginTalvilin(String param) {
		SDKLog.i("MainActivity: 请求登录晨星后台获取用户信息：" + param);
		SDKReportManager.StartSDKStepReport(this, SDKReportCode.SDKLoginTalvilinServer);
		// The msgId from this request is captured by the callback and echoed back, so Unity can
		// match the reply to its request.
		final SDKRequestLoginUserInfo info = SDKRequestLoginUserInfo.JsonString2Object(param);
		info.app_id = CommonStaticValue.initInfo.app_id;
		info.ip = CommonStaticValue.ip;
		// adid and afid are added only for this login; RequestAutoLogin does not set them.
		info.adid = SDKDeviceInfo.getInstance().getDeviceUdid(this);
		info.afid = CommonStaticValue.appsFlyerId;

		// 请求服务器参数
		String serectKey = "MJ";
		// The signature is computed from the fixed key string, the secret from metadata and the
		// filled-in info. Changing any field after this line would send a request that does not
		// match its signature.
		String sign = SDKRequestLoginUserInfo.GetAppSignForLogin(serectKey, CommonStaticValue.secret, info);
		Map<String, String> pramsMap = SDKRequestLoginUserInfo.GetHttpPrams(info);
		// "sign" is added to the parameter map after it is built, alongside the request fields.
		pramsMap.put("sign", sign);
		// 请求
		SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.checkUrl + CommonStaticValue.checkUrlLoginTalvilin,
				pramsMap, new HttpBaseHandle() {

					@Override
					protected void _doHandleMessage(String playerInfo) {
						try {
							SDKLog.i("MainActivity: 登录晨星后台获取用户信息返回信息:" + playerInfo);
							// 请求服务器返回
							JSONObject servJson = SDKUtil.StringToJson(playerInfo);
							// The reply is expected to be JSON with "code", "msg" and "result". A
							// missing "code" throws JSONException and ends in the catch below.
							int codeServ = servJson.getInt("code");
							// The value is unused, but a reply without "msg" throws here and is
							// reported as LoginTalvilinFail.
							servJson.getString("msg");
							// 登录信息
							if (SDKUtil.CheckHttpReturnCode(codeServ, MainActivity.this)) {
								// "result" is itself a JSON string that gets parsed a second time.
								// The request's msgId is then added to the parsed object before it
								// is passed on.
								JSONObject respData = SDKUtil.StringToJson(servJson.getString("result"));
								respData = SDKUtil.KeyValueToJson(respData, "msgId", info.msgId);

								SDKReportManager.StartSDKStepReport(MainActivity.this,
										SDKReportCode.SDKLoginTalvilinServerToClient);
								SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginTalvilinSucc,
										respData.toString());
							} else {
								SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR, "请求用户信息错误，根据code码查看失败原因",
										codeServ);
								err.msgId = info.msgId;

								SDKReportManager.StartSDKStepReport(MainActivity.this,
										SDKReportCode.SDKLoginTalvilinServerToClient);
								SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginTalvilinFail,
										err.toJsonString());
							}
						} catch (JSONException e) {
							// Only JSONException is caught. Every failure here becomes a login
							// failure event carrying the LOGIN_TALVILIN_PHP_RETURN code and the
							// original msgId.
							e.printStackTrace();
							SDKLog.e("MainActivity: 登录晨星后台获取用户信息返回信息处理出错:" + e.toString());
							SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "SDK代码错误",
									SDKErrCodeEnum.LOGIN_TALVILIN_PHP_RETURN.Value());
							err.msgId = info.msgId;
							SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginTalvilinFail,
									err.toJsonString());
						}
					}

				});

		// This step is reported as soon as the request is posted, before any reply arrives.
		SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.SDKTypeLoginEnd);
	}
	
	// endregion

	// region 请求登录直接第三方
	public void RequestLoginThird(String param) {
		SDKLog.i("MainActivity:  请求登录第三方平台" + param);
		// Reported before parsing, so a malformed request still counts as a client login attempt.
		SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.ClientLigin);
		try {
			SDKRequestLoginThirdInfo info = SDKRequestLoginThirdInfo.JsonString2Object(param);
			// "chanle" is the ordinal of ChanleTypes, so "1" selects values()[1]; a non-number, an
			// index out of range or an unregistered channel ends in the catch below, which answers
			// LoginThirdFail.
			mType = ChanleTypes.values()[Integer.parseInt(info.chanle)];
			
			SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.SDKTypeLoginStart);
			// mType is set before dispatch, so it changes even if this login fails, and
			// onActivityResult follows the new channel. An unregistered channel makes get return
			// null, and the call throws into the catch.
			mTypeMap.get(mType).RequestLoginThird(info);
			SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.SDKTypeLoginEnd);
		} catch (Exception e) {
			e.printStackTrace();
			SDKLog.e("MainActivity:  请求登录第三方平台代码出错" + e.toString());
			SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(), 0);
			// optInt falls back to 0 when "msgId" is absent, so Unity receives msgId 0 in that
			// case.
			err.msgId = SDKUtil.StringToJson(param).optInt("msgId");
			SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginThirdFail, err.toJsonString());
		}
	}

	// endregion

	// region 请求登出第三方平台
	public void RequestLogoutThird(String param) {
		SDKLog.i("MainActivity:  请求登出第三方平台" + param);
		// Parsed outside the try so the catch can still read "msgId". The channel receives the raw
		// param string, and mType is not changed.
		JSONObject jParam = SDKUtil.StringToJson(param);
		try {
			String sType = jParam.getString("chanle");
			ChanleTypes enumType = ChanleTypes.values()[Integer.parseInt(sType)];
			mTypeMap.get(enumType).RequestLogoutThird(param);
		} catch (Exception e) {
			e.printStackTrace();
			SDKLog.e("MainActivity:  请求登出第三方平台代码出错" + e.toString());
			SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(), 0);
			err.msgId = jParam.optInt("msgId");
			SDKEventManager.getInstance().CallEvent(CommonEventKey.LogoutThirdFail, err.toJsonString());
		}
	}

	// endregion

	// region 请求自动登录
	/**
	 * 向后台请求自动登录
	 */
	public void RequestAutoLogin(String param) {
		SDKLog.i("MainActivity:  请求自动登录" + param);
		SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.ClientLigin);
		SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.SDKTypeLoginStart);
		// As in RequestLoginTalvilin, the reply is matched by the msgId taken from this request.
		final SDKRequestAutoLoginUserInfo info = SDKRequestAutoLoginUserInfo.JsonString2Object(param);
		// As in RequestLoginTalvilin, app_id and ip overwrite whatever Unity sent before the
		// signature is computed.
		info.app_id = CommonStaticValue.initInfo.app_id;
		info.ip = CommonStaticValue.ip;
		// 请求服务器参数
		String serectKey = "MJ";
		String sign = SDKRequestAutoLoginUserInfo.GetAppSignForLogin(serectKey, CommonStaticValue.secret, info);
		Map<String, String> pramsMap = SDKRequestAutoLoginUserInfo.GetHttpPrams(info);
		pramsMap.put("sign", sign);
		// 请求
		SDKHttpUtil.DoHttpPostAsyncTask(CommonStaticValue.checkUrl + CommonStaticValue.checkUrlAutoLogin, pramsMap,
				new HttpBaseHandle() {

					@Override
					protected void _doHandleMessage(String playerInfo) {
						try {
							SDKLog.i("MainActivity:  请求自动登录返回用户信息:" + playerInfo);
							// 请求服务器返回
							JSONObject servJson = SDKUtil.StringToJson(playerInfo);
							int codeServ = servJson.getInt("code");
							// A reply without "msg" throws here and is turned into
							// LoginTalvilinFail.
							servJson.getString("msg");
							// 登录信息
							if (SDKUtil.CheckHttpReturnCode(codeServ, MainActivity.this)) {
								JSONObject respData = SDKUtil.StringToJson(servJson.getString("result"));
								respData = SDKUtil.KeyValueToJson(respData, "msgId", info.msgId);

								SDKReportManager.StartSDKStepReport(MainActivity.this,
										SDKReportCode.SDKTypeLoginSDKToClient);
								// Auto-login success and failure reuse the LoginTalvilin events,
								// so Unity sees one login result path.
								SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginTalvilinSucc,
										respData.toString());
							} else {
								SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SERVER_LOGIN_ERR,
										"自动登录请求用户信息错误，根据code码查看失败原因", codeServ);
								err.msgId = info.msgId;
								
								SDKReportManager.StartSDKStepReport(MainActivity.this,
										SDKReportCode.SDKTypeLoginSDKToClient);
								SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginTalvilinFail,
										err.toJsonString());
							}

						} catch (JSONException e) {
							e.printStackTrace();

							SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, "自动登录请求用户信息错误，SDK代码错误",
									SDKErrCodeEnum.AUTO_LOGIN_PHP_RETURN.Value());
							err.msgId = info.msgId;
							SDKEventManager.getInstance().CallEvent(CommonEventKey.LoginTalvilinFail,
									err.toJsonString());

							SDKLog.e("MainActivity:  请求自动登录返回用户信息处理错误:" + e.toString());
						}

					}

				});

		// As with the other login, this is reported once the request is posted, not when the reply
		// arrives.
		SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.SDKTypeLoginEnd);
	}

	// endregion

	// region 请求绑定

	public void RequestBind(String param) {
		SDKBindInfo info = SDKBindInfo.JsonString2Object(param);
		// app_id and ip from CommonStaticValue overwrite any values in the JSON from Unity before
		// SDKBindManager receives the info.
		info.app_id = CommonStaticValue.initInfo.app_id;
		info.ip = CommonStaticValue.ip;

		SDKLog.i("MainActivity:  请求绑定:" + param);
		mBindMgr.RequestBind(info);
	}
	// endregion

	// region 请求解绑
	public void RequestUnBind(String param) {
		SDKBindInfo info = SDKBindInfo.JsonString2Object(param);
		// Same filling as RequestBind, but the info goes to RequestUnBind.
		info.app_id = CommonStaticValue.initInfo.app_id;
		info.ip = CommonStaticValue.ip;

		SDKLog.i("MainActivity: 请求解绑:" + param);
		mBindMgr.RequestUnBind(info);
	}
	// endregion

	// region 重发用户信息
	public void RepostUserInfo(String param) {
		SDKLog.e("RepostUserInfo");
	}

	public void RequestPay(String param) {
		SDKLog.i("MainActivity: RequestPay:" + param);

		// Reported before the channel is resolved, so failed pay requests are counted too.
		SDKReportManager.StartSDKStepReport(MainActivity.this, SDKReportCode.SDKClientPay);
		
		JSONObject jParam = SDKUtil.StringToJson(param);
		try {
			String sType = jParam.getString("chanle");
			ChanleTypes enumType = ChanleTypes.values()[Integer.parseInt(sType)];
			// The channel receives the raw param string. mType is left untouched, so any activity
			// result from this payment is routed by onActivityResult to the last login channel.
			mTypeMap.get(enumType).RequestPay(param);

		} catch (Exception e) {
			e.printStackTrace();
			SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(), 0);
			err.msgId = jParam.optInt("msgId");
			SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail, err.toJsonString());
		}

	}

	protected void RequestActivateReport(String ob) {
		// The argument is ignored; the activation report runs again under the same three
		// conditions as in _Activate_Report.
		_Activate_Report();
	}
	
	/*
	 * 请求步骤上报
	 */
	public static void RequestStepReport(String Reportcode) {
		SDKLog.i("MainActivity: RequestStepReport:" + Reportcode);
		// Uses the static instance, which is null if this is called before onCreate.
		SDKReportManager.StepReport(Reportcode,instance);
	}

	protected void StartTraceHeart() {
		SDKReportManager.StartTraceHeart();
	}

	protected void StopTraceHeart() {
		SDKReportManager.StopTraceHeart();
	}

	public void AddLocalPush(String json) {
		// mPush is created in onCreate, so notifications requested before then are dropped.
		if (mPush != null) {
			mPush.addLocalNotification(json);
		}
	}

	public void RequestProductsInfo(String param) {

		try {
			JSONObject jParam = SDKUtil.StringToJson(param);
			ChanleTypes enumType = ChanleTypes.values()[Integer.parseInt(jParam.getString("chanle"))];
			SDKLog.i("MainActivity: RequestProductsInfo" + param);
			// Unlike login and pay, an unregistered channel here is only logged and no
			// GetProductFail is sent. A non-numeric or out-of-range "chanle" does throw and reach
			// the catch, which sends GetProductFail.
			if(mTypeMap.containsKey(enumType))
			{
				mTypeMap.get(enumType).RequestProductInfo(param);
			}else
			{
				SDKLog.e("MainActivity: mTypeMap,不存在类型" + enumType);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			SDKLog.e("MainActivity: " + e.toString());
			SDKErrMsgInfo err = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, e.toString(), 0);
			err.msgId = SDKUtil.StringToJson(param).optInt("msgId");
			SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail, err.toJsonString());
		}

	}

	//保存数据
	public void SaveDataTemp(String param) {
		SDKRequestSaveInfo info = SDKRequestSaveInfo.JsonString2Object(param);
		
		SDKLog.i("MainActivity: SaveDataTemp" + param);
		// The Temp pair uses the preferences object created in _InitShare; the Ever pair further
		// down goes through TXTManager instead.
		mSDKSharePreferences.SaveData(info);
	}
	
	public void GetDataTemp(String param) {
		SDKRequestSaveInfo info = SDKRequestSaveInfo.JsonString2Object(param);
		
		SDKLog.i("MainActivity: GetDataTemp" + param);
		mSDKSharePreferences.GetData(info);
	}
	
	public void SaveDataEver(String param) {//永久保存一些关键数据
		SDKRequestSaveInfo info = SDKRequestSaveInfo.JsonString2Object(param);
		
		SDKLog.i("MainActivity: SaveDataEver" + param);
		// Goes through TXTManager, separate from the preferences used by the Temp pair.
		TXTManager.getInstance().writeToTXT(this,info);
	}
	
	public void GetDataEver(String param) {
		SDKRequestSaveInfo info = SDKRequestSaveInfo.JsonString2Object(param);
		
		SDKLog.i("MainActivity: GetDataEver" + param);
		TXTManager.getInstance().readFromTXT(this,info);
	}

	public void EventReport(String param) {
		SDKLog.i("MainActivity: EventReport:" + param);
		SDKEventReportInfo info = SDKEventReportInfo.JsonString2Object(param);
		// The event goes to every registered channel in HashMap iteration order, which is
		// unspecified, and then to the AppsFlyer manager.
		for(Map.Entry<ChanleTypes,ISDKBase> entry : mTypeMap.entrySet())
		{
			entry.getValue().EventReport(info);
		}
		
		SDKAppsFlyerManager.getInstance().addEvent(info);
	}
	
	public String GetSystemLanguage(String param)
	{
		// The argument is ignored; the language string is returned directly to the caller.
		return SDKDeviceInfo.getInstance().getSystemLanguage();
	}
	
	public static String GetDeviceInfo(String param)
	{
		// Returns a JSON object with the keys "netType", "netOperatorNumber" and "adid", each read
		// through the static instance.
		JSONObject data = new JSONObject();
		data = SDKUtil.KeyValueToJson(data, "netType", SDKDeviceInfo.getInstance().getNetMode(instance));
		data = SDKUtil.KeyValueToJson(data, "netOperatorNumber", SDKDeviceInfo.getInstance().getNetOperatorNumber(instance));
		data = SDKUtil.KeyValueToJson(data, "adid", SDKDeviceInfo.getInstance().getDeviceUdid(instance));
		
		return data.toString();
	}

	//AIHELP
	public static void AiHelp_Init(String param)
	{
		// Only init needs the activity; the other AiHelp_ wrappers pass their string straight
		// through.
		SDKAIHelp.init(instance,param);
	}
	public static void AiHelp_SetName(String param)
	{
		SDKAIHelp.setName(param);
	}
	public static void AiHelp_SetUserName(String param)
	{
		SDKAIHelp.setUserName(param);
	}
	public static void AiHelp_SetUserId(String param)
	{
		SDKAIHelp.setUserId(param);
	}
	public static void AiHelp_SetSDKLanguage(String param)
	{
		SDKAIHelp.setSDKLanguage(param);
	}
	public static void AiHelp_ShowElva(String param)
	{
		SDKAIHelp.showElva(param);
	}
	public static void AiHelp_ShowFAQs(String param)
	{
		SDKAIHelp.showFAQs(param);
	}
	
	// region 事件回调

	public void onInitSucc(String param) {
		// Each callback in this region logs its argument and sends it unchanged to the Unity
		// object "SDK", using a method name equal to its own. The exceptions are the two InitSDK
		// handlers, onAIHelpInit, onGetFCMMsg and onDebugLog.
		SDKLog.i("MainActivity: onInitSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onInitSucc", param);
	}

	public void onInitFail(String param) {
		SDKLog.i("MainActivity: onInitFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onInitFail", param);
	}

	public void onInitSDKSucc(String param) {
		SDKLog.i("MainActivity: onInitSDKSucc:" + param);
		// Plain text from _InitSDK is wrapped into an error-info JSON with error NONE and code 0,
		// so Unity receives the same shape as for failures.
		UnityPlayer.UnitySendMessage("SDK", "onInitSDKSucc",
				SDKUtil.GetErrString(SDKErrEnum.NONE, param, 0).toJsonString());
	}

	public void onInitSDKFail(String param) {
		SDKLog.i("MainActivity: onInitSDKFail:" + param);
		// Failures use SDK_ERR with the SDK_INIT_THIRD code, letting Unity tell a channel load
		// failure apart from an overall init failure.
		UnityPlayer.UnitySendMessage("SDK", "onInitSDKFail", SDKUtil.GetErrString(SDKErrEnum.SDK_ERR, param,
				SDKErrCodeEnum.SDK_INIT_THIRD.Value()).toJsonString());
	}

	public void onLoginThirdSucc(String param) {
		SDKLog.i("MainActivity: onLoginThirdSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onLoginThirdSucc", param);
	}

	public void onLoginThirdFail(String param) {
		SDKLog.i("MainActivity: onLoginThirdFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onLoginThirdFail", param);
	}

	public void onLoginTalvilinSucc(String param) {
		SDKLog.i("MainActivity: onLoginTalvilinSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onLoginTalvilinSucc", param);
	}

	public void onLoginTalvilinFail(String param) {
		SDKLog.i("MainActivity: onLoginTalvilinFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onLoginTalvilinFail", param);
	}

	public void onLogoutThirdSucc(String param) {
		SDKLog.i("MainActivity: onLogoutThirdSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onLogoutThirdSucc", param);
	}

	public void onLogoutThirdFail(String param) {
		SDKLog.i("MainActivity: onLogoutThirdFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onLogoutThirdFail", param);
	}

	public void onBindSucc(String param) {
		SDKLog.i("MainActivity: onBindSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onBindSucc", param);
	}

	public void onBindFail(String param) {
		SDKLog.i("MainActivity: onBindFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onBindFail", param);
	}

	public void onUnBindSucc(String param) {
		SDKLog.i("MainActivity: onUnBindSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onUnBindSucc", param);
	}

	public void onUnBindFail(String param) {
		SDKLog.i("MainActivity: onUnBindFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onUnBindFail", param);
	}

	public void onShareSucc(String param) {
		SDKLog.i("MainActivity: onShareSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onShareSucc", param);
	}

	public void onShareFail(String param) {
		SDKLog.i("MainActivity: onShareFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onShareFail", param);
	}

	public void onPaySucc(String param) {
		SDKLog.i("MainActivity: onPaySucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onPaySucc", param);
	}

	public void onPayFail(String param) {
		SDKLog.i("MainActivity: onPayFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onPayFail", param);
	}

	public void onGetProductSucc(String param) {
		SDKLog.i("MainActivity: onGetProductSucc:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onGetProductSucc", param);
	}

	public void onGetProductFail(String param) {
		SDKLog.i("MainActivity: onGetProductFail:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onGetProductFail", param);
	}
	//保存
	public void onSaveData(String param) {
		SDKLog.i("MainActivity: onSaveData:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onSaveData", param);
	}
	public void onGetSaveData(String param) {
		SDKLog.i("MainActivity: onGetSaveData:" + param);
		UnityPlayer.UnitySendMessage("SDK", "onGetSaveData", param);
	}
	
	//AIHELP
	public void onAIHelpInit(String param) {
		SDKErrMsgInfo err = SDKErrMsgInfo.JsonString2Object(param);
		// The original param is forwarded unchanged; only its err field, compared with NONE's
		// value, chooses between the succeed and fail method names.
		if(err.err == SDKErrEnum.NONE.Value())
		{
			UnityPlayer.UnitySendMessage("SDK", "onAIHelpInitSucc", param);
		}else
		{
			UnityPlayer.UnitySendMessage("SDK", "onAIHelpInitFail", param);
		}
		
		
	}
	
	//推送
	public void onGetFCMMsg(String param) {
		
		// Push messages are only logged; Unity receives nothing here.
		SDKLog.i("MainActivity: onGetFCMMsg:" + param);
		
	}
	
	//测试日志
	public void onDebugLog(String param) {
		// Sent to Unity without logging, so debug text is not logged twice.
		UnityPlayer.UnitySendMessage("SDK", "onDebugLog", param);
	}

	// endregion

	protected String GetMetaData(String param) {
		// A key absent from the manifest makes Bundle.getString return null, whereas a failed
		// lookup or a null metaData bundle leaves "". Callers therefore have to handle both null
		// and "".
		String data = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			data = appInfo.metaData.getString(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	protected int GetMetaDataInt(String param) {
		// Bundle.getInt returns 0 for a missing key, and a failed lookup also leaves 0, so callers
		// cannot tell a missing key from a configured 0.
		int data = 0;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			data = appInfo.metaData.getInt(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
