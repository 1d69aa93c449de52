/*
 * Launch screen that hands off to MainActivity at once. It checks the network, binds a service
 * through OrderHelper's connection when the configured province code matches, then starts
 * MainActivity. For one market value it copies launch extras into that intent. It finishes itself
 * immediately unless authentication is enabled; in that case it waits for a FINISH_ACTIVITY tag on
 * the bus. onDestroy unbinds under the same province check used for binding.
 */
package com.example.ottweb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.example.ottweb.MainActivity;
import com.example.ottweb.R;
import com.example.ottweb.entity.EventBusBaseEntry;
import com.example.ottweb.entity.EventBusStringTagEntry;
import com.example.ottweb.entity.EventBusUtil;
import com.example.ottweb.utils.ConfigUtils;
import com.example.ottweb.utils.MarketConfigUtils;
import com.example.ottweb.utils.NetworkUtils;
import com.example.ottweb.utils.OrderHelper;

public class WelComeActivity extends BaseActivity {
	
	private final String TAG = WelComeActivity.class.getSimpleName();
	
	long startTime = 0L;
	
	/**
	 * These keys name extras both on the incoming intent and on the intent forwarded to
	 * MainActivity.
	 */
	public static final String INTENT_EXTRA_KEY_START_TYPE = "start_type";
	public static final String INTENT_EXTRA_KEY_SONG_NAME = "songname";
	public static final String INTENT_EXTRA_KEY_SINGER_NAME = "singername";
	public static final String INTENT_EXTRA_KEY_EXTEND = "extend";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		startTime = System.currentTimeMillis();
		NetworkUtils.checkNetwork(this);

		// 省份编码为 320000 时绑定订购插件服务
		if (ConfigUtils.getInstance(this).getProvinceCode() == 320000){
			// The service is bound by action string, with the connection held by the OrderHelper
			// singleton.
			bindService(new Intent("com.ott.plugin.service.IMyService"), OrderHelper.getInstance().getServiceConnection(), BIND_AUTO_CREATE);
		}

		gotoHome();
		
	}

	@Override
	protected void onResume() {
		System.out.println("ddd onResume WelcomeActivity");
		super.onResume();
	}

	private void gotoHome() {

		Log.e(TAG, "goHome");
		Intent intent = getIntent();
		Intent startIntent = new Intent(this, MainActivity.class);

		Log.e(TAG, "intent = " + intent + ", intent = " + intent.getStringExtra(INTENT_EXTRA_KEY_SINGER_NAME));

		if (MarketConfigUtils.Markets.KEDAVOICE.toString().equals(MarketConfigUtils.getInstance(this).getMarket()) && intent != null) {
			String singername = intent.getStringExtra(INTENT_EXTRA_KEY_SINGER_NAME);
			String songname = intent.getStringExtra(INTENT_EXTRA_KEY_SONG_NAME);
			// A missing start type defaults to 0 and is always forwarded. The singer, song and
			// extend extras are forwarded only when non-empty, while param is copied as it is,
			// even when null.
			Integer startType = intent.getIntExtra(INTENT_EXTRA_KEY_START_TYPE, 0);
			String extend = intent.getStringExtra(INTENT_EXTRA_KEY_EXTEND);
			startIntent.putExtra("param", intent.getStringExtra("param"));
			Log.e(TAG, "singername = " + singername + ", songname = " + songname + ", extend = " + extend);

			if (!TextUtils.isEmpty(singername)) {
				startIntent.putExtra(INTENT_EXTRA_KEY_SINGER_NAME, singername);
			}

			if (!TextUtils.isEmpty(songname)) {
				startIntent.putExtra(INTENT_EXTRA_KEY_SONG_NAME, songname);
			}

			startIntent.putExtra(INTENT_EXTRA_KEY_START_TYPE, startType);

			if (!TextUtils.isEmpty(extend)) {
				startIntent.putExtra(INTENT_EXTRA_KEY_EXTEND, extend);
			}
		}

		startActivity(startIntent);
		// 未启用鉴权时直接结束自己
		if (!ConfigUtils.getInstance(WelComeActivity.this).getEnabledAuthentication()){
			// With authentication enabled, the activity stays alive until the FINISH_ACTIVITY
			// event below finishes it.
			WelComeActivity.this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(TAG, "onNewIntent");
	}

	@Override
	public void onEventMainThread(EventBusBaseEntry event) {
		// Only string-tag events with the FINISH_ACTIVITY tag act; every other event is ignored.
		if (event instanceof EventBusStringTagEntry) {
			if (EventBusUtil.EventBusStringTag.FINISH_ACTIVITY.equals(((EventBusStringTagEntry) event).getTag())) {
				finish();
			}
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		Log.d("OrderHelper", "unbindService");
		// Repeats the onCreate condition so unbinding happens only when a bind was made.
		if (ConfigUtils.getInstance(this).getProvinceCode() == 320000){
			unbindService(OrderHelper.getInstance().getServiceConnection());
		}
	}

}
