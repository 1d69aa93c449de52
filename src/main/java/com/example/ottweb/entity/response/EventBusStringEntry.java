/*
 * Bus event carrying one text payload; Mp3PlayerService treats it as a URL to play unless it is
 * the tagged subclass.
 */
package com.example.ottweb.entity.response;

import com.example.ottweb.entity.EventBusBaseEntry;

/**
 * 携带一段文字的事件（播放地址、吐司内容等）
 */
public class EventBusStringEntry extends EventBusBaseEntry {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
