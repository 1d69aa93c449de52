/*
 * Bus event holding a callback name and its parameter string, both set through setters after
 * construction.
 */
package com.example.ottweb.entity;

/**
 * 带回调方法名和参数的事件
 */
public class EventBusCallBackEntry extends EventBusBaseEntry {

    private String callBack;
    private String params;

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
