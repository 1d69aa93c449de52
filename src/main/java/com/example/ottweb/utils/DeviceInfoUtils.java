/*
 * Static helpers that read the device model and serial from Build and network addresses from
 * NetworkInterface, with a WifiManager fallback for the MAC. The address methods catch errors and
 * return an empty string.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：IP、MAC、型号、序列号。
 */
public class DeviceInfoUtils {

    private static final String TAG = DeviceInfoUtils.class.getSimpleName();

    /** 第一个非回环 IPv4 地址，没有时返回空串 */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address means IPv4, so IPv6 addresses are skipped; interfaces
                    // are checked in the order the system lists them.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getIPAddress : " + e);
        }
        return "";
    }

    /** 有线网卡优先，其次无线网卡，最后取 WifiManager 的 MAC（如 00:1A:2B:3C:4D:5E） */
    public static String getMacAddress(Context context) {
        // eth0 is tried before wlan0; a missing interface or an empty hardware address moves on to
        // the next name.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02X writes each byte as two upper-case hex digits: byte 0x0A becomes
                        // 0A, and a negative byte such as -1 prints as FF.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                Log.e(TAG, "getMacAddress " + name + " : " + e);
            }
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // Upper-casing matches the format of the NetworkInterface branch; a null result
            // becomes an empty string.
            return mac == null ? "" : mac.toUpperCase();
        } catch (Exception e) {
            Log.e(TAG, "getMacAddress wifi : " + e);
        }
        return "";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSerialNo() {
        return Build.SERIAL;
    }
}
