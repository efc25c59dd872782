/*
 * Bridge object whose @JavascriptInterface methods page script calls to exit the game, force phone
 * binding or real-name verification, pay, report role data and log out. Each call arrives on a
 * WebView background thread, so it logs and then posts the real work to the activity's UI thread,
 * where dialogs and activity calls belong. JSON arguments are parsed with JsonUtils inside the
 * posted task. Verification outcomes go to the optional ForceVerifyLintener.
 */
package com.calmero.sdk.webview.js;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.calmero.PayParams;
import com.calmero.UserExtraData;
import com.calmero.sdk.API;
import com.calmero.sdk.dialog.AuthenticationDialog;
import com.calmero.sdk.dialog.BindingPhoneDialog;
import com.calmero.sdk.utils.JsonUtils;

/**
 * h5和Android交互
 */

public class WebJs {

    Activity mActivity;
    /**
     * May be null; verification outcomes are then dropped.
     */
    ForceVerifyLintener forceVerifyLintener;

    public WebJs(Activity activity, ForceVerifyLintener forceVerifyLintener) {
        this.mActivity = activity;
        this.forceVerifyLintener = forceVerifyLintener;
    }

    @JavascriptInterface
    public void exitGame() {
        Log.i("calmero", "exitGame");
        // runOnUiThread runs the task at once if already on the UI thread, and otherwise queues
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                // Ending the whole process after finishing the activity means no other activity or
                // service of the app keeps running.
                System.exit(0);
            }
        });

    }


    /**
     * 强制验证弹框（绑定手机或实名认证）
     *
     * @param type     类型
     * @param callback 回调
     */
    @JavascriptInterface
    public void forceVerify(String type, final String callback) {
        Log.i("calmero", "type is " + type + "  callback is " + callback);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty type does nothing, and any value other than phone or realname is
                // ignored without calling the listener.
                if(!TextUtils.isEmpty(type)) {
                    if (type.equals("phone")) {
                        API.getInstance().bindPhone(mActivity, new BindingPhoneDialog.BindPhoneListener() {
                            @Override
                            public void onFail(String msg) {
                                if (null != forceVerifyLintener) {

                                    // type and callback are handed back unchanged so the listener
                                    // can tell which request finished; the dialog's failure
                                    // message is not passed on.
                                    forceVerifyLintener.onForceVerifyFail(type,callback);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (null != forceVerifyLintener) {
                                    forceVerifyLintener.onForceVerifySuccess(type, callback);
                                }
                            }
                        });
                    } else if (type.equals("realname")) {
                        API.getInstance().authentication(mActivity, new AuthenticationDialog.AuthenticationListener() {
                            @Override
                            public void onFail() {
                                if (null != forceVerifyLintener) {
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (null != forceVerifyLintener) {
                                    forceVerifyLintener.onForceVerifySuccess(type, callback);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * H5调原生pay接口  ，pay接口 将PayParams类中内容传入
     *
     * @param jsonStr 传入订单参数
     */
    @JavascriptInterface
    public void pay(final String jsonStr) {
        Log.i("calmero", "class method pay , " + jsonStr);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed only when the task runs on the UI thread, and the result goes
                // to API.pay with the bridge's activity.
                PayParams params = (PayParams) JsonUtils.fromJson(jsonStr, PayParams.class);
                API.getInstance().pay(mActivity,params);
            }
        });

    }

    /**
     * 上报角色信息,H5调用过来
     *
     * @param userinfo 角色信息,以json的字符串格式提供
     */
    @JavascriptInterface
    public void reportUserInfo(final String userinfo) {
        // toString on a String yields the same string; a null argument throws here, on the bridge
        // thread, before anything is posted.
        String result = userinfo.toString();
        Log.i("calmero", "userinfo = " + result);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData userExtraData = (UserExtraData) JsonUtils.fromJson(userinfo, UserExtraData.class);
                API.getInstance().reportUserInfo(mActivity, userExtraData);
            }
        });


    }

    /**
     * 通知原生登出，H5调用过来
     */
    @JavascriptInterface
    public void switchUser() {
        Log.i("calmero", "game logout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                API.getInstance().logout(mActivity);
            }
        });
    }

    /**
     * 强制验证的监听
     */
    public interface ForceVerifyLintener {
        void onForceVerifySuccess(String type, String callback);

        void onForceVerifyFail(String type, String callback);
    }

}
