/*
 * Observer callback for a trace event's type, file name and description.
 */
package com.first.work.logjar.utils;

/**
 * 日志跟踪事件监听器（观察者）
 * 
 *
 */
public interface TraceListener {
    void traceEvent(int eventType, String fileName, Object description);
}
