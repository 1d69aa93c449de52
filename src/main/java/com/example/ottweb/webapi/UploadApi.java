/*
 * Stores an activity and a WebView through setters, both null until set; the page reaches this API
 * under the name upload.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 上传接口（页面 js 名 upload）
 */
public class UploadApi extends BaseApi {

	public static final String JS_NAME = "upload";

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
