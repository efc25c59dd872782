/*
 * Shows a short toast from any thread. The Context comes from the caller, or else from
 * BaseInfo.gContext.
 */
package com.calmero.sdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calmero.sdk.net.status.BaseInfo;

public class ToastUtils {

    /**
     * context 为 null 时用 BaseInfo.gContext，两者都没有则不提示；在主线程显示
     */
    public static void toastShow(Context context, final String msg) {
        if (context == null) {
            context = BaseInfo.gContext;
        }
        if (context == null) {
            return;
        }
        final Context ctx = context;
        // A toast must be created on a Looper thread. Off the main thread the call is posted to
        // it, so this returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
