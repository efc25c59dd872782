// Stand-in for the channel SDK's result callback: the channel SDK is a sign-in and billing service
// that can't be had here. TwAPI answers through these methods.
package com.tanwan.game.sdk;

import com.tanwan.game.sdk.verify.TwUser;
import com.tanwan.gamesdk.net.model.ExtensionBean;

public interface TwSDKCallBack {

    void onExtension(ExtensionBean extension);

    void onDeleteAccountResult(boolean result);

    void onInitResult(int code);

    /**
     * @param code 10 paid, 11 failed, 33 cancelled
     */
    void onPayResult(int code);

    void onLoginResult(TwUser user);

    void onLogoutResult(int code);

    void onExitResult(boolean exit);
}
