// Stand-in for the channel SDK's entry point: the channel SDK is a sign-in and billing service that
// can't be had here. It signs in a made-up user per login, never takes money (pay answers
// cancelled unless a test asks for paid), and answers on the main thread.
package com.tanwan.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tanwan.game.sdk.TWPayParams;
import com.tanwan.game.sdk.TWUserExtraData;
import com.tanwan.game.sdk.TwSDKCallBack;
import com.tanwan.game.sdk.verify.TwUser;

import java.util.UUID;

public class TwAPI {
    // Tsdk takes any init and logout code as success.
    private static final int INIT_SUCCESS = 1;
    private static final int LOGOUT_SUCCESS = 8;
    private static final int PAY_SUCCESS = 10;
    private static final int PAY_CANCEL = 33;

    private static TwAPI mInstance;
    private static boolean answerPaid = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TwSDKCallBack callBack;

    private TwAPI() {}

    public static synchronized TwAPI getInstance() {
        if (mInstance == null) {
            mInstance = new TwAPI();
        }
        return mInstance;
    }

    /**
     * For tests only: makes pay answer paid instead of cancelled.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void initSDK(Activity activity, Bundle bundle, TwSDKCallBack callBack) {
        this.callBack = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onInitResult(INIT_SUCCESS);
            }
        });
    }

    public void login(Activity activity) {
        final TwUser user = new TwUser(true, UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""));
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onLoginResult(user);
            }
        });
    }

    public void logout(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onLogoutResult(LOGOUT_SUCCESS);
            }
        });
    }

    public void exit(Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onExitResult(true);
            }
        });
    }

    public void pay(Activity activity, TWPayParams params) {
        final int code = answerPaid ? PAY_SUCCESS : PAY_CANCEL;
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onPayResult(code);
            }
        });
    }

    public void submitExtendData(Activity activity, TWUserExtraData data) {
    }

    private void post(Runnable answer) {
        // Nothing to answer before initSDK has handed over a callback.
        if (callBack != null) {
            mainHandler.post(answer);
        }
    }

    public void onStart() {}

    public void onRestart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onConfigurationChanged(Configuration newConfig) {}

    public void onWindowFocusChanged(boolean hasFocus) {}

    public void onNewIntent(Intent intent) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
