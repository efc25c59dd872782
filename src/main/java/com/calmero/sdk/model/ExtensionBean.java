/*
 * Mutable pair of a channel id and a message, both set by the constructor. The fields are declared
 * at the end of the class.
 */
package com.calmero.sdk.model;

public class ExtensionBean {
    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }
    public String getChannelId() {
        return channelId;
    }

    public String getMsg() {
        return msg;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String channelId;
    private String msg;
}
