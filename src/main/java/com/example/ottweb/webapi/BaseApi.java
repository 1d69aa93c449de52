/*
 * Gives each page API a name-based identity and a helper for calling back into the page. loadJs
 * builds a javascript: URL and loads it on the WebView's thread.
 */
package com.example.ottweb.webapi;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

/**
 * 页面通过 js/<JS名>/<方法>/<参数> 调用的接口基类。JS 名相同即视为同一个接口，
 * WebApiManager.addApi 先删后加，新的替换旧的。
 */
public abstract class BaseApi {

	private static final String TAG = BaseApi.class.getSimpleName();

	protected abstract String getJsName();

	// 回调页面方法 callback()
	protected void loadJs(WebView webView, String callback) {
		loadJs(webView, callback, null);
	}

	// 回调页面方法 callback(params)，在 WebView 所在线程执行；没有回调名时什么也不做
	protected void loadJs(final WebView webView, String callback, String params) {
		if (TextUtils.isEmpty(callback)) {
			return;
		}
		// params is inserted as is, so it must already be valid JavaScript; callback done with
		// params "ok" in quotes loads javascript:done("ok").
		final String js = "javascript:" + callback + "(" + (params == null ? "" : params) + ")";
		Log.d(TAG, "loadJs " + js);
		// WebView calls must run on its UI thread, so this posts the load instead of calling
		// loadUrl directly from a background thread.
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(js);
			}
		});
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BaseApi)) {
			return false;
		}
		// Two APIs are equal when their names match, even across classes, so a collection of them
		// holds one entry per name.
		return TextUtils.equals(getJsName(), ((BaseApi) o).getJsName());
	}

	@Override
	public int hashCode() {
		String jsName = getJsName();
		return jsName == null ? 0 : jsName.hashCode();
	}
}
