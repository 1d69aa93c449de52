/*
 * Gathers device and app identity values: a stable hashed device id cached in a preference file, a
 * user id built from the MAC address, the telephony device id and the app's version name. getMac
 * tries several hardware sources in turn, hashes the first non-empty one and stores the result
 * under "account_uuid" so later calls return the same value. isSupportEos returns a constant
 * false.
 */
package com.example.ottweb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtils {

	/**
	 * Returns "" for a null or restricted context, or the cached id upper-cased. Otherwise it
	 * takes the first non-empty value among Build.SERIAL (other than "unknown"), ANDROID_ID, the
	 * Wi-Fi MAC, the telephony device id and a random UUID. That value is MD5-hashed and cut to 16
	 * upper-case hex characters, so the result is a hash, not a MAC address.
	 */
	@SuppressLint("NewApi")
	public static String getMac(Context context) {
		if (context == null || context.isRestricted())
			return "";
		String serial_id = CommonTools.readPreference("account_uuid", "", context,
				"kareok_preference.dat");
		if (serial_id != null && serial_id.length() > 0)
			return serial_id.toUpperCase();

		serial_id = Build.SERIAL;
		if (serial_id == null || serial_id.length() == 0 || "unknown".equals(serial_id)) {
			serial_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (serial_id == null || serial_id.length() == 0) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				serial_id = info.getMacAddress();
				if (serial_id == null || serial_id.length() == 0) {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					serial_id = tm.getDeviceId();
				}
			}
		}
		if (serial_id == null || serial_id.length() == 0) {
			UUID uuid = UUID.randomUUID();
			serial_id = uuid.toString();
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(serial_id.getBytes("UTF-8"));
			StringBuilder stringBuilder = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Pads bytes below 0x10 so each byte gives two digits (0x0A becomes "0a", not
				// "a"), which keeps the string at 32 characters so the substring bounds hold.
				if ((b & 0xFF) < 0x10)
					stringBuilder.append("0");
				stringBuilder.append(Integer.toHexString(b & 0xFF));
			}
			// Characters 8 to 23 are the middle 16 hex digits, the digest's bytes 4 to 11.
			serial_id = stringBuilder.toString().substring(8, 24).toUpperCase();
			// Storing the id makes a randomly generated one stable, because later calls return the
			// cached value early.
			CommonTools.writePreference("account_uuid", serial_id, context,
					"kareok_preference.dat");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		return serial_id;
	}
	
	/**
	 * The result comes from the MAC alone: "00:11:22:AA:BB:CC" becomes "001122AABBCC", and an
	 * empty or null MAC gives "No network". The device id and serial are only logged.
	 */
	public static String getUserId(Context context) {
		String mac = StatisticsInfoUtils.getMacAddress(context);
		String dID = getDeviceId(context);
		String serialNo = DeviceInfoUtils.getSerialNo();
		Log.e("DeviceUtils : ", "userid : dID = "+dID+", serialNo = "+serialNo+", mac = "+mac);

		String userid = null;
		if(!TextUtils.isEmpty(mac)){
			userid = mac.replaceAll(":", "");
		}
		if(userid == null)
			userid = "No network";
		return userid;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = null;
		try {
			// A SecurityException, for example when the phone-state permission is missing, is
			// caught, and null is returned.
			deviceID = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return deviceID;
	}

	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/** 是否支持eos，当前始终返回false */
	public static boolean isSupportEos() {
		return false;
	}
}
