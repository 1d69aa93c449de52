// Stand-in for the Coocaa billing SDK (com.coocaa.ccapi.CcApi): every purchase answers unpaid.
package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CcApi {

    private static final String TAG = CcApi.class.getSimpleName();

    public interface PurchaseCallBack {
        void pBack(int resultstatus, String tradeid, String userlevel, String resultmsg,
                double balance, String paymentway, String trackingNumber);
    }

    public CcApi(Context context) {
    }

    public void purchase(final OrderData data, final PurchaseCallBack callBack) {
        Log.i(TAG, "purchase " + data.tradeId + " : " + data.productName + " x " + data.count
                + " @ " + data.amount + " (appcode " + data.appcode + ")");
        // 未支付：非 0 状态，稍后在主线程回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.pBack(1, data.tradeId, null, "未支付", 0, null, null);
            }
        });
    }
}
