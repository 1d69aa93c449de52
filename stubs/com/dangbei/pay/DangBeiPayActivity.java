// Stand-in for the Dangbei pay screen (com.dangbei.pay.DangBeiPayActivity): answers unpaid (back = 0).
package com.dangbei.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DangBeiPayActivity extends Activity {

    private static final String TAG = DangBeiPayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // 0 = 取消/未支付，从不回答 1（已支付）
        result.putExtra("back", 0);
        if (getIntent().hasExtra("Out_trade_no")) {
            result.putExtra("Out_trade_no", getIntent().getStringExtra("Out_trade_no"));
        }
        Log.i(TAG, "pay not done: " + result.getExtras());
        setResult(RESULT_OK, result);
        finish();
    }
}
