/*
 * Makes HTTP requests with HttpURLConnection: a form-encoded POST and a plain GET. Each returns
 * the UTF-8 body when the status is 200, and an empty string for any other status or any
 * exception. The async methods give the same URL to HttpPostAsyncTask with the method name written
 * out, and pass no form values for GET.
 */
package com.talvilin.sdk.sdkcommon.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求：异步请求的结果交给HttpBaseHandle，请求失败时返回""
 */
public class SDKHttpUtil {
    /**
     * Milliseconds. The limit applies to the connect step and to each read separately, so a whole
     * request can take longer than ten seconds.
     */
    private static final int TIME_OUT = 10000;

    public static void DoHttpPostAsyncTask(String url, Map<String, String> values, HttpBaseHandle handle) {
        new HttpPostAsyncTask(url, values, "POST", handle).execute();
    }

    public static void DoHttpGetAsyncTask(String url, HttpBaseHandle handle) {
        new HttpPostAsyncTask(url, null, "GET", handle).execute();
    }

    public static String SDKHttpPost(String url, Map<String, String> values) {
        try {
            StringBuilder body = new StringBuilder();
            // values must not be null. A null map throws here, the catch below handles it, and the
            // POST returns "".
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (body.length() > 0)
                    body.append("&");
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = _open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return _read(conn);
        } catch (Exception e) {
            SDKLog.e("SDKHttpUtil:POST请求失败：" + url + ":" + e.toString());
            return "";
        }
    }

    public static String SDKHttpGet(String url) {
        try {
            HttpURLConnection conn = _open(url);
            conn.setRequestMethod("GET");
            return _read(conn);
        } catch (Exception e) {
            SDKLog.e("SDKHttpUtil:GET请求失败：" + url + ":" + e.toString());
            return "";
        }
    }

    private static HttpURLConnection _open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        return conn;
    }

    private static String _read(HttpURLConnection conn) throws Exception {
        // Only exactly 200 counts as success. Any other status gives "", the same as a network
        // failure, so callers cannot tell the two apart.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            SDKLog.e("SDKHttpUtil:请求返回码：" + conn.getResponseCode());
            conn.disconnect();
            return "";
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1)
            bytes.write(buffer, 0, len);
        in.close();
        conn.disconnect();
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return bytes.toString("UTF-8");
    }
}
