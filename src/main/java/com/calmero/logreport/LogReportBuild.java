/*
 * Declares every callback a reporting implementation receives: Android screen lifecycle events and
 * platform events such as register, login, order, pay, exit and extended user data. LogReportUtils
 * holds one implementation and forwards each call to it only once that instance exists.
 * initLogReport is run right after the instance is created by reflection, before any other
 * callback can reach it.
 */
package com.calmero.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calmero.PayParams;
import com.calmero.UserExtraData;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.model.SyToutiaoGetOrderBean;

/**
 * SDK统计类
 */

/**
 * 包含一些抽象方法，供其他统计SDK调用的方法
 */

public abstract class LogReportBuild {

    /// 平台界面生命周期方法
    protected abstract void onRestartReport(Activity act);

    /**
     * Public, unlike the protected restart, stop, destroy and new-intent hooks; the protected ones
     * still reach implementations because LogReportUtils calls them from the same package.
     */
    public abstract void onResumeReport(Activity act);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    public abstract void onCreateReport(Context context);

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    public abstract void onPauseReport(Activity act);

    protected abstract void onStopReport(Activity act);

    public abstract void onSaveInstanceStateReport(Bundle outState);

    protected abstract void onDestroyReport(Activity act);

    protected abstract void onNewIntentReport(Intent intent);

    public abstract void onRetainReport(Context context);

    /////////////////////////////////////////////////////////////

    /// 第三方平台 相关  函数  start

    public abstract void onExitResult();

    /**
     * Reached through LogReportUtils.onRegisterSuccReport, which passes the activity and login
     * type unchanged.
     */
    public abstract void onRegisterReport(Activity context, String loginType);

    /**
     * Takes the error code and message from LogReportUtils.onRegisterErrorReport as given.
     */
    public abstract void onRegisterErrorReport(int error, String errorMsg);

    public abstract void submitExtendData(Activity context, UserExtraData data);

    public abstract void onEventReport(Object toutiaoBean);

    public abstract void onLoginReport(LoginReturn loginReturn);

    public abstract void onGetOrderReport(PayParams payParams);

    /**
     * LogReportUtils.getVirtualOrder always passes a null bean and true here, so implementations
     * must accept a null tobean.
     */
    public abstract void onVirtualOrderReport(PayParams payParams, SyToutiaoGetOrderBean tobean, boolean isSuc);

    /**
     * qhOrderId receives the value LogReportUtils.onPayReport gets as qhPayKey.
     */
    public abstract void onPayReport(PayParams payParams, String qhOrderId, boolean isSuc);

    public abstract boolean getVirtualOrders();

    // 初始化时 调用
    public abstract void initLogReport(Context context);

    /// 第三方平台 相关  函数  end
    /////////////////////////////////////////////////////////////
}
