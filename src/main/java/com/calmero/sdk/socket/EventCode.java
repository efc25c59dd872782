package com.calmero.sdk.socket;

/**
 * 事件类型
 *
 */
public class EventCode {
    /**
     * 收到socket消息
     */
    public static final int SOCKET_RECEIVE_MSG = 1001;

    /**
     * 微信验证成功或失败
     */
    public static final int CODE_WECHAT_CODE = 1002;

    /**
     * 验证失败
     */
    public static final int CODE_WECHAT_ERROR = 1003;

    /**
     * 游客登录 or 6分钟
     */
    public static final int CODE_REAL_NAME_TIME  = 1004;

    /**
     * 实名认证成功
     */
    public static final int CODE_REAL_NAME_SUCCESS = 1005;

}
