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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TwAPI {
    // Tsdk takes any init and logout code as success.
    private static final int INIT_SUCCESS = 1;
    private static final int LOGOUT_SUCCESS = 8;
    private static final int PAY_SUCCESS = 10;
    private static final int PAY_CANCEL = 33;

    private static TwAPI mInstance;
    private static boolean answerPaid = false;
    private static String nextUserID;

    /** For tests only: what reached this SDK, in order ("initSDK", "onPause", "pay <order id>", ...). */
    public static final List<String> received = new ArrayList<>();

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

    /**
     * For tests only: the channel user id the next login signs in with, instead of a made-up one.
     */
    public static void setNextUserID(String userID) {
        nextUserID = userID;
    }

    public void initSDK(Activity activity, Bundle bundle, TwSDKCallBack callBack) {
        received.add("initSDK");
        this.callBack = callBack;
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onInitResult(INIT_SUCCESS);
            }
        });
    }

    public void login(Activity activity) {
        received.add("login");
        String userID = nextUserID != null ? nextUserID : UUID.randomUUID().toString();
        nextUserID = null;
        final TwUser user = new TwUser(true, userID, UUID.randomUUID().toString().replace("-", ""));
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onLoginResult(user);
            }
        });
    }

    public void logout(Activity activity) {
        received.add("logout");
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onLogoutResult(LOGOUT_SUCCESS);
            }
        });
    }

    public void exit(Activity activity) {
        received.add("exit");
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onExitResult(true);
            }
        });
    }

    public void pay(Activity activity, TWPayParams params) {
        received.add("pay " + params.getOrderID() + " " + params.getExtension());
        final int code = answerPaid ? PAY_SUCCESS : PAY_CANCEL;
        post(new Runnable() {
            @Override
            public void run() {
                TwAPI.this.callBack.onPayResult(code);
            }
        });
    }

    public void submitExtendData(Activity activity, TWUserExtraData data) {
        received.add("submitExtendData " + data.getRoleName());
    }

    private void post(Runnable answer) {
        // Nothing to answer before initSDK has handed over a callback.
        if (callBack != null) {
            mainHandler.post(answer);
        }
    }

    public void onStart() {
        received.add("onStart");
    }

    public void onRestart() {
        received.add("onRestart");
    }

    public void onResume() {
        received.add("onResume");
    }

    public void onPause() {
        received.add("onPause");
    }

    public void onStop() {
        received.add("onStop");
    }

    public void onDestroy() {
        received.add("onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        received.add("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        received.add("onConfigurationChanged");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        received.add("onWindowFocusChanged");
    }

    public void onNewIntent(Intent intent) {
        received.add("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        received.add("onActivityResult");
    }
}
