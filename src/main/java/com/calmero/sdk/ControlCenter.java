/*
 * Holds the SDK's platform setup and the entry points that depend on login state. initPlatform
 * copies app settings into BaseInfo static fields and clears the session; later calls read that
 * session and the SDK user to decide what to do. Authentication and phone binding open their
 * dialogs only for a logged-in user. pay first asks the server which payment platform to use, then
 * shows the SDK pay dialog or hands off to PayPlugin. autoLogin and registerSuccess both delegate
 * to LoginControl.
 */
package com.calmero.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.logreport.LogReportUtils;
import com.calmero.plugin.PayPlugin;
import com.calmero.sdk.dialog.AuthenticationDialog;
import com.calmero.sdk.dialog.AuthenticationNoticeDialog;
import com.calmero.sdk.dialog.BindingPhoneDialog;
import com.calmero.sdk.dialog.PayDialog;
import com.calmero.sdk.model.AppInfo;
import com.calmero.sdk.model.PayOrderResult;
import com.calmero.sdk.model.PayTypeResult;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.LoadingDialog;

public class ControlCenter {
    private static ControlCenter instance = null;
    private static final String TAG = "TwControlCenter";
    /**
     * Defaults to true and is only read and written through isContinue and setContinue.
     */
    private boolean isContinue = true;
    private Activity mActivity;

    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Needs a non-null SDK user with a non-empty uid and a non-empty username; if any of these is
     * missing, a not-logged-in toast is shown instead of the dialog.
     */
    public void authentication(Activity context, AuthenticationDialog.AuthenticationListener authenticationListener) {
        if (!(SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getUid())) && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            AuthenticationNoticeDialog authenticationNoticeDialog = new AuthenticationNoticeDialog();
            authenticationNoticeDialog.setAuthenticationListener(authenticationListener);
            authenticationNoticeDialog.show(context.getFragmentManager(),"authenticationNoticeDialog");
        } else {
            ToastUtils.toastShow(context,"用户未登录");
        }
    }

    /**
     * 自动登录逻辑
     */
    public void autoLogin(Context context, String username, String password, boolean isFast, String sign, String extra) {
        LoginControl.getInstance().startAutoLogin(context, username, password, isFast, sign, extra);
    }

    /**
     * Same login check as authentication: uid and username must both be non-empty before the
     * binding dialog is shown.
     */
    public void bindPhone(Activity ac, BindingPhoneDialog.BindPhoneListener listenr) {
        if (!(SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getUid()))&& !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.setBindPhoneListener(listenr);
            bindingPhoneDialog.show(ac.getFragmentManager(),"bindingPhoneDialog");
        } else {
            ToastUtils.toastShow(ac,"用户未登录");
        }
    }

    /**
     * Returns the session's uname, or an empty string when there is no session. The catch also
     * returns an empty string when reading the session info throws, such as when the info is null.
     */
    public String getAccount(Context context) {
        try {
            if (BaseInfo.gSessionObj != null) {
                return BaseInfo.gSessionObj.getInfo().getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("calmero", "getAccount:LoginReturn is null");
        }

        return "";
    }

    /**
     * Returns null when there is no SDK user or no session (after logout). Otherwise the uid is
     * read from gSessionObj.
     */
    public String getUserID() {
        return SDK.getInstance().getUser() != null && BaseInfo.gSessionObj != null ? BaseInfo.gSessionObj.getInfo().getUid():null;
    }

    /**
     * Clearing gSessionObj here means getUserID and getAccount report no user until a login stores
     * a new session. gAppId and gChannelId set here are read by later network calls.
     */
    public void initPlatform(AppInfo appInfo) {
        BaseInfo.gAppId = appInfo.getAppId();
        BaseInfo.gAppKey = appInfo.getAppKey();
        BaseInfo.gContext = appInfo.getCtx();
        BaseInfo.gWXAppId = appInfo.getWxAppId();
        BaseInfo.gQQAppId = appInfo.getQqAppId();
        BaseInfo.gChannelId = appInfo.getChannelId();
        BaseInfo.gSessionObj = null;

    }

    public boolean isContinue() {
        return this.isContinue;
    }

    /**
     * ctx must be an Activity, because it is cast for both the loading dialog and the pay dialog.
     * SDK must also have a user, because that user's username is sent. payOrderResult is not read
     * here.
     */
    public void pay(Context ctx, PayParams payParams, PayOrderResult payOrderResult) {
        LoadingDialog.showDialogForLoading((Activity)ctx,"下单成功，正在启动支付",true);
        HttpUtils.getInstance().post().url(BaseService.URL_LOGIN_SWITCH)
                .addDo("pay")
                .addParams("uname", SDK.getInstance().getUser().getUsername())
                .addParams("platform", BaseInfo.gChannelId)
                .build().execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {

            @Override
            protected void onError(int errorCode, String errorMsg) {
                ToastUtils.toastShow(ctx,errorMsg);

            }

            @Override
            public void onErrorData(int errCode, String errMsg, String action, String param) {
                // Forwards the failure's message, action and parameters to LogReportUtils as a pay
                // error report.
                LogReportUtils.getDefault().doPayErrorReport(errMsg,action,param);
            }

            @Override
            protected void onNext(PayTypeResult response) {
                if (response.getInfo() != null) {
                    Log.i("calmero", "PayType result: " + response.getInfo().getPlatform());

                    // The SDK pay dialog is used for official builds or when the server returns
                    // platform "1"; any other platform goes to PayPlugin with the caller's
                    // payParams.
                    if (ConnectSDK.getInstance().isOffical() || response.getInfo().getPlatform().equals("1")) {

                        PayDialog.payDiaShow((Activity)ctx, response.getInfo().getPlatform());
                    } else {
                        if (!ConnectSDK.getInstance().isOffical()) {
                            PayPlugin.getInstance().pay(payParams);
                        }else{
                            PayPlugin.getInstance().pay(payParams);
                        }
                    }
                    // Event "73" is reported only after a response that carries info, whichever
                    // pay route was taken.
                    ReportDataUtil.reportData(ReportDataUtil.convertList("73"));
                }
            }
        });

    }

    /**
     * A new registration is handled as a login: the new credentials go unchanged to
     * LoginControl.startAutoLogin.
     */
    public void registerSuccess(Context context, String username, String password, boolean isFast, String sign, String extra) {
        autoLogin(context,username,password,isFast,sign,extra);
    }

    public void setContinue(boolean aContinue) {
        this.isContinue = aContinue;
    }

    /**
     * Maps the API constants to sensor-driven ActivityInfo values, e.g.
     * SCREEN_ORIENTATION_PORTRAIT (0) becomes SCREEN_ORIENTATION_SENSOR_PORTRAIT. Unknown values
     * fall back to the unrestricted sensor setting, the same as AUTO.
     */
    public void setScreenOrientation(int screenOrientation) {
        int screen;
        switch (screenOrientation) {
            case API.SCREEN_ORIENTATION_PORTRAIT:
                screen = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case API.SCREEN_ORIENTATION_LANDSCAPE:
                screen = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case API.SCREEN_ORIENTATION_AUTO:
                screen = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                screen = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }

        BaseInfo.screenOrientation = screen;
    }
}
