/*
 * Acts as the single entry point for reporting: it forwards lifecycle and platform events to an
 * optional reporting implementation and posts login, pay, API and crash errors straight to the
 * SDK's log endpoints. initLogReport checks manifest metadata and, when either app id is set,
 * loads the implementation by reflection into reportSDK. Until that succeeds every forwarding
 * method does nothing, and three of them log that reportSDK is null. The HTTP error posts do not
 * depend on reportSDK. Callers reach the shared instance through getDefault.
 */
package com.calmero.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.UserExtraData;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.model.HttpBaseResult;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.CrashHandlerInfoUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.SPUtils;

import java.util.Objects;

/**
 * 发送error BK 上报日志
 */

public class LogReportUtils {

    /**
     * Created on the first getDefault call and reused after that.
     */
    private static LogReportUtils defaultInstance;
    /**
     * Sent as the "type" parameter: "1" marks login errors, "2" pay errors (both to URL_ADDRESSES)
     * and "3" crash reports to URL_CRASH.
     */
    public static final String LOGINERRORDATACODE = "1";
    public static final String PAYERRORDATACODE = "2";
    public static final String CRASHHANDLERCODE = "3";
    // 标记是否获取到订单
    private boolean isGetOrderSucc = false;

    /**
     * Stays null when the implementation class is missing or cannot be created, which turns all
     * forwarding methods into no-ops.
     */
    private LogReportAdapter reportSDK;

    /**
     * Double-checked: the outer check skips the lock once the instance exists, and the inner check
     * stops two threads that both saw null from each creating an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 反射调用 LogReportSDK 在初始化的方法();
     */
    private void initLogReportSDK(Context context) {
        // Makes loading happen at most once, so initLogReport calling this for both the JRTT and
        // GDT ids still builds a single instance.
        if (reportSDK == null) {
            try {
                // If the class is not packaged with the app, the ClassNotFoundException is caught
                // and printed and reportSDK stays null.
                Class<?> clazz = Class.forName("com.calmero.logreport.sdk.LogReportSDK");
                // newInstance needs an accessible no-argument constructor, and the cast throws
                // unless the class extends LogReportAdapter.
                reportSDK = (LogReportAdapter) clazz.newInstance();
                Log.e("calmero", "get LogReportSDK instance suc");
                // The implementation's own setup runs once, right after creation, with the same
                // context.
                reportSDK.initLogReport(context);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 支付错误 日志上报
     */
    public void doPayErrorReport(String msg, String url, String param) {
        // The url parameter joins the address and query with "?", so url "pay/order" and param
        // "id=5" send "pay/order?id=5"; a null param appends the text "null". execute() gets no
        // callback, so the reply is ignored.
        HttpUtils.getInstance().post()
                .url(BaseService.URL_ADDRESSES)
                .addParams("msg", msg)
                .addParams("url", url + "?" + param)
                .addParams("type", PAYERRORDATACODE)
                .addParams("error_time", "" + System.currentTimeMillis())
                .build()
                .execute();
    }

    /**
     * url must be non-null, since the first step calls equals on it.
     */
    public void errorReport(final String url, final String doIs, final String errorMsg) {
        // Failures of the log endpoint itself are not posted, otherwise a failing report would
        // trigger another report to the same endpoint.
        if (!url.equals(BaseService.URL_SDKLOG)) {  // 错误上报， 错误的接口不进行上报
            HttpUtils.getInstance().post()
                    .url(BaseService.URL_SDKLOG)
                    .addParams("url", url)
                    .addParams("content", errorMsg)
                    .addParams("control", doIs)
                    .addParams("uname", SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()) ? SDK.getInstance().getUser().getUsername() : "")
                    .addParams("uid", SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUid()) ? SDK.getInstance().getUser().getUid() : "")
                    .build()
                    .execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {
                        // A failed report is dropped without retry or logging.
                        @Override
                        protected void onError(int ret, String msg) {

                        }

                        @Override
                        protected void onNext(HttpBaseResult data) {
                            Log.e("calmero","错误上报成功:\ndo = "+doIs+"\nurl : "+url+"\n返回的json ："+errorMsg);
                        }
                    });
        }
    }

