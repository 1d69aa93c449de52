/*
 * Builds the JavaScript bridge objects for one Activity and WebView and routes calls to them by JS
 * name. The constructor runs init, which creates each API, gives it the Activity and WebView it
 * needs and adds it to mApiList; setInWebView then registers every listed object on a WebView
 * under its JS name. optMethod finds the first object whose getJsName matches and hands it to
 * receiveOpt, which invokes a public method by reflection. The three payment APIs are shared
 * singletons, so each new manager rebinds them to its own Activity.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WebApiManager {

	private Activity activity;

	private WebView mWebView;

	private DangBeiPayApi mDangBeiPayApi = null;

	private KukaiPayApi mKukaiPayApi = null;

	private FeiLiPuPayApi mFeiLiPuPayApi = null;

	private List<BaseApi> mApiList = new ArrayList<BaseApi>();

	private KeyBoardApi board;

	private EditText mEditText;

	public WebApiManager(Activity activity, WebView mWebView) {
		super();
		this.activity = activity;
		this.mWebView = mWebView;
		init();
	}

	public void setEditText(EditText editText) {
		mEditText = editText;
		// board is created in init, which the constructor runs, so it is set before this can be
		// called.
		board.setEditText(mEditText);
	}

	private void init() {

		VideoApi videoApi = new VideoApi();

		videoApi.setActivity(activity);
		videoApi.setWebView(mWebView);
		mApiList.add(videoApi);

		FavApi fav = new FavApi();
		fav.setWebView(mWebView);
		fav.setActivity(activity);
		mApiList.add(fav);

		mApiList.add(new SaveApi());

		UploadApi uploadApi = new UploadApi();
		uploadApi.setActivity(activity);
		uploadApi.setWebView(mWebView);
		mApiList.add(uploadApi);

		ActivityApi activityApi = new ActivityApi();
		// ActivityApi receives the display width in pixels from getScreenWidth.
		activityApi.setWebView(mWebView, getScreenWidth(activity));
		mApiList.add(activityApi);

		HistoryApi h = new HistoryApi();
		h.setWebView(mWebView);
		mApiList.add(h);

		board = new KeyBoardApi();
		board.setActivity(activity);
		board.setWebView(mWebView);
		mApiList.add(board);

		mDangBeiPayApi = DangBeiPayApi.getInstance();
		mDangBeiPayApi.setWebView(mWebView);
		mDangBeiPayApi.setActivity(activity);
		mApiList.add(mDangBeiPayApi);

		mKukaiPayApi = KukaiPayApi.getInstance();
		mKukaiPayApi.setWebView(mWebView);
		mKukaiPayApi.setActivity(activity);
		mApiList.add(mKukaiPayApi);

		mFeiLiPuPayApi = FeiLiPuPayApi.getInstance();
		mFeiLiPuPayApi.setActivity(activity);
		mApiList.add(mFeiLiPuPayApi);

	}

	public void addApi(BaseApi api) {
		// Removing first keeps a single copy of api and moves it to the end; lookups take the
		// first match, so an earlier object with the same JS name still wins.
		mApiList.remove(api);
		mApiList.add(api);
	}

	public void optMethod(String jsName, String methodName, String json) {

		// An unknown JS name does nothing, and receiveOpt's result is discarded.
		for (BaseApi b : mApiList) {
			if (jsName.equals(b.getJsName())) {
				receiveOpt(b, methodName, json);
				break;
			}
		}
	}

	public BaseApi getApiByName(String jsName) {
		for (BaseApi b : mApiList) {
			if (b.getJsName().equals(jsName)) {
				return b;
			}
		}
		return null;
	}

	public void setInWebView(WebView mWebView) {
		for (BaseApi b : mApiList) {
			mWebView.addJavascriptInterface(b, b.getJsName());
		}
	}

	// 通过反射调用对象上的方法；"default" 时参数本身即为方法名
	public boolean receiveOpt(Object top, String method, String strListJson) {
		// getMethod finds only public methods, and any lookup or invocation error returns false;
		// e.g. method "default" with argument "closeDialog" calls closeDialog(), while "addSong"
		// with a JSON string calls addSong(String).
		Method methodFun = null;
		if ("default".equals(method)) {
			method = strListJson;
			strListJson = null;
		}
		// A null or empty argument selects the no-argument method.
		if (TextUtils.isEmpty(strListJson)) {
			try {
				methodFun = top.getClass().getMethod(method);
				if (methodFun != null) {
					methodFun.invoke(top);
				}
			} catch (Exception e) {
				Log.e("DD", "eee", e);
				return false;
			}

		} else {
			try {
				methodFun = top.getClass().getMethod(method, String.class);
				if (methodFun != null) {
					methodFun.invoke(top, strListJson);
				}
			} catch (Exception e) {
				Log.e("DD", "eee", e);
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private int getScreenWidth(Activity aty) {
		WindowManager windowManager = aty.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}
}
