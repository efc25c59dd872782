/*
 * Sends third-party login credentials (a Weibo or QQ token, or a WeChat authorization code) to the
 * SDK server. On success it turns the returned LoginReturn into the active session. A lazily
 * created singleton holds the current activity and the app ids read from manifest meta-data at
 * construction. Each request posts to BaseService.URL_ADDRESSES with its own action name, and its
 * callbacks toast the server message on error or failure. The QQ and WeChat calls take a flag
 * deciding whether a successful reply is applied as a login.
 */
package com.calmero.sdk.utils;

import android.app.Activity;

import com.calmero.SDK;
import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.widget.LoadingDialog;

public class ThirdLoginUtil {
    /**
     * Built once by getInstance. The activity and ids below are captured at that moment and are
     * not refreshed afterwards.
     */
    private static ThirdLoginUtil instance = null;
    private String WB_APP_ID;
    private String QQ_APP_ID;
    private String WX_APP_ID;
    private String WX_APP_KEY;
    private Activity activity;

    /**
     * Public, non-final values. THIRD_TYPE starts equal to THIRD_LOGIN and can be reassigned from
     * outside.
     */
    public static String THIRD_BIND = "THIRD_BIND";
    public static String THIRD_LOGIN = "THIRD_LOGIN";
    public static String THIRD_TYPE = THIRD_LOGIN;


    private static final String REDIRECT_URL = "https://sdkapi.example/";
    private static final String SCOPE = "get_simple_userinfo";

    /**
     * Reads the four ids from manifest meta-data through the SDK's current activity. If that
     * activity is null, the activity field and all ids stay null.
     */
    public ThirdLoginUtil() {
        activity = SDK.getInstance().getActivity();
        if(activity != null) {
            WX_APP_ID = CommonUtils.getStringFromMateData(activity, "QH_WX_APP_SHARE_ID");
            QQ_APP_ID = CommonUtils.getStringFromMateData(activity, "QH_QQ_APP_ID");
            WB_APP_ID = CommonUtils.getStringFromMateData(activity, "QH_WB_APP_ID");
            WX_APP_KEY = CommonUtils.getStringFromMateData(activity, "QH_WX_APP_KEY");
        }
    }

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * build only one instance.
     */
    public static ThirdLoginUtil getInstance() {
        synchronized (ThirdLoginUtil.class) {
            if(instance == null) {
                instance = new ThirdLoginUtil();
            }
            return instance;
        }
    }

    public static boolean ISWECHATlOGIN = true;

    /**
     * Marks the result as a third-party login and stores it as the global session. It then starts
     * the float view service with the returned p value and "1", and finally reports the login.
     * getInfo() must be non-null, and BaseInfo.gContext must be an Activity or the cast throws.
     */
    private void loginDataDeal(LoginReturn loginReturn){
        loginReturn.getInfo().setThirdLogin(true);
        BaseInfo.gSessionObj = loginReturn;
        LoginControl.getInstance().startFloatViewService((Activity) BaseInfo.gContext,loginReturn,loginReturn.getInfo().getP(),true,"1");
        LogReportUtils.getDefault().onLoginReport(loginReturn);
    }

    /**
     * Posts the Weibo token with action weiboLogin. A successful reply always applies the login,
     * unlike the QQ and WeChat variants that take a flag.
     */
    private void weiboLogin(String token) {
        HttpUtils.getInstance().post().url(BaseService.URL_ADDRESSES).addDo("weiboLogin")
                .addParams("token",token)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                // onError lets the adapter run its own handling before toasting, while onFailure
                // only toasts.
                super.onError(errorCode, msg);
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            protected void onNext(LoginReturn baseBean) {
                loginDataDeal(baseBean);
            }
        });
    }

    /**
     * Posts the QQ token with action qqLogin. When isQQLogin is false the server still receives
     * the token, but a successful reply is ignored, so qqThirdLogin(t, false) changes no session.
     */
    public void qqThirdLogin(String token, final boolean isQQLogin) {
        HttpUtils.getInstance().post().url(BaseService.URL_ADDRESSES).addDo("qqLogin")
                .addParams("token",token)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            protected void onNext(LoginReturn baseBean) {
                if(isQQLogin) {
                    loginDataDeal(baseBean);
                }
            }
        });
    }

    /**
     * Shortcut that always applies the WeChat login on success.
     */
    public void wxThird(String code) {
        wxThirdLogin(code,true);
    }

    /**
     * Posts the WeChat authorization code with action weixinLogin. Every outcome first dismisses
     * the loading dialog so it never outlives the reply. It then either toasts the message or, if
     * isWxLogin is set, applies the login.
     */
    public void wxThirdLogin(String code, final boolean isWxLogin) {
        HttpUtils.getInstance().post().url(BaseService.URL_ADDRESSES).addDo("weixinLogin")
                .addParams("code",code)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                LoadingDialog.dismissDialogForLoading();
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LoadingDialog.dismissDialogForLoading();
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            protected void onNext(LoginReturn baseBean) {
                LoadingDialog.dismissDialogForLoading();
                if(isWxLogin) {
                    loginDataDeal(baseBean);
                }
            }
        });
    }
}
