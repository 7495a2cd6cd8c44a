/*
 * Wraps GoogleSignInClient for the SDKGoogle bridge. Init must run first, because RequestLogin and
 * RequestLogout return silently while the client is null. Init builds the client, requesting email
 * and an ID token for the given Id. RequestLogin starts the sign-in activity under
 * CommonEventKey.RC_SIGN_IN, so the result comes back through the activity's onActivityResult.
 * RequestLogout signs out and then reports LogoutThirdSucc.
 */
package com.talvilin.sdk.sdkgoogle;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvilin.sdk.sdkcommon.info.SDKErrMsgInfo;
import com.talvilin.sdk.sdkcommon.info.SDKInitInfo;
import com.talvilin.sdk.sdkcommon.info.SDKRequestLoginThirdInfo;
import com.talvilin.sdk.sdkcommon.util.CommonEventKey;
import com.talvilin.sdk.sdkcommon.util.SDKErrEnum;
import com.talvilin.sdk.sdkcommon.util.SDKEventManager;
import com.talvilin.sdk.sdkcommon.util.SDKUtil;
import com.unity3d.player.UnityPlayerActivity;

public class SDKGoogleLoginManager {
    private UnityPlayerActivity unityPlayer;
    private GoogleSignInClient mGoogleSignInClient;

    public SDKGoogleLoginManager(UnityPlayerActivity activity) {
        unityPlayer = activity;
    }

    public void Init(String Id) {
        // 配置
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(Id)
                .build();
        // 登录通讯里实例
        mGoogleSignInClient = GoogleSignIn.getClient(unityPlayer, gso);

        // The return value is ignored, so an earlier signed-in account is not reused. Login always
        // goes through RequestLogin's sign-in activity.
        GoogleSignIn.getLastSignedInAccount(unityPlayer);
    }


    //登录
    public void RequestLogin(SDKRequestLoginThirdInfo info) {
        if (mGoogleSignInClient == null) {
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        unityPlayer.startActivityForResult(signInIntent, CommonEventKey.RC_SIGN_IN);
    }

    //登出
    public void RequestLogout(final String json) {
        if (mGoogleSignInClient == null) {
            return;
        }
        // The json is parsed only once sign-out completes, just to read msgId. onComplete runs
        // whatever the task's outcome, and the task is not checked, so LogoutThirdSucc is sent in
        // every case.
        mGoogleSignInClient.signOut().addOnCompleteListener(unityPlayer, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                SDKInitInfo info = SDKInitInfo.JsonString2Object(json);
                SDKErrMsgInfo errInfo = SDKUtil.GetErrString(SDKErrEnum.NONE, "gg登出成功", 0);
                errInfo.msgId = info.msgId;
                SDKEventManager.getInstance().CallEvent(CommonEventKey.LogoutThirdSucc, errInfo.toJsonString());
            }
        });
    }
}
