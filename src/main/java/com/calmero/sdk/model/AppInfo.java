/*
 * Plain container for the app's settings: a Context, the app id and key, the WeChat and QQ ids,
 * the channel id, and two further strings. Values are set one by one through setters with no
 * checks.
 */
package com.calmero.sdk.model;

import android.content.Context;

public class AppInfo {
    /**
     * Holds a strong reference to whatever Context is set, for as long as this object lives.
     */
    private Context ctx;
    private String appId; // 游戏id
    private String appKey; // 游戏key
    private String wxAppId; // 微信id
    private String qqAppId; // qqid
    private String channelId; // 渠道id
    private String qhPlatform;
    private String gdtId;
    public String getAppId() {
        return appId;
    }
    public String getAppKey() {
        return appKey;
    }
    public String getChannelId() {
        return channelId;
    }
    public Context getCtx() {
        return ctx;
    }
    public String getGdtId() {
        // Unlike most getters here, this one and getQhPlatform return "" instead of null when
        // nothing was set.
        return gdtId == null ? "" : gdtId;
    }
    public String getQhPlatform() {
        return qhPlatform == null ? "" : qhPlatform;
    }
    public String getQqAppId() {
        return qqAppId;
    }
    public String getWxAppId() {
        return wxAppId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }
    public void setQhPlatform(String qhPlatform) {
        this.qhPlatform = qhPlatform;
    }
    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }
    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

}
