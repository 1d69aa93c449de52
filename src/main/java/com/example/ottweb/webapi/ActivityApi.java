/*
 * Stores a WebView and a screen width passed through setWebView; like every API here, its identity
 * comes only from JS_NAME through BaseApi.equals.
 */
package com.example.ottweb.webapi;

import android.webkit.WebView;

/**
 * 活动接口（页面 js 名 activity）
 */
public class ActivityApi extends BaseApi {

	public static final String JS_NAME = "activity";

	private WebView mWebView;
	private int mScreenWidth;

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public void setWebView(WebView webView, int screenWidth) {
		this.mWebView = webView;
		this.mScreenWidth = screenWidth;
	}
}
