package com.example.ottweb.entity;

/**
 * EventBus 事件基类，所有总线事件都继承它
 */
public class EventBusBaseEntry {
}
