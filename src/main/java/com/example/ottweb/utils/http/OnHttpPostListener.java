/*
 * Receives HttpComm results, each tagged with the what value the caller passed in.
 */
package com.example.ottweb.utils.http;

public interface OnHttpPostListener {

    /** 收到服务器应答（主线程） */
    void onHttpRespondContent(int what, int code, String content);

    /** 请求异常（主线程） */
    void onException(int what, Exception e);
}
