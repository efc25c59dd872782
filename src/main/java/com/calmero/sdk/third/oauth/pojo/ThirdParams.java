/*
 * Integer result codes for WeChat, QQ and Weibo outcomes, numbered one after another from 100001
 * to 100020 with no gaps or repeats. Login, share and bind each have success, fail and cancel
 * codes for WeChat and QQ.
 */
package com.calmero.sdk.third.oauth.pojo;

/***
 * 常量类
 */

public class ThirdParams {
   public static final int CODE_WX_LOGIN_SUCCESS = 100001;//微信登录成功
   public static final int CODE_WX_LOGIN_FAIL = 100002;//微信登录失败
    public static final int CODE_WX_LOGIN_CANCEL = 100003;//微信登录取消

    public static final int CODE_WX_SHARE_SUCCESS = 100004;//微信分享成功
    public static final int CODE_WX_SHARE_FAIL = 100005;//微信分享失败
    public static final int CODE_WX_SHARE_CANCEL = 100006;//微信分享取消

    public static final int CODE_QQ_LOGIN_SUCCESS = 100007;//qq登录成功
    public static final int CODE_QQ_LOGIN_FAIL = 100008;//qq登录失败
    public static final int CODE_QQ_LOGIN_CANCEL = 100009;//qq登录取消

    public static final int CODE_QQ_SHARE_SUCCESS = 100010;//qq分享成功
    public static final int CODE_QQ_SHARE_FAIL = 100011;//qq分享失败
    public static final int CODE_QQ_SHARE_CANCEL = 100012;//qq分享取消

    /**
     * Weibo has only share success and fail codes, with no cancel, login or bind codes.
     */
    public static final int CODE_WEIBO_SHARE_SUCCESS = 100013;//微博分享成功
    public static final int CODE_WEIBO_SHARE_FAIL = 100014;//微博分享失败

    /**
     * Bind codes follow the Weibo codes, from 100015 to 100020.
     */
    public static final int CODE_WX_BIND_SUCCESS = 100015;//微信绑定成功
    public static final int CODE_WX_BIND_FAIL = 100016;//微信绑定失败
    public static final int CODE_WX_BIND_CANCEL = 100017;//微信绑定取消
    public static final int CODE_QQ_BIND_SUCCESS = 100018;//QQ绑定成功
    public static final int CODE_QQ_BIND_FAIL = 100019;//QQ绑定失败
    public static final int CODE_QQ_BIND_CANCEL = 100020;//QQ绑定取消
}
