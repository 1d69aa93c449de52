/*
 * Keeps one shared instance, created by the first getInstance call; the private constructor keeps
 * every caller on it, and setActivity stores its activity.
 */
package com.example.ottweb.webapi;

import android.app.Activity;

/**
 * 飞利浦支付接口（页面 js 名 FeiLiPuPay）
 */
public class FeiLiPuPayApi extends BaseApi {

	public static final String JS_NAME = "FeiLiPuPay";

	private static FeiLiPuPayApi mInstance = null;

	private Activity mActivity = null;

	private FeiLiPuPayApi() {

	}

	public static FeiLiPuPayApi getInstance() {
		if (mInstance == null) {
			mInstance = new FeiLiPuPayApi();
		}
		return mInstance;
	}

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public void setActivity(Activity a) {
		this.mActivity = a;
	}
}
