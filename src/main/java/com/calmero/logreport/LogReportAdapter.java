/*
 * Gives every lifecycle hook and three platform hooks of the reporting contract an empty body, so
 * a concrete reporting class only writes the events it needs. onResumeReport and the register,
 * login, order, pay, getVirtualOrders and init methods stay abstract and must still be written.
 * LogReportUtils loads its reporting class by reflection and casts it to this type, so that class
 * must extend this one and have an accessible no-argument constructor.
 */
package com.calmero.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calmero.UserExtraData;

/**
 * Abstract, so it is never created directly; an empty hook here means that event is silently
 * dropped unless a subclass overrides it.
 */
public abstract class LogReportAdapter extends LogReportBuild {

    /************************************************************************************************************************************************/

    /// 平台界面生命周期  函数

    /***
     *  界面 和 平台 生命周期方法
     */
    @Override
    protected void onRestartReport(Activity activity) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreateReport(Context context) {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onPauseReport(Activity activity) {

    }

    @Override
    protected void onStopReport(Activity activity) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    protected void onDestroyReport(Activity activity) {

    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    public void onRetainReport(Context context) {

    }

    /************************************************************************************************************************************************/

    /// 第三方平台 相关  函数  start

    @Override
    public void onExitResult() {

    }

    @Override
    public void submitExtendData(Activity activity, UserExtraData data) {

    }

    /**
     * Receives whatever object LogReportUtils.onEventReport was given, unchanged; by default it is
     * ignored.
     */
    @Override
    public void onEventReport(Object toutiaoBean) {

    }

    /// 第三方平台 相关  函数  end
    /************************************************************************************************************************************************/


}
