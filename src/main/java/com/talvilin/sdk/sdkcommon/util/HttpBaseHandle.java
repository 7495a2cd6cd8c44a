/*
 * Android Handler base that takes the "Msg" string from each message's Bundle and hands it to the
 * subclass's _doHandleMessage; HttpPostAsyncTask posts its response under that key.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class HttpBaseHandle extends Handler {

    public HttpBaseHandle() {
        super();
    }

    public HttpBaseHandle(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        String Msg = data.getString("Msg");
        _doHandleMessage(Msg);
    }

    protected abstract void _doHandleMessage(String jsonStr);
}
