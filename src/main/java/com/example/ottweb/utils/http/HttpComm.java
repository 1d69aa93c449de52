/*
 * Runs GET and form POST requests with HttpURLConnection, each on a new thread, and hands the
 * status code and body, or the exception, to an OnHttpPostListener on the main thread. getHttp
 * adds a query string, and postHttp URL-encodes the pairs into a body. Both end in request, which
 * does the network work, and failures go through deliverException. The what value passes through
 * untouched so that one listener can tell requests apart.
 */
package com.example.ottweb.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.ottweb.utils.RawResourceUtil;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 简单的 HTTP 请求：在子线程中执行，结果回调到主线程。
 */
public class HttpComm {

    private static final String TAG = HttpComm.class.getSimpleName();
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * This handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * called getHttp or postHttp.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** GET 请求，params 不为空时拼接到 url 后面 */
    public void getHttp(int what, String url, Map<String, String> headers, String params,
                        OnHttpPostListener listener) {
        if (params != null && params.length() > 0) {
            // The separator depends on whether url already has a query: "a.jsp" plus "x=1" gives
            // "a.jsp?x=1", and "a.jsp?y=2" gives "a.jsp?y=2&x=1". params must already be encoded.
            url = url + (url.contains("?") ? "&" : "?") + params;
        }
        request(what, "GET", url, headers, null, listener);
    }

    /** POST 表单请求（UTF-8） */
    public void postHttp(int what, String url, Map<String, String> headers,
                         List<NameValuePair> params, OnHttpPostListener listener) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Names and values are encoded separately and pairs are joined with &. For
                    // example, (name, "a b") and (type, UPDATE) give name=a+b&type=UPDATE, and a
                    // null value is sent as an empty string.
                    body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            deliverException(what, e, listener);
            return;
        }
        // Null or empty params still produce a POST with an empty body, because only a null body
        // skips the output step.
        request(what, "POST", url, headers, body.toString(), listener);
    }

    private void request(final int what, final String method, final String url,
                         final Map<String, String> headers, final String body,
                         final OnHttpPostListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    Log.d(TAG, method + " " + url);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // The body has to be written before getResponseCode. Content-Type is set after
                    // the caller's headers, so it replaces any header of the same name.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    final int code = conn.getResponseCode();
                    // For codes of 400 and above getInputStream throws, so the error stream is
                    // read instead. That stream may be null, which gives an empty string, and the
                    // listener still receives the code rather than an exception.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String content = in == null ? "" : RawResourceUtil.readText(in);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onHttpRespondContent(what, code, content);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, method + " " + url + " failed : " + e);
                    deliverException(what, e, listener);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The callback is posted even when this runs on the main thread, so onException always arrives
     * after the caller has returned.
     */
    private void deliverException(final int what, final Exception e,
                                  final OnHttpPostListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onException(what, e);
            }
        });
    }
}
