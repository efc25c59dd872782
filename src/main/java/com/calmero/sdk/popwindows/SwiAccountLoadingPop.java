/*
 * Shows a full-screen transparent popup near the top of the activity. It greets the account name,
 * says login is in progress and offers a switch-account button. Showing it starts a Timer whose
 * task only posts to a Handler, so the countdown runs on the handler's thread. When the countdown
 * drops below zero, the popup closes itself and calls timeOutLogin on the callback. A button press
 * instead stops the timer, calls swiAccount and closes the popup.
 */
package com.calmero.sdk.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmero.sdk.dialog.callback.SwiAccountCallBack;
import com.calmero.sdk.utils.DisplayUtil;
import com.calmero.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 切换账号加载中进度条
 */
public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener {
    private View mFloatLayout;
    private Button calmero_btn_swi_account;
    private TextView calmero_tv_loading_text;
    private Activity context;
    private SwiAccountCallBack swiAccountCallBack;

    private TimerTask mTask;
    private Timer mTimer;
    private String name = "";
    /**
     * Countdown in milliseconds; startTimer resets it to 2000 and each handler message lowers it
     * by 1000.
     */
    private long duration = 2000;
    private boolean isShowing = true;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the popup; the timer thread reaches the popup only through this handler.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ticks arrive at about 0, 1000 and 2000 ms, leaving 1000, then 0, then -1000; only
            // the third passes the below-zero test, so the timeout fires about two seconds after
            // showing.
            duration = duration - 1000;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                stopTimer();
                if (context != null&&isShowing) {
                    dismiss();
                }
                if (swiAccountCallBack!=null){
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    public SwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }
    private void initView() {
        // Layout and view ids are looked up by resource name through RUtils, so these names must
        // exist in the host app's resources.
        mFloatLayout = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "calmero_pop_swiaccountloading"), null, false);
        name = RUtils.getStringKeyForValue(context, "calmero_account");
        calmero_btn_swi_account = mFloatLayout.findViewById(RUtils.addRInfo("id", "calmero_btn_swi_account"));
        calmero_btn_swi_account.setVisibility(View.VISIBLE);
        calmero_btn_swi_account.setOnClickListener(this);
        calmero_tv_loading_text = mFloatLayout.findViewById(RUtils.addRInfo("id", "calmero_tv_loading_text"));
        calmero_tv_loading_text.setText("亲爱的"+name+"，登陆中");
        //加载整体布局
        setFocusable(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("calmero","stopTimer:"+e.getMessage());
        }
    }
    @Override
    public void onClick(View v) {
        // Stopping the timer first keeps a later tick from dismissing again and reporting a
        // timeout after the user chose to switch.
        stopTimer();
        if (swiAccountCallBack!=null){
            swiAccountCallBack.swiAccount();
        }
        dismiss();
    }
    public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
        this.swiAccountCallBack = swiAccountCallBack;
    }

    public void showPop(){
        // Guards against a second show, which would also start a second timer.
        if (!isShowing()){
            showAtLocation(mFloatLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(context, 10));
            startTimer();
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts a message. The first run is
     * at delay 0 and then every 1000 ms; each start counts down the full duration again.
     */
    public void startTimer() {
        duration = 2000;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }
}
