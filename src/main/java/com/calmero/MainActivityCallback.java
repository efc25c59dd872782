/*
 * Groups the game activity's lifecycle, intent, result, permission, configuration, focus, back and
 * saved-state events into one listener type. Listeners that need only a few of them extend
 * ActivityCallbackAdapter. Methods without an Activity parameter get only the platform's own
 * arguments.
 */
package com.calmero;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏主Activity生命周期回调，SDK 把游戏转发来的调用分发给每个注册的回调
 */
public interface MainActivityCallback {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);
}
