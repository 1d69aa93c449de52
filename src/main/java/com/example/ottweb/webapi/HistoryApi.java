/*
 * Keeps the WebView passed to setWebView; the page and other APIs identify it only by the name
 * history.
 */
package com.example.ottweb.webapi;

import android.webkit.WebView;

/**
 * 历史记录接口（页面 js 名 history）
 */
public class HistoryApi extends BaseApi {

	public static final String JS_NAME = "history";

	private WebView mWebView;

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public void setWebView(WebView webView) {
		this.mWebView = webView;
	}
}
