/*
 * Shows a notice that the account was changed and logs the user out after a short countdown or
 * when the label is tapped. A java.util.Timer ticks every second on its own thread and posts label
 * updates to the UI thread, where cnt is decremented. Either the end of the countdown or a tap
 * calls the optional LogOutListern, then ConnectSDK.sdkLogout, then closes the dialog.
 * setBackLoginNotifyText and setLogOutListern must be called before the view is built to take
 * effect.
 */
package com.calmero.sdk.dialog;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.sdk.dialog.callback.LogOutListern;
import com.calmero.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutAfterUpdataAccountDialog  extends BaseDialogFragment {

    private TextView calmero_tv_back_login, calmero_tv_back_login_notify;

    /**
     * One Timer per dialog. It is cancelled when the countdown ends, on tap, or in onDestroyView,
     * which also sets it to null.
     */
    private Timer timer = new Timer();
    /**
     * Seconds shown on the label, starting at 3; the label reads 3s, 2s, 1s, 0s, one step per
     * second.
     */
    private int cnt = 3;
    private LogOutListern logOutListern;
    private String backLoginNotifyText;//弹窗提示内容
    private boolean isShowLoginDialog = false;

    private void showLoginDialog() {
        if(SDK.getInstance().getActivity()!=null && !isShowLoginDialog){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            },500);

        }
        isShowLoginDialog = true;
    }

    public void setBackLoginNotifyText(String backLoginNotifyText) {
        this.backLoginNotifyText = backLoginNotifyText;
    }

    @Override
    public String getLayoutId() {
        return "calmero_dialog_logout_afterupdataaccount";
    }

    @Override
    public void initView(View contentView) {
        calmero_tv_back_login = contentView.findViewById(RUtils.addRInfo("id", "calmero_tv_back_login"));
        calmero_tv_back_login_notify = contentView.findViewById(RUtils.addRInfo("id", "calmero_tv_back_login_notify"));

        // Shows "3s" at once, before the first tick posts the same text.
        calmero_tv_back_login.setText("返回登录(" + cnt +"s)");
        isShowLoginDialog = false;
        //定时3秒后自动退出登录
        try {
            // The timer thread reads cnt while the UI thread decrements it; the logout is posted
            // once the decrements take cnt below zero, that is, after 0s has been shown.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    calmero_tv_back_login.post(new Runnable() {
                        @Override
                        public void run() {
                            calmero_tv_back_login.setText("返回登录(" + cnt +"s)");
                            cnt--;
                        }
                    });
                    if (cnt < 0) {
                        // Resets the count and stops the timer, so the logout is posted only once.
                        cnt = 3;
                        timer.cancel();
                        calmero_tv_back_login.post(new Runnable() {
                            @Override
                            public void run() {
                                if(logOutListern!=null) logOutListern.logOut();
                                ConnectSDK.getInstance().sdkLogout(SDK.getInstance().getActivity(), true);//调用退出登录逻辑
                                // dismissAllowingStateLoss is used because this posted runnable
                                // may run after the host has saved its state.
                                dismissAllowingStateLoss();
                            }
                        });
                    }
                }
            }, 0, 1000);
        } catch (Exception e) {
            // schedule throws if the timer was already cancelled; the dialog then closes without
            // logging out.
            e.printStackTrace();
            dismissAllowingStateLoss();
        }
        // Not cancelable, so back and outside taps cannot close it; the countdown and the tap are
        // the only ways out.
        setCancelable(false);

        if (!TextUtils.isEmpty(backLoginNotifyText)) {
            calmero_tv_back_login_notify.setText(backLoginNotifyText);
        }

        calmero_tv_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(logOutListern!=null) logOutListern.logOut();
                ConnectSDK.getInstance().sdkLogout(SDK.getInstance().getActivity(), true);//调用退出登录逻辑
                dismissAllowingStateLoss();
                // The null check is needed because onDestroyView sets timer to null.
                if(timer!=null){
                    timer.cancel();
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setLogOutListern(LogOutListern l){
        logOutListern = l;
    }


}
