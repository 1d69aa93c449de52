/*
 * Wraps one shared SyncHttpClient. get blocks until the request and its response handler finish,
 * so it must run off the main thread.
 */
package com.example.ottweb.utils.http;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

/**
 * 同步 HTTP 请求，在调用线程上执行。
 */
public class SyncHttpUtils {

    private static final SyncHttpClient sClient = new SyncHttpClient();

    public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        sClient.get(url, params, responseHandler);
    }
}
