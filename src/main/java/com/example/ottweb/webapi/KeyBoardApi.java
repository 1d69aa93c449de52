/*
 * Stores an activity, a WebView and an EditText through separate setters, each null until it is
 * set; the page reaches it under the name keyboard.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * 键盘接口（页面 js 名 keyboard）
 */
public class KeyBoardApi extends BaseApi {

	public static final String JS_NAME = "keyboard";

	private Activity mActivity;
	private WebView mWebView;
	private EditText mEditText;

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

	public void setEditText(EditText editText) {
		this.mEditText = editText;
	}
}
