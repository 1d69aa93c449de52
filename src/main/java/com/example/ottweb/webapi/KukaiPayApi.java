/*
 * Turns a JSON order string from the web page into a payment request on the CcApi SDK. pay parses
 * the string into a KuKaiPayEntry, copies its fields into an OrderData and passes that to
 * CcApi.purchase, whose callback shows the result message as a toast when the status is non-zero.
 * One shared instance holds the Activity and WebView, so setActivity must run before pay, since
 * both the toast and the CcApi use that Activity.
 */
package com.example.ottweb.webapi;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.example.ottweb.entity.KuKaiPayEntry;

public class KukaiPayApi extends BaseApi {

	private static final String TAG = KukaiPayApi.class.getSimpleName();
	public static final String JS_NAME = "KukaiPay";

	/**
	 * Created on the first getInstance call; every caller then shares this one instance and the
	 * Activity set on it.
	 */
	private static KukaiPayApi mInstance = null;

	private Activity mActivity = null;
	/**
	 * Holds the last parsed order for getPayEntry; each pay call overwrites it, to null when the
	 * parse yields null.
	 */
	private KuKaiPayEntry kuKaiPayEntry = null;
	private WebView mWebView = null;

	private KukaiPayApi() {

	}

	public static KukaiPayApi getInstance() {
		if (mInstance == null) {
			mInstance = new KukaiPayApi();
		}
		return mInstance;
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
	}

	@Override
	protected String getJsName() {
		return JS_NAME;
	}

	public KuKaiPayEntry getPayEntry() {
		return kuKaiPayEntry;
	}

	public void setActivity(Activity a) {
		this.mActivity = a;
	}

	public void pay(String s) {

		try {
			Toast.makeText(mActivity, s, Toast.LENGTH_LONG).show();
			Log.e(TAG, "ku kai Pay request json : " + s);
			kuKaiPayEntry = JSON.parseObject(s, KuKaiPayEntry.class);
			if (kuKaiPayEntry == null) {
				return;
			}

			OrderData data = new OrderData();
			data.setamount(kuKaiPayEntry.getAmount());
			data.setappcode(kuKaiPayEntry.getAppcode());
			data.setCount(kuKaiPayEntry.getCount());
			data.setImgUrl(kuKaiPayEntry.getImgUrl());
			data.setProductName(kuKaiPayEntry.getProductname());
			data.setProductsubName(kuKaiPayEntry.getProductsubname());
			data.setProductType(kuKaiPayEntry.getProducttype());
			data.setSpec(kuKaiPayEntry.getSpec());

			// The entry's specialtype value is sent wrapped as a notify_url field, e.g.
			// specialtype "abc" becomes {"notify_url":"abc"}.
			JSONObject payLoad = new JSONObject();
			payLoad.put("notify_url", kuKaiPayEntry.getSpecialtype());
			data.setSpecialType(payLoad.toString());

			data.setTradeId(kuKaiPayEntry.getTradeid());

			CcApi api = new CcApi(mActivity);
			api.purchase(data, new CcApi.PurchaseCallBack() {

				@Override
				public void pBack(final int resultstatus, String tradeid, String userlevel,
						final String resultmsg, double balance, String paymentway,
						String trackingNumber) {
					// Status 0 gives no feedback here; any other status shows the SDK's message.
					if (resultstatus != 0) {
						Toast.makeText(mActivity, resultmsg, Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
			// Parse or SDK errors are only printed, so the page gets no reply.
			e.printStackTrace();
		}
	}
}
