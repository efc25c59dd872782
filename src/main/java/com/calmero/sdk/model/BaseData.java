/*
 * Holds the fields every reply shares. ret stays 0 when the reply omits it, and 0 is not the
 * success value 1.
 */
package com.calmero.sdk.model;

/**
 * 所有接口回复的公共字段：ret 为 1 表示成功
 */
public class BaseData {

    private int ret;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
