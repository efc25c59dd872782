/*
 * Game-side callbacks for login, logout or account switch, init, payment, share, exit, extension
 * data, opening the game's pay flow, and real-name verification results.
 */
package com.calmero;

import com.calmero.sdk.model.ExtensionBean;
import com.calmero.sdk.model.SDKUser;

/**
 * 该类用于SDK回调游戏接口
 */
public interface SDKCallBack {
    /**
     * 登录结果回调，数据见 SDKUser类
     */
    public void onLoginResult(SDKUser sdkUser);
    /**
     * 切换账号或退出账号的回调
     */
    public void onLogoutResult(int exitRet);
    
    public void onInitResult(int result);
    
    public void onPayResult(int resultCode);
    
    public void onShareRestlt(int resultCode,String shareType);
    
    public void onExitResult(boolean exitRet);
    
    public void onExtension(ExtensionBean result);

    /**
     * 开启支付回调
     */
    public void openGamePay();

    /**
     * 实名认证的回调
     */
    public void onRealNameResult(int resultCode);
}
