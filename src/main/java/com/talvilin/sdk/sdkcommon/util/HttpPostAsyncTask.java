/*
 * Runs one HTTP request off the main thread, then delivers the response text to an HttpBaseHandle,
 * which reads it under the "Msg" key in handleMessage.
 */
package com.talvilin.sdk.sdkcommon.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.Map;

class HttpPostAsyncTask extends AsyncTask<Void, Integer, String> {
    protected Map<String, String> _m_values;
    protected String _m_url;
    /**
     * The constructor always overwrites this default, so a null type passed in takes the GET
     * branch.
     */
    protected String _m_type = "GET";

    protected HttpBaseHandle _m_handle;

    public HttpPostAsyncTask(String url, Map<String, String> values, String type, HttpBaseHandle handle) {
        this._m_url = url;
        this._m_values = values;
        this._m_handle = handle;
        _m_type = type;
    }

    @Override
    protected String doInBackground(Void... args) {
        if ("POST".equals(_m_type)) {
            return SDKHttpUtil.SDKHttpPost(_m_url, _m_values);
        } else {
            return SDKHttpUtil.SDKHttpGet(_m_url);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the main thread, and the message goes to the handler's own looper.
        Message msg = _m_handle.obtainMessage();
        Bundle data = new Bundle();
        data.putString("Msg", result);
        msg.setData(data);
        msg.sendToTarget();
    }
}
