/*
 * Stores the activity and the WebView given through its setters; its identity is the name fav, so
 * it equals any other API with that name.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 收藏接口（页面 js 名 fav）
 */
public class FavApi extends BaseApi {

	public static final String JS_NAME = "fav";

	private Activity mActivity;
	private WebView mWebView;

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setWebView(WebView webView) {
		this.mWebView = webView;
	}
}
