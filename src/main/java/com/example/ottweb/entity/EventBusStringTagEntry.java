/*
 * String event that also carries a tag fixed at construction; subscribers compare the tag with the
 * EventBusUtil tag constants.
 */
package com.example.ottweb.entity;

import com.example.ottweb.entity.response.EventBusStringEntry;

/**
 * 带标签的文字事件，订阅者按标签区分
 */
public class EventBusStringTagEntry extends EventBusStringEntry {

    private String tag;

    public EventBusStringTagEntry(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
