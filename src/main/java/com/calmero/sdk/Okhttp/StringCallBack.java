/*
 * Adapts OkHttp's Callback to two main-thread callbacks that receive either the response body text
 * or an Exception. Both OkHttp callbacks run on a background thread and pack the result into a
 * Message, with arg1 set to 1 for success and 0 for failure. A Handler on the main looper then
 * calls onResponse(String) or onFail. Subclasses implement only those two methods.
 */
package com.calmero.sdk.Okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class StringCallBack implements Callback {

    /**
     * Overwritten on each failure; holds the last error handed to onFail.
     */
    private Exception exception;

    /**
     * Bound to the main looper, so subclasses can touch the UI inside their callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg1 0 turns the text into an Exception, with a generic network-error message
                // when the text is null; arg1 values other than 0 and 1 are ignored.
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        exception = new Exception((String) msg.obj);
                    } else {
                        exception = new Exception("网络异常");
                    }
                    onFail(exception);
                } else if (msg.arg1 == 1) {
                    onResponse((String) msg.obj);
                }
            } catch (Exception e) {
                // If the subclass's onResponse throws, that exception goes to onFail, so a single
                // response can reach both callbacks.
                e.printStackTrace();
                onFail(e);
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message = Message.obtain();
        // Only the IOException's message crosses threads; it may be null, and the handler then
        // substitutes the generic text.
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        String strResult = "";
        Message message = Message.obtain();
        try {
            // Status 200 with a body counts as success: 200 with body "ok" gives arg1 1 and "ok".
            // Any other status still reads the body as the error text, so onFail receives the
            // server's message.
            if (response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {
                    strResult = response.body().string();
                    message.obj = strResult;
                    message.arg1 = 1;
                } else { //数据异常
                    strResult = "数据异常";
                    message.obj = strResult;
                    message.arg1 = 0;
                }
            } else {
                if (response != null && response.body() != null) {
                    strResult = response.body().string();
                    message.obj = strResult;
                } else { //网络异常
                    strResult = "网络异常";
                    message.obj = strResult;
                }
                message.arg1 = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reading the body failed, so a generic data-error text is sent instead.
            strResult = "数据异常";
            message.obj = strResult;
            message.arg1 = 0;
        }
        handler.sendMessage(message);
    }

    public abstract void onResponse(String response);

    public abstract void onFail(Exception e);

}
