/*
 * Button subclass that starts a new CountDownTimer on each startTimer() call. It saves the current
 * label before counting and restores it when the count ends.
 */
package com.calmero.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button of the SMS screens. startTimer() disables it and shows the seconds left;
 * after 60 s it is enabled again with its own text.
 */
@SuppressLint("AppCompatCustomView")
public class CountDownTimerButton extends Button {
    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    private CharSequence mText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        mText = getText();
        setEnabled(false);
        new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the time left: the first tick comes at once with about
                // 60000 ms and shows 60s, while 59400 ms shows 59s.
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }
}
