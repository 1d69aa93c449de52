/*
 * Parses an order JSON from the page into a KuKaiPayEntry, keeps it as the current entry, and
 * starts DangBeiPayActivity with the order fields as extras and request code 0. setActivity must
 * be called before pay, because both the intent and startActivityForResult use mActivity. Each pay
 * call replaces the entry that getPayEntry returns, so the result handler reads the order that was
 * started last.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dangbei.pay.DangBeiPayActivity;
import com.example.ottweb.entity.KuKaiPayEntry;

/**
 * 当贝支付接口（页面 js 名 DangBeiPay）：打开当贝支付页，结果经 MainActivity.onActivityResult
 * 交给 BaseActivity.DangBeiPayResult
 */
public class DangBeiPayApi extends BaseApi {

	private static final String TAG = DangBeiPayApi.class.getSimpleName();
	public static final String JS_NAME = "DangBeiPay";

	private static DangBeiPayApi mInstance = null;

	private Activity mActivity = null;
	private WebView mWebView = null;
	private KuKaiPayEntry mPayEntry = null;

	private DangBeiPayApi() {

	}

	/**
	 * Creates the shared instance on the first call, so the page bridge, the activity and the
	 * result handler all see the same state.
	 */
	public static DangBeiPayApi getInstance() {
		if (mInstance == null) {
			mInstance = new DangBeiPayApi();
		}
		return mInstance;
	}

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
	}

	public void setActivity(Activity a) {
		this.mActivity = a;
	}

	public KuKaiPayEntry getPayEntry() {
		return mPayEntry;
	}

	public void pay(String s) {
		try {
			Log.e(TAG, "dang bei Pay request json : " + s);
			mPayEntry = JSON.parseObject(s, KuKaiPayEntry.class);
			// For empty input parseObject returns null. Nothing is started then, and the previous
			// entry has already been overwritten with null.
			if (mPayEntry == null) {
				return;
			}

			// 订单信息交给当贝支付页
			Intent intent = new Intent(mActivity, DangBeiPayActivity.class);
			intent.putExtra("appcode", mPayEntry.getAppcode());
			intent.putExtra("Out_trade_no", mPayEntry.getTradeid());// 订单号，支付页原样带回
			intent.putExtra("productname", mPayEntry.getProductname());
			intent.putExtra("productsubname", mPayEntry.getProductsubname());
			intent.putExtra("producttype", mPayEntry.getProducttype());
			intent.putExtra("specialtype", mPayEntry.getSpecialtype());
			intent.putExtra("amount", mPayEntry.getAmount());
			intent.putExtra("count", mPayEntry.getCount());
			intent.putExtra("imgUrl", mPayEntry.getImgUrl());
			intent.putExtra("spec", mPayEntry.getSpec());
			mActivity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
