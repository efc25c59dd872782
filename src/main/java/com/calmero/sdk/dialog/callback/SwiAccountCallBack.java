package com.calmero.sdk.dialog.callback;

/**
 * 切换账号接口监听
 */

public interface SwiAccountCallBack {

    /**
     * 监听登陆状态
     */
    void swiAccount();

    /**
     * 登录超时实现接口
     */
    void timeOutLogin();
}
