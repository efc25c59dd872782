/*
 * Custom Application that hands startup to the SDK singleton. attachBaseContext lets it load
 * properties and manifest meta-data, then onCreate lets it store the Application and start
 * logging.
 */
package com.calmero;

import android.content.Context;
import android.util.Log;

import com.tanwan.game.sdk.TWApplication;

/**
 * 自定义Application
 */
public class QianHApplication extends TWApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("calmero","application attachBaseContext");
        SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    /**
     * Application初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("calmero","application onAppCreate");
        SDK.getInstance().onAppCreate(this);
    }
}
