/*
 * Runs in-app purchases for a Unity activity through the Google Play Billing client, and reports
 * every outcome as an event through SDKEventManager. InitGooglePay builds and connects the client.
 * RequestPay asks the game server for an order, and _DOGooglePay looks up that SKU and opens the
 * purchase UI. The result comes back through the purchase listener to _onPaySucc, which consumes
 * and acknowledges each purchase; a successful consume leads to _DoPayNotify, which asks the
 * server to verify it. Pay events carry the msgId of the last request kept in mPayInfo, and
 * InitGooglePay must run before any method that uses mBillingClient.
 */
package com.talvilin.sdk.sdkgoogle;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKInitInfo;
import com.talvilin.sdk.sdkcommon.report.SDKReportCode;
import com.talvilin.sdk.sdkcommon.report.SDKReportManager;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.CommonStaticValue;
import com.talvilin.sdk.sdkcommon.util.HttpBaseHandle;
import com.talvilin.sdk.sdkcommon.util.SDKErrCodeEnum;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKHttpUtil;
import com.talvilin.sdk.sdkcommon.util.SDKLog;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;
import com.talvilin.sdk.sdkgoogle.info.SDKPaySuccNotifyInfoGoogle;
import com.talvilin.sdk.sdkgoogle.info.SDKRequestPayInfoGoogle;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 处理google支付
* */
public class SDKGooglePayManager {

