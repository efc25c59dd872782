/*
 * Thin wrapper over the shared default greenrobot EventBus. register and unregister tolerate
 * repeated or invalid calls. post wraps a code and its payload into one Event type, so subscribers
 * tell events apart by code. A subscriber must be registered before post to receive an event,
 * because plain posts are not replayed.
 */
package com.calmero.sdk.utils;

import android.util.Log;

import com.calmero.sdk.socket.Event;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * EventBus 工具类，事件统一包装成 Event(code, data) 发送
 */
public class EventBusUtil {

    /**
     * Public and mutable, so replacing it redirects all three methods.
     */
    public static EventBus mEventBus = EventBus.getDefault();

    /**
     * EventBus throws when the subscriber has no onEvent methods or is already registered; that
     * is logged and the subscriber stays unregistered or registered as it was.
     */
    public static void register(Object subscriber) {
        try {
            mEventBus.register(subscriber);
        } catch (EventBusException e) {
            Log.e("calmero", "EventBus register fail: " + e.getMessage());
        }
    }

    /**
     * A subscriber that never got registered is skipped.
     */
    public static void unregister(Object subscriber) {
        if (mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    /**
     * 发送事件
     *
     * @param code 事件标记，见 EventCode
     * @param data 事件携带的数据
     */
    public static void post(int code, Object data) {
        mEventBus.post(Event.obtainEvent(code, data));
    }
}
