/*
 * Decides how a user signs in and what happens after a successful login. login() clears the
 * floating view and then either runs an automatic login from the stored account and password or
 * shows the login dialog. The automatic path shows a loading popup whose callbacks either switch
 * accounts or post a login request. A successful automatic login and the deprecated startAutoLogin
 * both end in startFloatViewService, which stores the session in BaseInfo, notifies SDK, saves the
 * credentials, and shows the floating view and a welcome toast. One LoginDialog instance in
 * loginDialog is shared by the open, dismiss and state-check methods.
 */
package com.calmero.sdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.sdk.dialog.LoginDialog;
import com.calmero.sdk.dialog.callback.SwiAccountCallBack;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.popwindows.SwiAccountLoadingPop;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.LoginInfoUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * A lazily created singleton, so every caller shares the same loginDialog field.
 */
public class LoginControl {

    private static LoginControl mLoginControl = null;
    /**
     * The one dialog shown by openLoginDialog. dismissLoginDialog sets it to null so the next open
     * builds a fresh LoginDialog, while startFloatViewService only dismisses it and keeps the
     * reference.
     */
    private DialogFragment loginDialog;
    private Fragment prev;

    private LoginControl() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    /**
     * 自动登录
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        Log.d("calmero", "initAutoLogin");
        // The popup's two callbacks drive the rest of the automatic login: one switches accounts,
        // the other sends the stored credentials to the server.
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void swiAccount() {
                switchAccount(activity, channelId);
            }

            @Override
            public void timeOutLogin() {
                // Reads the saved account and password; login() only reaches this path when both
                // are non-empty.
                String account = RUtils.getStringKeyForValue(activity, "calmero_account");
                final String password = RUtils.getStringKeyForValue(activity, "calmero_password");

                // A stored password exactly 32 characters long is sent with type 2, any other
                // length with type 1; for example, an 8-character password gives type=1.
                int nType = password.length() == 32 ? 2 : 1;

                HttpUtils.getInstance().postBASE_URL()
                        .addDo("login")
                        .addParams("uname", account)
                        .addParams("pwd", password)
                        .addParams("type", nType + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onError(int code, String msg) {
                                // On failure the user falls back to the manual login dialog, the
                                // loading dialog is closed and the server's message is shown.
                                openLoginDialog(activity);//跳转到快速登陆
                                LoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, msg);
                            }

                            @Override
                            protected void onNext(LoginReturn loginResult) {
                                // The session is stored globally before the float view service
                                // runs; passing true for isSavePsd keeps the password saved.
                                BaseInfo.gSessionObj = loginResult;
                                getInstance().startFloatViewService(activity, loginResult, password, true, channelId);
                            }
                        });
            }
        });
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();
    }



    private void openLoginDialog(Activity activity) {
        FragmentManager ft = activity.getFragmentManager();

        //先判断该Dialog是否已经实例化
        if (loginDialog == null) {
            loginDialog = new LoginDialog();
        }
        // If the dialog is not attached yet, it is added under the tag "loginDialog", and
        // executePendingTransactions applies the add at once so isAdded() is true before this
        // method returns. Otherwise the existing fragment is only shown, with
        // commitAllowingStateLoss so no exception is thrown if the activity state was already
        // saved.
        if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {

            ft.beginTransaction()
                    .add(loginDialog, "loginDialog")
                    .commit();

            activity.getFragmentManager().executePendingTransactions();
        } else {
            ft.beginTransaction()
                    .show(loginDialog)
                    .commitAllowingStateLoss();
        }

        //记录当前页面Dialog的Tag
        DialogManager.getInstance().putDialogTag("loginDialog");
    }

    /**
     * Dismisses while allowing state loss and drops the reference, so openLoginDialog creates a
     * new dialog next time; it does nothing when no dialog exists.
     */
    public void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
            loginDialog = null;
        }
    }

    /**
     * True only while the kept dialog is both attached and visible.
     */
    public boolean isShowLoginDialog() {
        return loginDialog != null && loginDialog.isAdded() && loginDialog.isVisible();
    }

    /**
     * 登录界面的出现
     */
    public void login(Activity activity ,String channelId) {
        FloatView.getInstance().onDestroyFloatView();//移除悬浮窗
        //判断是否输入过账号和是否自动登陆此账号
        if ((boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(RUtils.getStringKeyForValue(activity, "calmero_account"))
                && !TextUtils.isEmpty(RUtils.getStringKeyForValue(activity, "calmero_password"))
                && (RUtils.getStringKeyForValue(activity, "calmero_password").length() == 32 ||
                (RUtils.getStringKeyForValue(activity, "calmero_password").length() != 32
                        && LoginInfoUtils.isHaveAccountFormSDCard(RUtils.getStringKeyForValue(activity, "calmero_account"))))
        ) {
            // Reached only when the auto-login flag is set, both stored values are non-empty, and
            // either the password is 32 characters long or LoginInfoUtils.isHaveAccountFormSDCard
            // finds the account; in every other case the dialog opens.
            initAutoLogin(activity ,channelId);
        } else {
            openLoginDialog(activity);
        }
    }

    /**
     * 自动登录
     *
     */
    @Deprecated
    public void startAutoLogin(Context context, String uName, final String psd, final boolean isInputLogin, final String channelId, String sessionId) {
        try {
            // Uses the same length rule to pick the type and also sends the given session id as
            // phpsessid. Any exception while building or sending the request is only printed, so
            // the caller gets no signal.
            int nType = psd.length() == 32 ? 2 : 1;
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uName)
                    .addParams("pwd", psd)
                    .addParams("phpsessid", sessionId)
                    .addParams("type", nType + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(BaseInfo.gContext, msg);
                        }

                        @Override
                        protected void onNext(LoginReturn loginResult) {
                            BaseInfo.gSessionObj = loginResult;
                            // When isInputLogin is false, the session is stored but no float view,
                            // toast or credential saving follows.
                            if (isInputLogin) {
                                // BaseInfo.gContext is cast to Activity, so it must hold an
                                // Activity at this point; the savepsd preference, which defaults
                                // to true, decides whether the password is kept.
                                startFloatViewService((Activity) BaseInfo.gContext, loginResult, psd, (Boolean) SPUtils.get(BaseInfo.gContext, "savepsd", true), channelId);
                            }
                        }
                    });

        } catch (Exception eX) {
            eX.printStackTrace();
        }
    }

    /**
     * 启动悬浮窗服务
     */
    public void startFloatViewService(final Activity activity, LoginReturn loginResult, String psd, boolean isSavePsd, final String channelId) {

        // Resets the global connection flags to a fresh, connected, valid session before SDK is
        // told about the login.
        BaseInfo.isBindService = false;
        BaseInfo.isSocketConflict = false;
        BaseInfo.isSocketConnect = true;
        BaseInfo.isValidSession = true;
        SDK.getInstance().loginResult(loginResult);
        LoadingDialog.cancelDialogForLoading();

        // Only dismisses the dialog and keeps the reference, so a later openLoginDialog sees it as
        // not added and adds the same instance again.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

        // Credentials are saved only when both the returned user name and the password are
        // non-empty. The SD card copy is written only for channel ids "1" and "68", and channelId
        // must not be null here; the auto-login flag and saveLoginAccount apply to every channel.
        if (!TextUtils.isEmpty(loginResult.getInfo().getUname()) && !TextUtils.isEmpty(psd)) {
            Log.e("calmero", "no save ac");
            if(channelId.equals("1") || channelId.equals("68")){
                LoginInfoUtils.addLoginInfoToSDCard(activity, loginResult.getInfo().getUname(), psd, isSavePsd);
            }
            SPUtils.put(BaseInfo.gContext, "isautologin", true);
            LoginInfoUtils.saveLoginAccount(loginResult.getInfo().getUname(), psd);
        }

        //延时加载悬浮窗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 800 ms later on the looper of the calling thread, which must have one, so
                // the floating view appears after the dialog is dismissed and the toast is shown.
                FloatView.getInstance().startFloatView(activity);
            }
        }, 800);

        //显示欢迎信息
            LayoutInflater inflater = LayoutInflater.from(activity);
            // The welcome toast reuses the loading popup's layout, changes only its text to greet
            // the user name, and shows at the top of the screen.
            View layout = inflater.inflate(RUtils.addRInfo("layout", "calmero_dialog_swiaccountloading"), null);
            TextView tv_loading_text = layout.findViewById(RUtils.addRInfo("id", "calmero_tv_loading_text"));
            tv_loading_text.setText("亲爱的" + loginResult.getInfo().getUname() + ",欢迎回来");
            Toast toastStart = new Toast(activity);
            toastStart.setGravity(Gravity.TOP, 0, 0);
            toastStart.setView(layout);
            toastStart.show();
        Log.e("calmero", "是否是新账号:" + (boolean) SPUtils.get(activity, "IS_NEW_REG", false));
        Log.e("calmero", "results.getYs_wz_0001().getLogin() : " + loginResult.getInfo().getYs_wz_0001().getLogin());
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity,String channelId) {
        // Destroys the float view, logs out through ConnectSDK and clears the auto-login flag
        // before calling login(), so login() opens the dialog instead of logging in automatically.
        FloatView.getInstance().onDestroyFloatView();
        ConnectSDK.getInstance().sdkLogout(activity, true);
        SPUtils.put(activity, "isautologin", false);
        //进入登录界面
        login(activity,channelId);
    }

}
