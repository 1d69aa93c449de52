/*
 * Bus event naming a JavaScript method of the page, set through its setter after construction.
 */
package com.example.ottweb.entity;

/**
 * 调用页面 js 方法的事件
 */
public class EventBusCallJSEntry extends EventBusBaseEntry {

    private String jsMethodName;

    public void setJsMethodName(String jsMethodName) {
        this.jsMethodName = jsMethodName;
    }
}
