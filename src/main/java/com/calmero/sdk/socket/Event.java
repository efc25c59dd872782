package com.calmero.sdk.socket;

import java.io.Serializable;

/**
 * 事件对象
 *
 */
public class Event implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 每个消息事件的代码标识
     */
    public int code;

    /**
     * 事件类型 字符串
     */
    public String type;

    /**
     * 事件携带的数据
     */
    public Object subscribe;


    /**
     * 构建一个基础事件对象
     *
     * @param code 事件标记
     * @return 事件对象
     */
    public static Event obtainEvent(int code) {
        // The event carries no data.
        return obtainEvent(code, null);
    }

    /**
     * 构建一个基础事件对象
     *
     * @param code 事件标记
     * @param data 事件携带的数据
     * @return 事件对象
     */
    public static Event obtainEvent(int code, Object data) {
        // Code-based events leave type null, and the String overloads leave code at 0. Receivers
        // must check the key the sender used.
        Event event = new Event();
        event.code = code;
        event.subscribe = data;
        return event;
    }

    /**
     * 构建一个基础事件对象
     *
     * @param type 事件标记
     * @return 事件对象
     */
    public static Event obtainEvent(String type) {
        return obtainEvent(type, null);
    }

    /**
     * 构建一个基础事件对象
     *
     * @param type 事件标记
     * @param data 事件携带的数据
     * @return 事件对象
     */
    public static Event obtainEvent(String type, Object data) {
        Event event = new Event();
        event.type = type;
        event.subscribe = data;
        return event;
    }
}
