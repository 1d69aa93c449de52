/*
 * LitePal model for one cached video, storing its code, name, play URL and local file path;
 * DataSupport supplies the save and query methods.
 */
package com.example.ottweb.entity;

import org.litepal.crud.DataSupport;

/**
 * 已缓存的小视频记录（按 code 查询）
 */
public class VideoDownLoadDBEntity extends DataSupport {

    /**
     * Only name and fileLocalPath have getters; code and playUrl can only be written through this
     * class.
     */
    private String code;// 歌曲编码
    private String name;// 歌曲名称
    private String playUrl;// 播放地址
    private String fileLocalPath;// 本地缓存文件路径

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }
}
