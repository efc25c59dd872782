/*
 * Carries the read state as a String, so compare it with equals, not ==.
 */
package com.calmero.demo.eventbus;

/**
 * 公告已读状态变化，read 为 "0" 时刷新小红点
 */
public class RedPointShowEvent {

    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
