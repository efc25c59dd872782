// Stand-in for the SwiftPass pay SDK's pay entry: the pay SDK is a billing service that can't be
// had here. It takes no money: it answers cancelled through the PayResultEvent that PayDialog
// listens for, and answers paid only after a test has called setAnswerPaid(true).
package com.switfpass.pay.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calmero.demo.eventbus.PayResultEvent;
import com.switfpass.pay.bean.RequestMsg;

import de.greenrobot.event.EventBus;

public class PayPlugin {
    private static boolean answerPaid = false;

    /**
     * For tests only: makes unifiedH5Pay answer paid instead of cancelled.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        final PayResultEvent event = answerPaid ? new PayResultEvent(10, "支付成功") : new PayResultEvent(33, "支付取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
