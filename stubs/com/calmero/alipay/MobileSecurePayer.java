// Stand-in for the Alipay secure-pay client glue (it would hand the order to the Alipay app): a
// billing service that can't be had here. It takes no money: it answers cancelled through the
// PayResultEvent that PayDialog listens for, and answers paid only after a test has called
// setAnswerPaid(true).
package com.calmero.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calmero.demo.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

public class MobileSecurePayer {
    private static boolean answerPaid = false;

    /**
     * For tests only: makes pay answer paid instead of cancelled.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void pay(String orderInfo, Activity activity) {
        final PayResultEvent event = answerPaid ? new PayResultEvent(10, "支付成功") : new PayResultEvent(33, "支付取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
