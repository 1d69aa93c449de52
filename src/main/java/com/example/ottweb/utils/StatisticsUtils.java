/*
 * Builds a form of device and app fields plus the AppType name and posts it to the statistics
 * endpoint through HttpComm. The call returns at once and the request runs on a worker thread. The
 * reply or failure is only logged, on the main thread, so callers get no result.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.util.Log;

import com.example.ottweb.utils.http.HttpComm;
import com.example.ottweb.utils.http.HttpContains;
import com.example.ottweb.utils.http.OnHttpPostListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务器上报统计信息。
 */
public class StatisticsUtils {

    private static final String TAG = StatisticsUtils.class.getSimpleName();

    /**
     * The constant's name, such as UPDATE, is what gets sent as the type field.
     */
    public enum AppType {
        UPDATE
    }

    /** 上报设备与应用信息及类型，应答只记录日志 */
    public static void sendFirstUseStatisticsInfo(Context context, AppType type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mac", StatisticsInfoUtils.getMacAddress(context)));
        params.add(new BasicNameValuePair("stbType", StatisticsInfoUtils.getModel()));
        params.add(new BasicNameValuePair("apk_version", DeviceUtils.getVersion(context)));
        params.add(new BasicNameValuePair("market", MarketConfigUtils.getInstance(context).getMarket()));
        params.add(new BasicNameValuePair("channel", MarketConfigUtils.getChannel(context)));
        // The int province code is sent as its decimal string, e.g. 110000 becomes "110000".
        params.add(new BasicNameValuePair("city",
                String.valueOf(StatisticsInfoUtils.getProvinceCode(context))));
        params.add(new BasicNameValuePair("type", type.toString()));

        // what is 0 because this listener serves only this one request and never reads it. The
        // headers are null, so only the form content type that HttpComm adds is sent.
        new HttpComm().postHttp(0, HttpContains.STATISTICS, null, params, new OnHttpPostListener() {

            @Override
            public void onHttpRespondContent(int what, int code, String content) {
                Log.d(TAG, "statistics respond : " + code + ", " + content);
            }

            @Override
            public void onException(int what, Exception e) {
                Log.e(TAG, "statistics failed : " + e);
            }
        });
    }
}
