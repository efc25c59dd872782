package com.calmero.sdk.dialog.callback;

/**
 * 修改密码成功的回调接口
 */
public interface ChangePsdCallBack {
    /**
     * 修改密码成功的回调
     */
    void changePsdSucceed();
}
