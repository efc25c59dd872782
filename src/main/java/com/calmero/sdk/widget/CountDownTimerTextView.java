/*
 * TextView counting down from a given number of milliseconds. Each tick rewrites the text via
 * DateTool with the whole seconds left; on completion it shows 00:00:00 and notifies the optional
 * TimeFinishListener.
 */
package com.calmero.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calmero.sdk.net.utilss.DateTool;

/**
 * 一个可以做倒计时的控件，完成时，返回一个回调，根据该回调作业务逻辑
 * <br>使用需要调用startTimer(long)方法，参数为多少时间内完成</br>
 * <br>通过setListener()可以设置完成之后的回调，该方法可以为null,但是不注意使用</br>
 * <br>根据需请在onDestory的时候调用destoryTimer（）</br>
 */
@SuppressLint("AppCompatCustomView")
public class CountDownTimerTextView extends TextView {
    private Context mContext;

    /**
     * Tick spacing in milliseconds; 1000 means the text changes once per second.
     */
    private long countDownInterval = 1000;//倒计时间隔时间
    private CountDownTimer countDownTimer;// 倒计时计时
    private TimeFinishListener listener;//时间完成时的回调
    public CountDownTimerTextView(Context context) {
        super(context);
        this.mContext = context;
    }


    public CountDownTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * 销毁时间计时器
     * <p></p>
     * 调用后会销毁计时器，建议在Activity或者Fragment的OnDestory时调用
     */
    public void destoryTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 设置时间完成监听
     *
     * @param listener
     */
    public void setListener(TimeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 倒计时完成接口
     */
    public interface TimeFinishListener {
        /**
         * 倒计时完成执行的方法
         */
        void finish();
    }

    /**
     * 开始倒计时
     *
     * @param time 时间，毫秒为单位
     */
    public void startTimer(final  long time) {
        // Cancels any running timer first, so calling startTimer again restarts the count instead
        // of leaving two timers writing the same text.
        destoryTimer();
        countDownTimer = new CountDownTimer(time, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 5999 ms left is passed as 5 seconds.
                setText(DateTool.getCountDownTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Set explicitly rather than relying on the text of the last tick.
                setText("00:00:00");
                if (null != listener){
                    listener.finish();
                }
            }
        };
        countDownTimer.start();
    }


}
