/*
 * Hosts the SDK inside a plain Activity. onCreate hands this activity to the API singleton and
 * then starts init with a callback. Every later lifecycle, intent, result, permission,
 * saved-state, configuration and focus event goes to the same singleton, always after the
 * platform's own handler has run. The callback turns each SDK answer into one text line, which is
 * logged under the tag "game" and appended to the static calls list that ExampleRun prints. login
 * and onEventMainThread are the only other ways into the SDK.
 */
package com.calmero.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.calmero.SDKCallBack;
import com.calmero.sdk.API;
import com.calmero.sdk.model.ExtensionBean;
import com.calmero.sdk.model.SDKUser;
import com.calmero.sdk.socket.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: the host's part of the SDK and no more. Its settings are the meta-data of
 * the manifest; every SDKCallBack call is logged and kept in {@link #calls}.
 */
public class GameActivity extends Activity {
    /**
     * Static, so it outlives any one activity and keeps the calls of every instance in order;
     * nothing in this class clears it.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * One callback per activity; it is handed over only in initSDK, so no answer can reach it
     * before onCreate has run.
     */
    private final SDKCallBack callBack = new SDKCallBack() {
        @Override
        public void onLoginResult(SDKUser sdkUser) {
            // Expects a non-null user, because the three getters are called on sdkUser directly.
            log("onLoginResult uid=" + sdkUser.getUid() + " name=" + sdkUser.getUsername() + " session=" + sdkUser.getSessionid());
        }

        @Override
        public void onLogoutResult(int exitRet) {
            log("onLogoutResult " + exitRet);
        }

        @Override
        public void onInitResult(int result) {
            log("onInitResult " + result);
        }

        @Override
        public void onPayResult(int resultCode) {
            log("onPayResult " + resultCode);
        }

        @Override
        public void onShareRestlt(int resultCode, String shareType) {
            log("onShareRestlt " + resultCode + " " + shareType);
        }

        @Override
        public void onExitResult(boolean exitRet) {
            log("onExitResult " + exitRet);
        }

        @Override
        public void onExtension(ExtensionBean result) {
            // What is recorded is whatever the bean's toString returns.
            log("onExtension " + result);
        }

        @Override
        public void openGamePay() {
            log("openGamePay");
        }

        @Override
        public void onRealNameResult(int resultCode) {
            log("onRealNameResult " + resultCode);
        }
    };

    /**
     * Every callback goes through here, so the logcat line and the calls entry always match in
     * text and order.
     */
    private static void log(String call) {
        Log.i("game", call);
        calls.add(call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API.onCreate is forwarded before initSDK; keep that order when adding steps here.
        API.getInstance().onCreate(this, savedInstanceState);
        API.getInstance().initSDK(this, callBack);
    }

    /** The game's login button. */
    public void login() {
        API.getInstance().login(this);
    }

    /** The SDK's events (anti-addiction socket, real-name result) reach the game here. */
    public void onEventMainThread(Event event) {
        API.getInstance().onEventMain(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        API.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        API.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        API.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        API.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        API.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        API.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        API.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        API.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK writes into the same outState after the platform has stored its own state.
        API.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        API.getInstance().onWindowFocusChanged(hasFocus);
    }
}
