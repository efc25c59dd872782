/*
 * Shows the real-name verification notice as a full-screen dialog fragment, either after login
 * when session info has an fcm value of 0 or before payment. initView reads the arguments
 * tipsText, remainTime (in seconds) and showTime. It fills in the text, starts the
 * CountDownTimerTextView countdown, and locks the dialog when no time is left. When the countdown
 * finishes while the dialog is visible, forceUpdateUI locks the dialog and closes the ConnectSDK
 * connection. The authenticate button opens AuthenticationDialog; the three cancel paths each
 * report result 40 to SDK and send a report code.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.socket.Event;
import com.calmero.sdk.socket.SocketBean;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.IsFastClickUtils;
import com.calmero.sdk.utils.JsonUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.CountDownTimerTextView;

public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set through setTips_Pay before show, because initView reads it when the view is created and
     * then uses the pre-payment string resource instead of tipsText.
     */
    private boolean isTips_Pay = false;
    private Button calmero_btn_authenticate;
    private Button calmero_btn_authenticate_dismiss;
    private RelativeLayout rlBack;
    private RelativeLayout rlClose;
    private TextView calmero_txt_authentication_content;
    private AuthenticationDialog.AuthenticationListener authenticationListener;
    private String tipsText;
    private boolean logoutAfterClose = false;
    /**
     * Cleared once the dialog is locked (no time left at start, or the countdown finished), and
     * forwarded to AuthenticationDialog as its canClose argument.
     */
    private boolean canClose = true;
    private CountDownTimerTextView qh_tv_time;
    private LinearLayout qh_ll_time;
    private TextView qh_tv_name;
    private boolean showTime = false;
    /**
     * Seconds left, taken from the remainTime argument; initView multiplies it by 1000 before
     * starting the timer.
     */
    private long remainTime;

    /**
     * Returns true when called again within time milliseconds of the previous call. lastClickTime
     * is updated on every call, including rejected ones, and is static, so all instances share it.
     * Starting from 0, the first call returns false; a second call 600 ms later with time 1000
     * returns true.
     */
    public static boolean isFastClick(long time) {
        long currentTime = System.currentTimeMillis();
        boolean flag = currentTime - lastClickTime < time;
        lastClickTime = currentTime;
        return flag;
    }

    private static long lastClickTime;

    /**
     * Clears the IS_NEW_REG flag, then shows the notice only when session info exists and its fcm
     * value is 0. The content, remainTime and showTime travel as fragment arguments so that
     * initView can read them.
     */
    public static void checkAuthenticationAfterLogin(Activity activity, String content,
                                                     long remainTime, boolean showTime) {
        SPUtils.put(activity, "IS_NEW_REG", false);
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null
                && BaseInfo.gSessionObj.getInfo().getFcm() == 0) {
            AuthenticationNoticeDialog fragment = new AuthenticationNoticeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("tipsText", content);
            bundle.putLong("remainTime", remainTime);
            bundle.putBoolean("showTime", showTime);
            fragment.setArguments(bundle);
            fragment.show(activity.getFragmentManager(), "authenticationNoticeDialog");
        }
    }

    /**
     * Returns true and shows the notice in pre-payment mode when the session's fcm value is 0 and
     * Ys_wz_0002 is 1. Otherwise it shows nothing and returns false, so the caller learns whether
     * the dialog appeared.
     */
    public static boolean checkAuthenticationBeforePay(Activity activity) {
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo().getFcm() == 0
                && BaseInfo.gSessionObj.getInfo().getYs_wz_0001().getYs_wz_0002() == 1
                && BaseInfo.gSessionObj.getInfo().getYs_wz_0001().getYs_wz_0002() == 1) {
            AuthenticationNoticeDialog fragment = new AuthenticationNoticeDialog();
            fragment.setTips_Pay(true);
            Bundle bundle = new Bundle();
            bundle.putBoolean("showTime", false);

            fragment.show(activity.getFragmentManager(), "authenticationNoticeDialog");
            return true;
        }
        return false;
    }

    /**
     * Two-step close. While IsFastClickUtils.isFastClick(2000) is false, it only toasts a warning
     * that closing again logs out. Otherwise it reports result 8 to SDK, turns off auto-login,
     * resets logoutAfterClose and calls the listener's onFail.
     */
    private void logout() {
        if (!IsFastClickUtils.isFastClick(2000L)) {
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
        } else {
            SDK.getInstance().onResult(8, "logout success");
            SPUtils.put(BaseInfo.gContext, "isautologin", false);
            logoutAfterClose = false;
            if (authenticationListener != null) {
                authenticationListener.onFail();
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "calmero_dialog_account_authenticationnotice";
    }

    @Override
    public void initView(View dialogView) {
        // View ids are resolved by name through RUtils.addRInfo, so the layout must define each of
        // these names.
        calmero_btn_authenticate = (Button) dialogView.findViewById(RUtils.addRInfo("id", "calmero_btn_authenticate"));
        calmero_btn_authenticate_dismiss = (Button) dialogView.findViewById(RUtils.addRInfo("id", "calmero_btn_authenticate_dismiss"));
        rlBack = (RelativeLayout) dialogView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        calmero_txt_authentication_content = (TextView) dialogView.findViewById(RUtils.addRInfo("id", "calmero_txt_authentication_content"));
        qh_tv_time = (CountDownTimerTextView) dialogView.findViewById(RUtils.addRInfo("id", "qh_tv_time"));
        qh_ll_time = (LinearLayout) dialogView.findViewById(RUtils.addRInfo("id", "qh_ll_time"));
        qh_tv_name = (TextView) dialogView.findViewById(RUtils.addRInfo("id", "qh_tv_name"));

        // When the countdown ends, the lockout is applied only while the fragment is visible.
        qh_tv_time.setListener(new CountDownTimerTextView.TimeFinishListener() {
            @Override
            public void finish() {
                if (isVisible()) {
                    forceUpdateUI();
                }

            }
        });

        // Arguments are read before the text and timer setup below uses them. Without arguments,
        // tipsText stays null, remainTime 0 and showTime false.
        if (getArguments() != null) {
            tipsText = getArguments().getString("tipsText");
            remainTime = getArguments().getLong("remainTime");
            showTime = getArguments().getBoolean("showTime", false);
        }
        if (isTips_Pay) {
            calmero_txt_authentication_content.setText(RUtils.addRInfo("string", "calmero_authentication_beforepay"));
        } else {
            // An empty or null tipsText keeps the text the layout already has.
            if (!TextUtils.isEmpty(tipsText)) {
                calmero_txt_authentication_content.setText(tipsText);
            }
        }


        if (calmero_txt_authentication_content != null) {
            calmero_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        calmero_btn_authenticate.setOnClickListener(this);
        calmero_btn_authenticate_dismiss.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        rlClose = (RelativeLayout) dialogView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);

        // The greeting uses the session's user name; without session info the layout's text is
        // kept.
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
            qh_tv_name.setText("亲爱的" + BaseInfo.gSessionObj.getInfo().getUname() + "玩家：");
        }
        // remainTime 300 starts a 300000 ms countdown and shows the timer row. Zero or less locks
        // the dialog immediately: the close and back areas are hidden, the dismiss button becomes
        // the account switcher, canClose is false and the dialog is not cancelable.
        if (showTime) {
            if (remainTime > 0) {
                qh_tv_time.startTimer(remainTime * 1000);
                qh_ll_time.setVisibility(View.VISIBLE);
            } else {
                qh_ll_time.setVisibility(View.GONE);
                rlClose.setVisibility(View.GONE);
                rlBack.setVisibility(View.GONE);
                calmero_btn_authenticate_dismiss.setText("切换账号");
                canClose = false;
                setCancelable(false);
            }
        } else {
            qh_ll_time.setVisibility(View.GONE);
        }

        ReportDataUtil.reportData(ReportDataUtil.convertList("15"));


        // Back arrives as both a press and a release event; isFastClick(1000) lets only the first
        // of them within a second report result 40. Returning false keeps normal back handling,
        // which setCancelable(false) blocks once the dialog is locked.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && !isFastClick(1000)) {
                    SDK.getInstance().onResult(40, "实名取消");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens AuthenticationDialog, passing on the listener and the current logoutAfterClose and
        // canClose flags.
        if (v == calmero_btn_authenticate) {
            AuthenticationDialog dialog = new AuthenticationDialog();

            if (authenticationListener != null) {
                dialog.setAuthenticationListener(authenticationListener);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("logoutAfterClose", logoutAfterClose);
            bundle.putBoolean("canClose", canClose);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "authenticationDialog");
            ReportDataUtil.reportData(ReportDataUtil.convertList("16"));

        } else if (v == calmero_btn_authenticate_dismiss) {
            SDK.getInstance().onResult(40, "实名取消");
            // A visible timer row means time remains, so the dialog just closes. After lockout the
            // row is hidden and the button switches accounts with the QH_CHANNELID metadata value,
            // dismissing only when SDK has an activity.
            if (qh_ll_time.getVisibility() == View.VISIBLE) {
                dismiss();
            } else {
                if (SDK.getInstance().getActivity() != null) {
                    LoginControl.getInstance().switchAccount(SDK.getInstance().getActivity(), CommonUtils.getStringFromMateData(SDK.getInstance().getActivity(), "QH_CHANNELID"));
                    dismiss();
                }
            }
            ReportDataUtil.reportData(ReportDataUtil.convertList("17"));

        } else if (v == rlBack) {
            SDK.getInstance().onResult(40, "实名取消");

            dismiss();

            ReportDataUtil.reportData(ReportDataUtil.convertList("17"));

        } else if (v == rlClose) {
            SDK.getInstance().onResult(40, "实名取消");
            // Unlike rlBack, this asks DialogManager, through closedAllDialog, to clear the
            // activity's tracked dialog tags rather than calling dismiss on this dialog.
            closedAllDialog();

            ReportDataUtil.reportData(ReportDataUtil.convertList("17"));
        }
    }

    public void setTips_Pay(boolean tips_Pay) {
        isTips_Pay = tips_Pay;
    }

    public boolean isTips_Pay() {
        return isTips_Pay;
    }

    /**
     * Has effect only after initView has found the text view; earlier calls change nothing.
     */
    public void setContent(String content) {
        if (calmero_txt_authentication_content != null) {
            calmero_txt_authentication_content.setText(content);
        }
    }

    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    /**
     * Applies the lockout: hides the timer, back and close areas, relabels the dismiss button,
     * shows the fixed expiry notice and makes the dialog non-cancelable. It then marks the socket
     * disconnected and closes the ConnectSDK connection. Each view is null-checked, so it does not
     * fail before initView.
     */
    public void forceUpdateUI() {
        if (qh_ll_time != null) {
            qh_ll_time.setVisibility(View.GONE);
        }
        if (calmero_btn_authenticate_dismiss != null) {
            calmero_btn_authenticate_dismiss.setText("切换账号");
        }
        if (rlBack != null) {
            rlBack.setVisibility(View.GONE);
        }
        if (rlClose != null) {
            rlClose.setVisibility(View.GONE);
        }
        if (calmero_txt_authentication_content != null) {
            calmero_txt_authentication_content.setText("亲爱的玩家，您好！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》规定，您的体验时间已经结束，继续游戏请进行实名认证。");
        }
        setCancelable(false);
        canClose = false;
        BaseInfo.isSocketConnect = false;

        ConnectSDK.getInstance().closeConnect();
    }

    /**
     * Restarts the countdown from a socket message and shows the timer row; a remaining value of
     * 120 starts a 120000 ms countdown.
     */
    public void startTimer(SocketBean socketBean) {

        Log.i("calmero", " realname socket onlineTime");

        // remaining is given in seconds
        long remaining = socketBean.getData().getRemaining();
        qh_ll_time.setVisibility(View.VISIBLE);
        qh_tv_time.startTimer(remaining * 1000);
    }

    @Override
    public void dismiss() {
        // The base dismiss drops this dialog's tag from DialogManager, and then the countdown is
        // stopped through destoryTimer.
        super.dismiss();
        if (qh_tv_time != null) {
            qh_tv_time.destoryTimer();
        }

    }

    /**
     * Handles event code 1001 by parsing its subscribe payload as a SocketBean; an onlineTime
     * command restarts the countdown without changing the timer row's visibility. Other codes and
     * commands are ignored.
     */
    public void onEventMainThread(Event event) {
        switch (event.code) {
            case 1001:
                if (event.subscribe != null) {
                    SocketBean socketBean = (SocketBean) JsonUtils.fromJson(event.subscribe.toString(), SocketBean.class);
                    if (socketBean != null) {
                        switch (socketBean.getCmd()) {
                            case "onlineTime":
                                Log.i("calmero", " realname socket onlineTime");
                                long remaining = socketBean.getData().getRemaining();
                                qh_tv_time.startTimer(remaining * 1000);
                                break;
                        }
                    }
                }
                break;
        }
    }
}