    /**
     * 获取订单 上报方法 1
     * @param payParams
     */
    public void getOrderReport(PayParams payParams) {
        // Like the other forwarding methods, this is a no-op until initLogReportSDK has loaded an
        // implementation.
        if (reportSDK != null) {
            reportSDK.onGetOrderReport(payParams);
        }
    }

    /**
     * 获取游戏虚拟订单
     * @param payParams
     */
    public void getVirtualOrder(PayParams payParams,Context context) {
        // 获取 / 取消 订单成功
        if (reportSDK != null) {
            // Always reports success with no order bean, whatever happened to the order.
            reportSDK.onVirtualOrderReport(payParams, null, true);
        }
    }

    /**
     * 上报本地保存的崩溃日志，成功后删除
     */
    public void initCrashReport(final Context context) {
        // Crash upload only runs when the manifest carries a QH_CHANNELID entry.
        if (CommonUtils.getObjectFromMateData(context, "QH_CHANNELID") != null) {

            // An empty result means no crash has been stored, so nothing is sent.
            String crashHandlerInfo = CrashHandlerInfoUtils.getCrashHandlerInfo(context);
            Log.e("calmero", "errorReport : " + crashHandlerInfo);
            if (!TextUtils.isEmpty(crashHandlerInfo)) {
                // Turns each "abcdefg" marker in the stored text back into a line break.
                if (crashHandlerInfo.contains("abcdefg")) {
                    crashHandlerInfo = crashHandlerInfo.replace("abcdefg", "\n");
                }

                // Puts each stack frame on its own line: "\tat Foo.bar" becomes "\t \nat Foo.bar";
                // text without "\tat " is left as is.
                if (crashHandlerInfo.contains("at")) {
                    crashHandlerInfo = crashHandlerInfo.replace("\tat ", "\t \nat ");
                }

                // Identity and time come from values saved in SPUtils under the ERRORUID,
                // ERRORUNAME and ERRORLOGTIME keys, each defaulting to "".
                HttpUtils.getInstance()
                        .post()
                        .url(BaseService.URL_CRASH)
                        .addParams("type", CRASHHANDLERCODE)
                        .addParams("u_uid", (String) SPUtils.get(context, "ERRORUID", ""))
                        .addParams("u_username", (String) SPUtils.get(context, "ERRORUNAME", ""))
                        .addParams("content", crashHandlerInfo)
                        .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int ret, String msg) {
                                // The stored crash text is kept on failure, so the next
                                // initCrashReport call sends it again.
                                Log.i("calmero", "BK日志上报失败，ret is " + ret + " , msg is " + msg);
                            }

                            @Override
                            protected void onNext(BaseData data) {
                                Log.i("calmero", "BK日志上报成功");
                                // Deleting only after a successful upload ensures a crash is not
                                // lost when the post fails.
                                CrashHandlerInfoUtils.delCrashHandlerInfo(context);
                            }
                        });
            }
        }
    }

    /**
     * 初始化平台 统计sdk
     */
    public void initLogReport(Context context) {
        // 判断游戏是否集成了 统计平台
        // 判断 头条
        if (CommonUtils.getIntFromMateData(context, "QH_JRTT_APPID") != 0) {
            // A value of 0 means the id is absent; when both ids are present the second call finds
            // reportSDK set and returns.
            com.calmero.sdk.log.Log.e("calmero", "QH_JRTT_APPID");
            Log.e("calmero", "init initLogReport jrtt");
            initLogReportSDK(context);
        }

        // Loads the same implementation class as the JRTT branch; only which id is set differs.
        if (CommonUtils.getIntFromMateData(context, "QH_GDT_APPID") != 0) {
            Log.e("calmero", "init initLogReport gdt");
            initLogReportSDK(context);
        }
    }

    /**
     * 回调统计sdk 参数 Configuration
     */
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    /**
     * 回调统计sdk 参数 context
     */
    public void onCreateReport(Context context) {
        if (reportSDK != null) {
            reportSDK.onCreateReport(context);
        }
    }

    /**
     * 回调统计sdk 参数 activity
     * @param activity 界面
     */
    public void onDestroyReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onDestroyReport(activity);
        }
    }

    /**
     * 回调统计sdk
     * @param object
     */
    public void onEventReport(Object object) {
        if (reportSDK != null) {
            reportSDK.onEventReport(object);
        } else {
            Log.e("calmero", "onEventReport() reportSDK is null");
        }
    }

    /**
     * A bare null argument resolves to this overload, since java.util.Objects is more specific
     * than Object; the value is forwarded as a plain Object.
     */
    public void onEventReport(Objects objects) {
        if (reportSDK != null) {
            reportSDK.onEventReport(objects);
        } else {
            Log.e("calmero", "reportSDK is null");
        }
    }

    /**
     * 回调统计sdk
     */
    public void onExitResult() {
        if (reportSDK != null) {
            reportSDK.onExitResult();
        }
    }

    /**
     * 登陆报错上报
     */
    public void onLoginErrorReport(String msg, String url, String param) {
        // Same request shape as doPayErrorReport, differing only in the type code "1".
        HttpUtils.getInstance().post()
                .url(BaseService.URL_ADDRESSES)
                .addParams("msg", msg)
                .addParams("url", url + "?" + param)
                .addParams("type", LOGINERRORDATACODE)
                .addParams("error_time", "" + System.currentTimeMillis())
                .build()
                .execute();
    }

    /**
     * 登录上报
     */
    public void onLoginReport(LoginReturn loginReturn) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(loginReturn);
        }
    }


    /**
     * 参数 intent
     */
    public void onNewIntentReport(Intent newIntent) {
        if (reportSDK != null) {
            reportSDK.onNewIntentReport(newIntent);
        }
    }

    /**
     * 回调统计sdk 参数 activity
     */
    public void onPauseReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onPauseReport(activity);
        }
    }

    /**
     * The caller's qhPayKey is handed on as the implementation's qhOrderId argument.
     */
    public void onPayReport(PayParams payParams, String qhPayKey, boolean isSucc) {
        if (reportSDK != null) {
            reportSDK.onPayReport(payParams, qhPayKey, isSucc);
        }
    }

    /**
     * 注册报错上报
     */
    public void onRegisterErrorReport(int error,String errorMsg) {
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(error,errorMsg);
        }
    }

    /**
     * 回调 统计sdk
     */
    public void onRegisterSuccReport(Activity activity, String loginType) {
        // A successful register is reported through the implementation's onRegisterReport.
        if (reportSDK != null) {
            reportSDK.onRegisterReport(activity, loginType);
        } else {
            Log.e("calmero", "reportSDK is null");
        }
    }

    /**
     * 回调统计sdk 参数 activity
     */
    public void onRestartReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onRestartReport(activity);
        }
    }

    /**
     * 回调统计sdk 参数 activity
     */
    public void onResumeReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onResumeReport(activity);
        }
    }

    /**
     * 回调统计sdk 参数 context
     */
    public void onRetainReport(Context activity) {
        // Despite the parameter name, any Context is accepted and passed through.
        if (reportSDK != null) {
            reportSDK.onRetainReport(activity);
        }
    }

    /**
     * 回调统计sdk 参数 Bundle
     */
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    /**
     * 回调 统计sdk
     */
    public void onStopReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onStopReport(activity);
        }
    }

    /**
     * 回调 统计sdk
     */
    public void submitExtendData(Activity activity, UserExtraData data) {
        if (reportSDK != null) {
            reportSDK.submitExtendData(activity, data);
        }
    }
}
