/*
 * Answers connectivity questions through ConnectivityManager and manages one shared "no network"
 * dialog. The query methods return false, -1 or null when no suitable network exists or when any
 * Throwable is raised. checkNetwork shows the dialog when nothing is connected. The dialog's OK
 * button dismisses it and then exits the application through ApplicationManager.
 */
package com.example.ottweb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.example.ottweb.R;
import com.example.ottweb.dialog.CustomDialog;

public class NetworkUtils {
	
	private static final String TAG = NetworkUtils.class.getSimpleName();
	/**
	 * One dialog is shared by all callers. It keeps the context it was built with until it is
	 * cleared in dismissSetNetworkDialog, or built anew when shown again.
	 */
	private static Dialog mDialog = null;
	
	/**
	 * True only when Wi-Fi is connected and the active network, which may be a different one, is
	 * available. A null active network throws inside the try and gives false.
	 */
	public static boolean isWifiConnected(Context context){
		try {
			ConnectivityManager connectivityManager = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifiInfo != null && wifiInfo.isConnected()){
				Log.d(TAG, "is WIFI connected");
				return connectivityManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Uses the same rule as isWifiConnected, applied to the mobile network.
	 */
	public static boolean isMobileConnected(Context context){
		try {
			ConnectivityManager connectivityManager = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(mobileInfo != null && mobileInfo.isConnected()){
				Log.d(TAG, "is MOBILE connected");
				return connectivityManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 检查当前网络是否可用 ，若不能用，显示Dialog提示用户设置。
	 * 
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean checkNetwork(Context context) {
		if (!hasNetworkConnected(context)) {
			showSetNetworkDialog(context);
		}
		// Connectivity is checked again rather than reusing the first answer. Showing the dialog
		// does not wait for the user.
		return hasNetworkConnected(context);
	}
	/**
	 * 判断网络是否可用
	 */
	public static boolean hasNetworkConnected(Context context){
		try {
			ConnectivityManager connectivityManager = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isConnected()){
				// Its return value is discarded; the call only logs the type name.
				getConnectedTypeName(context);
				return connectivityManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取网络连接类型
	 * @param context
	 * @return ConnectivityManager.TYPE_WIFI OR ConnectivityManager.TYPE_MOBILE 等，无可用网络时返回 -1
	 */
	public static int getConnectedType(Context context){
		try {
			ConnectivityManager connectivityManager = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
			// Tests isAvailable rather than isConnected, so an available network that is not yet
			// connected still reports its type here while hasNetworkConnected returns false.
			if(netWorkInfo != null && netWorkInfo.isAvailable()){
				Log.d(TAG, "connected type : " + netWorkInfo.getType());
				return netWorkInfo.getType();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 获取网络连接类型名称
	 * @param context
	 * @return 网络类型名称，无可用网络时返回 null
	 */
	public static String getConnectedTypeName(Context context){
		try {
			ConnectivityManager connectivityManager = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
			if(netWorkInfo != null && netWorkInfo.isAvailable()){
				Log.d(TAG, "connected type name : " + netWorkInfo.getTypeName());
				return netWorkInfo.getTypeName();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * An existing dialog is reused as is, and its button still uses the context captured when it
	 * was built.
	 */
	private static Dialog getSetNetworkDialog(final Context context) {
		if (mDialog == null) {
			mDialog = new CustomDialog(context, 
					context.getResources().getString(R.string.network_dialog_title), 
					context.getResources().getString(R.string.network_dialog_content), 
					context.getResources().getString(R.string.network_dialog_button_ok), 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismissed before exiting so the shared reference is cleared first.
							dismissSetNetworkDialog(context);
							ApplicationManager.getInstance().exitApplication(context);
						}
					}
					);
		}
		return mDialog;
	}
	
	public static void showSetNetworkDialog(Context context) {
		// A dialog that is not showing may belong to a finished Activity; it is built anew for this one.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog = null;
		}
		mDialog = getSetNetworkDialog(context);
		// Shown only for an Activity that is not finishing; for any other context the dialog is
		// built but stays hidden.
		if (!mDialog.isShowing() && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			mDialog.show();
		}
	}

	public static void dismissSetNetworkDialog(Context context) {
		// When no dialog exists this builds one, and it stays stored and hidden until the next
		// show replaces it.
		mDialog = getSetNetworkDialog(context);
		if (mDialog.isShowing()) {
			mDialog.dismiss();
			// Cleared so the next show builds a dialog with the caller's current context.
			mDialog = null;
		}
	}
	
	
}
