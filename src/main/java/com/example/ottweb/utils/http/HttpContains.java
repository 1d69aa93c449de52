/*
 * Builds the endpoint URLs once, when the class is first loaded, from ConfigUtils.getMainMusicUrl.
 * Later config changes do not alter them, and the application context must exist before first use.
 */
package com.example.ottweb.utils.http;

import com.example.ottweb.OttApplication;
import com.example.ottweb.utils.ConfigUtils;

/**
 * 服务器接口地址，根地址取自 raw/config 的 portalRoot。
 */
public class HttpContains {

    public static final String WEB_ROOT =
            ConfigUtils.getInstance(OttApplication.getContext()).getMainMusicUrl();

    /** 版本检查 GET ?deviceModel= */
    public static final String GET_VERSION = WEB_ROOT + "/interface/version/getVersion.jsp";

    /** 歌曲详情 POST songCode= */
    public static final String GET_SONG_DETAIL = WEB_ROOT + "/interface/quku/getSongDetail.jsp";

    /** 统计上报 POST */
    public static final String STATISTICS = WEB_ROOT + "/interface/statistics/statistics.jsp";
}