    /**
     * Set only by the connection callback: true after setup returns OK, false after a failed setup
     * or a service disconnect.
     */
    private boolean _m_googlePayInitOK;
    /**
     * Serves as the context for the billing client, as the activity that shows the purchase UI,
     * and as the argument for step reports and HTTP return-code checks.
     */
    private UnityPlayerActivity unityPlayer;
    public SDKGooglePayManager(UnityPlayerActivity player){
        unityPlayer = player;

    }
    /**
     * Null until InitGooglePay runs, and reset to null by a service disconnect, so InitGooglePay
     * must run again after a disconnect before any billing call.
     */
    private BillingClient mBillingClient;
    /**
     * The client is built only when none exists, so repeated calls reuse it, but startConnection
     * runs on every call; the builder enables pending purchases and installs the listener that
     * receives every purchase result.
     */
    public void InitGooglePay(){
        if(mBillingClient == null){
            mBillingClient = BillingClient.newBuilder(unityPlayer).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                    // This listener gets the outcome of each billing flow started by
                    // launchBillingFlow; the step report is sent before the branch, so it fires
                    // for both success and failure.
                    SDKLog.i("google:Pay:支付状态改变:"+billingResult.toString());
                    SDKReportManager.StartSDKStepReport(unityPlayer, SDKReportCode.SDKPayTypeToSDK);
                    // OK passes the purchase list to _onPaySucc; any other response code,
                    // including a user cancel, goes to _onPayFail with the code and the debug
                    // message.
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        _onPaySucc(list);
                    }else{
                        _onPayFail(billingResult.getResponseCode(),billingResult.getDebugMessage());
                    }
                }
            }).build();
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The setup result is sent only as a DebugLog event, not as a pay event: error
                // kind NONE with code 0 on success, GOOGLE_ERR with the billing response code on
                // failure.
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                    //google支付可用
                    _m_googlePayInitOK = true;
                    SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.NONE,"google支付可用:"+billingResult.getDebugMessage(),0);
                    SDKEventManager.getInstance().CallEvent(CommonEventKey.DebugLog,msgInfo.toJsonString());
                }else{
                    //google支付不可用
                    _m_googlePayInitOK = false;
                    SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.GOOGLE_ERR,"google支付不可用:"+billingResult.getDebugMessage()+",查看cedo码",billingResult.getResponseCode());
                    SDKEventManager.getInstance().CallEvent(CommonEventKey.DebugLog,msgInfo.toJsonString());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Dropping the client here makes the next InitGooglePay build a new one instead of
                // reconnecting the old instance.
                _m_googlePayInitOK = false;
                mBillingClient = null;
            }
        });
        SDKLog.i("google:Pay:google支付初始化");
    }

    //掉用google支付
    protected SDKRequestPayInfoGoogle mPayInfo;
    /**
     * Kept so that later callbacks (billing failure, server notify) can tag their events with
     * payInfo.msgId; a second request made before the first one finishes replaces it, and then
     * both chains report that msgId.
     */
    public void RequestPay(SDKRequestPayInfoGoogle payInfo){
        mPayInfo = payInfo;
        try{
            SDKLog.i("google:Pay:开始调用google支付:"+payInfo.toString());
            //组建参数
            String url  = CommonStaticValue.checkUrl+CommonStaticValue.checkUrlRecharge;
            // The signature is made from payInfo with the shared secret and sent as the extra form
            // field "sign" next to the params built from the same payInfo.
            String sign = SDKRequestPayInfoGoogle.GetAppSignForLogin("MJ",CommonStaticValue.secret,payInfo);
            Map<String,String> mapParam = SDKRequestPayInfoGoogle.GetHttpPrams(payInfo);
            mapParam.put("sign",sign);
            SDKReportManager.StartSDKStepReport(this.unityPlayer,SDKReportCode.SDKPaySDKToServer);
            // The server reply arrives asynchronously in _doHandleMessage; the Google flow starts
            // only from there.
            SDKHttpUtil.DoHttpPostAsyncTask(url, mapParam, new HttpBaseHandle() {
                @Override
                protected void _doHandleMessage(String msg) {
                    SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPayServerToSDK_DrderId);
                    SDKLog.i("google:Pay:php后台返回支付信息:"+msg);
                    try{
                        // The reply must be JSON with an int "code", a string "msg" and, on
                        // success, a "result" field that holds a JSON string, which is parsed a
                        // second time; any missing key throws and ends in the catch below as a
                        // PayFail event with code 0.
                        JSONObject resultJson = SDKUtil.StringToJson(msg);
                        int code = resultJson.getInt("code");
                        String desc = resultJson.getString("msg");
                        // CheckHttpReturnCode decides success from the server code; when it says
                        // no, that server code is passed on in the PayFail event.
                        if(SDKUtil.CheckHttpReturnCode(code,unityPlayer)){
                            //后台返回订单信息,然后调用google支付
                            JSONObject data = SDKUtil.StringToJson(resultJson.getString("result"));
                            String order_id     = data.getString("order_id");
                            String pay_sign     = data.getString("pay_sign");
                            String extension    = data.getString("extension");
                            String sku_id       = data.getString("sku_id");
                            // Each of the four fields must be present as a string in the result
                            // JSON, or getString throws before the Google flow starts.
                            _DOGooglePay(order_id,pay_sign,extension,sku_id);
                        }else{
                            SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_PAY_ERR,"根据code码查看登录失败原因",code);
                            msgInfo.msgId = mPayInfo.msgId;
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail,msgInfo.toJsonString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_PAY_ERR,"服务器连接失败，请联系管理员或者查看网络连接",0);
                        msgInfo.msgId = mPayInfo.msgId;
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail,msgInfo.toJsonString());
                    }
                }
            });
        }
        catch (Exception e){
            // An exception while building or sending the request is only logged; no PayFail event
            // is raised for it.
            SDKLog.e("google:Pay:支付代码有错误："+e.toString());
            e.printStackTrace();
        }
    }

    /*
    * 执行谷歌支付
    * */
    protected void _DOGooglePay(final String order_id, String pay_sign, String extension, String sku_id){
        try {
            // A one-item INAPP query for the SKU named by the server; the details arrive
            // asynchronously in the listener.
            final List<String> skuList = new ArrayList<>();
            skuList.add(sku_id);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPaySDKToType);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            SDKLog.i("google:Pay:请求商品详细信息=getResponseCode=="+billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                //成功获取后台商品信息列表
                                if(list.size() > 0){
                                    // A billing flow is started for each SkuDetails returned,
                                    // which is one launch for this one-SKU query; order_id is set
                                    // as the account id of the flow.
                                    for (SkuDetails skuDetails : list) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .setObfuscatedAccountId(order_id)
                                                .build();
                                        // launchBillingFlow only opens the purchase UI; the
                                        // purchase result comes later through onPurchasesUpdated,
                                        // while a failed launch, an empty list or a failed query
                                        // is only logged and raises no event.
                                        BillingResult launchResult = mBillingClient.launchBillingFlow(unityPlayer,billingFlowParams);
                                        int code = launchResult.getResponseCode();
                                        if (code == BillingClient.BillingResponseCode.OK) {
                                            //invoke success
                                            SDKLog.i("google:Pay:成功启动google支付");
                                        }else{
                                            SDKLog.e("google:Pay:启动google支付失败,code="+code);
                                        }
                                    }
                                }else{
                                    //后台商品列表为空
                                    SDKLog.e("google:Pay:google后台商品信息列表为空.");
                                }
                            }else{
                                //从google后台获取商品信息失败
                                SDKLog.e("google:Pay:从google后台获取商品信息失败,Msg="+billingResult.getDebugMessage());
                            }
                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reached only from an OK purchase update; it sends the purchases as a DebugLog event and then
     * starts consume and acknowledge for each purchase.
     */
    private void _onPaySucc(List<Purchase> list){
        JSONObject json = new JSONObject();
        try {
            json.put("succ",true);

            //构建数据
            JSONArray arrJson = new JSONArray();
            int len = 0;
            for(Purchase data:list){
                // len gives the indexes 0, 1, 2 and so on, so each purchase string is appended in
                // list order.
                arrJson.put(len++,data.toString());
            }

            // The array is stored as its string form, so for two purchases the event looks like
            // {"succ":true,"data":"[\"…\",\"…\"]"}, a JSON string inside JSON.
            json.put("data",arrJson.toString());
            SDKLog.i("google:Pay:_onPaySucc:"+json.toString());
            SDKEventManager.getInstance().CallEvent(CommonEventKey.DebugLog,json.toString());
            //消耗订单
            for(Purchase data:list){
                // Both async calls use the same purchase token; only the consume callback goes on
                // to the server notify, so the PaySucc event depends on the consume returning OK.
                _consumePurchase(data);
                _acknowledgePurchase(data);
            }
        }catch (JSONException e){
            SDKLog.e("google:Pay:处理支付成功的代码出错"+e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Builds the PayFail event with error kind NONE and the billing response code, tagged with the
     * msgId from the last RequestPay.
     */
    private void _onPayFail(int code,String msg){
        SDKLog.e("google:Pay:支付失败,code"+code+",msg"+msg);
        SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.NONE,"支付失败,msg:"+msg,code);
        msgInfo.msgId = mPayInfo.msgId;
        SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail,msgInfo.toJsonString());
    }
    /**
     * Consuming with the purchase token lets the INAPP product be bought again; on OK the purchase
     * goes to _DoPayNotify, on any other code it is only logged and no pay event follows.
     */
    private void _consumePurchase(final Purchase data){
        ConsumeParams.Builder params = ConsumeParams.newBuilder();
        params.setPurchaseToken(data.getPurchaseToken());
        mBillingClient.consumeAsync(params.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String s) {
                if(result.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    SDKLog.i("google:Pay:消耗商品成功"+data.getSignature()+":"+data.getOriginalJson());
                    _DoPayNotify(data);
                }else{
                    SDKLog.e("google:Pay:消耗商品失败"+data.toString());
                }
            }
        });
    }

    //通知后台支付成功
    private void _DoPayNotify(Purchase p){
        // Sends the app_id, the login token from SDKGoogle, and the purchase's original JSON and
        // signature to the notify URL, signed the same way as RequestPay; the server's answer
        // decides between PaySucc and PayFail.
        try {
            SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPayResultSDKToServer);
            SDKPaySuccNotifyInfoGoogle info = new SDKPaySuccNotifyInfoGoogle();
            info.app_id = CommonStaticValue.initInfo.app_id;
            info.token  = SDKGoogle.token;
            info.json_data = p.getOriginalJson();
            info.signature  = p.getSignature();
            String secret = CommonStaticValue.secret;
            String sign = SDKPaySuccNotifyInfoGoogle.GetAppSignForLogin("MJ",secret,info);
            Map<String,String> mapParam = SDKPaySuccNotifyInfoGoogle.GetHttpPrams(info);
            mapParam.put("sign",sign);
            String url = CommonStaticValue.checkUrl+CommonStaticValue.checkUrlGGnotify;
            // The reply is handled asynchronously; only a failure while building the request is
            // caught by the outer catch, and that case is only printed.
            SDKHttpUtil.DoHttpPostAsyncTask(url, mapParam, new HttpBaseHandle() {
                @Override
                protected void _doHandleMessage(String s) {
                    SDKLog.i("google:Pay:通知后台支付成功返回信息:"+s);
                    SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPayResultServerToSDK);
                    try {
                        // Like the RequestPay reply, the answer must carry an int "code" and a
                        // string "msg", or the catch turns it into a PayFail event with code 0.
                        JSONObject json = SDKUtil.StringToJson(s);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        // Every branch sends the SDKPayResultSDKToClient step report before its
                        // event, so each notify reply yields exactly one report and one pay event.
                        if (SDKUtil.CheckHttpReturnCode(code, unityPlayer)) {
                            //成功
                            SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPayResultSDKToClient);
                            SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.NONE, "支付结果后台验证成功", 0);
                            msgInfo.msgId = mPayInfo.msgId;
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.PaySucc, msgInfo.toJsonString());
                        } else {
                            SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_PAY_ERR, "根据code码查看登录失败原因", code);
                            msgInfo.msgId = mPayInfo.msgId;
                            SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPayResultSDKToClient);
                            SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail, msgInfo.toJsonString());
                        }
                    }catch (Exception e){
                        SDKLog.e("google:Pay:通知后台支付成功返回信息处理出错"+e.toString());
                        e.printStackTrace();
                        SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.SERVER_PAY_ERR,"服务器连接失败，请联系管理员或者查看网络连接",0);
                        msgInfo.msgId = mPayInfo.msgId;
                        SDKReportManager.StartSDKStepReport(unityPlayer,SDKReportCode.SDKPayResultSDKToClient);
                        SDKEventManager.getInstance().CallEvent(CommonEventKey.PayFail,msgInfo.toJsonString());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges the purchase with the same token that _consumePurchase uses; the result is only
     * logged and raises no event.
     */
    private void _acknowledgePurchase(Purchase data){
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(data.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    //签收成功
                    SDKLog.i("google:Pay:Acknowledge purchase success");
                }else{
                    //签收失败
                    SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.GOOGLE_ERR,"Acknowledge purchase failed,code="+billingResult.getResponseCode()+",\nerrorMsg="+billingResult.getDebugMessage(),billingResult.getResponseCode());
                    SDKLog.e("google:Pay:_acknowledgePurchase:"+msgInfo.toJsonString());
                }
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    /*
    * 请求详细商品信息, json中的product数组包含pay_product_id和app_product_id
    * */
    public void RequestProducts(String jsonInfo_const){
        // The input JSON is read twice: into SDKInitInfo for its msgId, and as raw JSON for the
        // "product" array.
        SDKLog.i("google:Pay:请求详细商品信息:"+jsonInfo_const);
        // Parsed before the try so that the catch below can tag its GetProductFail event with
        // jsonInfo.msgId.
        final SDKInitInfo jsonInfo = SDKInitInfo.JsonString2Object(jsonInfo_const);
        //先构建后台返回的商品详细信息
        try {
            JSONObject json = SDKUtil.StringToJson(jsonInfo_const);
            JSONArray product = json.getJSONArray("product");

            List<String> skuList = new ArrayList<>();
            Map<String, String> proMap = new HashMap<>();
            
            // Each entry has to have both pay_product_id and app_product_id, or getString throws
            // and the whole request ends as GetProductFail.
            for (int i = 0; i < product.length(); ++i) {
                JSONObject pJson = product.getJSONObject(i);
                skuList.add(pJson.getString("pay_product_id"));
                // proMap maps the store SKU to the game's id, so the reply can give both; if a
                // pay_product_id appears twice, the later app_product_id wins while skuList keeps
                // both entries.
                proMap.put(pJson.getString("pay_product_id"), pJson.getString("app_product_id"));
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // An OK result with an empty list sends neither GetProductSucc nor
                                // GetProductFail.
                                if(list.size() > 0){
                                    //成功获取后台商品信息列表
                                    JSONObject strJson = new JSONObject();
                                    try {
                                        strJson.put("pay_type", CommonStaticValue.pay_type_gg);
                                        JSONArray productArray = new JSONArray();
                                        int index=0;
                                        for (SkuDetails skuDetails : list) {
                                            JSONObject productJson = new JSONObject();
                                            // Example: input
                                            // [{"pay_product_id":"a","app_product_id":"1"}] yields
                                            // {"app_product_id":"1","sku":"a",...}; a returned SKU
                                            // missing from proMap gives null, and JSONObject.put
                                            // with null removes the key.
                                            productJson.put("app_product_id",proMap.get(skuDetails.getSku()));
                                            productJson.put("sku",skuDetails.getSku());
                                            productJson.put("price",skuDetails.getPrice());
                                            productJson.put("dec",skuDetails.getDescription());
                                            productJson.put("icon",skuDetails.getIconUrl());
                                            productArray.put(index,productJson);
                                            ++index;
                                        }
                                        strJson.put("product", productArray);
                                        strJson.put("msgId", jsonInfo.msgId);
                                    } catch (JSONException e) {
                                        // A JSON error here is only printed; strJson, which may be
                                        // partly filled, is still sent as GetProductSucc.
                                        e.printStackTrace();
                                    }
                                    SDKLog.i("google:Pay:请求详细商品信息google返回:"+strJson.toString());
                                    SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductSucc,strJson.toString());
                                }
                            }else{
                                //从google后台获取商品信息失败
                                SDKLog.e("google:Pay:请求详细商品信息google返回处理错误:"+billingResult.getResponseCode());
                                // A failed query sends GetProductFail with GOOGLE_ERR and the
                                // billing response code, tagged with the caller's msgId.
                                SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.GOOGLE_ERR,"Google请求商品失败，请根据code码查看详细错误信息",billingResult.getResponseCode());
                                msgInfo.msgId = jsonInfo.msgId;
                                SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail,msgInfo.toJsonString());
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while reading the input or sending the query, such as a missing
            // "product" array, gives GetProductFail with SDK_ERR, the exception text and the
            // GOOGLE_GET_PRODUCT_ERR code.
            SDKLog.e("google:Pay:请求详细商品信息处理错误" + e.toString());
            SDKErrMsgInfo msgInfo = SDKUtil.GetErrString(SDKErrEnum.SDK_ERR,e.toString(), SDKErrCodeEnum.GOOGLE_GET_PRODUCT_ERR.Value());
            msgInfo.msgId = jsonInfo.msgId;
            SDKEventManager.getInstance().CallEvent(CommonEventKey.GetProductFail,msgInfo.toJsonString());
        }
    }
}
