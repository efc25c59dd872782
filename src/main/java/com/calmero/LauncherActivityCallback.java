/*
 * Lets a listener receive only the launcher activity's new intents and resumes.
 */
package com.calmero;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动Activity生命周期回调
 */
public interface LauncherActivityCallback {

    void onNewIntent(Intent intent);

    void onResume(Activity activity);
}
