/*
 * Holds the WebView and the URL that failed to load; reload asks that same WebView to load the URL
 * again, replacing the error page with a fresh attempt.
 */
package com.example.ottweb.webapi;

import android.util.Log;
import android.webkit.WebView;

/**
 * 错误页接口（页面 js 名 error）：error.html 的重试链接 internal://js/error/reload 调用 reload()
 */
public class ErrorApi extends BaseApi {

	private static final String TAG = ErrorApi.class.getSimpleName();
	public static final String JS_NAME = "error";

	private WebView mWebView;
	private String mFailingUrl;

	public ErrorApi(WebView webView, String failingUrl) {
		this.mWebView = webView;
		this.mFailingUrl = failingUrl;
	}

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	// 重新加载失败的地址
	public void reload() {
		Log.e(TAG, "reload " + mFailingUrl);
		mWebView.loadUrl(mFailingUrl);
	}
}
