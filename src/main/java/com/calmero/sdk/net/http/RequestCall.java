/*
 * Sends one prepared HttpRequest through OkHttpManger asynchronously and passes the outcome to a
 * Callback. execute stores the callback and calls doGetData. doGetData checks the network first,
 * then posts url, method and mParameters. A failure becomes code 302, and a response goes to
 * onAfter.
 */
package com.calmero.sdk.net.http;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.calmero.SDK;
import com.calmero.sdk.Okhttp.OkHttpManger;
import com.calmero.sdk.Okhttp.StringCallBack;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * Description:处理请求
 */

public class RequestCall implements DialogInterface.OnCancelListener {
    private HttpRequest httpRequest;

    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private Callback<?> callback;
    private int method;

    public RequestCall(HttpRequest httpRequest, int method) {
        this.httpRequest = httpRequest;
        this.method = method;
    }

    public void doGetData() {

        // Uses the global context, falling back to the SDK application; if both are null the
        // network check is skipped.
        Context mcontext = BaseInfo.gContext;
        if (mcontext == null)
            mcontext = SDK.getInstance().getApplication();
        if (mcontext != null) {
            // The offline check runs only when a callback is set; without one the request is sent
            // anyway. Offline gives a toast and onFailure(555), and no request is made.
            if (callback != null && !CommonUtils.isNetWorkAvailable(mcontext)) {
                Log.e("calmero", "网络错误");
                ToastUtils.toastShow(mcontext, "网络错误");
                if (callback != null) {
                    callback.onFailure(555, "网络异常");
                }
                return;
            }
        }
        OkHttpManger.getInstance().postAsynBackString(httpRequest.url, method, httpRequest.mParameters, new StringCallBack() {
            @Override
            public void onFail(Exception e) {

                // Any transport error becomes code 302 with a fixed message; the exception text is
                // only logged.
                if (callback != null) {
                    Log.d("calmero", String.valueOf(e.getMessage()));
                    callback.onFailure(302, "系统繁忙！");
                }
            }

            @Override
            public void onResponse(String string) {

                Log.e("calmero", "params : " + (httpRequest.params != null ? httpRequest.params.keySet() : null));
                try {
                    // A null params map or a null do value throws here; the exception is caught,
                    // and the response still reaches the callback below.
                    if (httpRequest.params.containsKey("do") && !httpRequest.params.get("do").equals("reg_msg")) {
                        Log.i("calmero", "do = " + httpRequest.params.get("do"));
                        LoadingDialog.cancelDialogForLoading();
                    } else {
                        Log.i("calmero", "url = " + httpRequest.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    // The raw response string goes to onAfter together with the url and the
                    // request.
                    callback.onAfter(string, httpRequest.url, httpRequest);
                }
                Log.i("calmero", "state = " + string);

            }
        });

    }

    public void execute(Callback httpCallback) {
        this.callback = httpCallback;
        doGetData();
    }

    /**
     * With no callback the network check is skipped and the response is only logged.
     */
    public void execute() {
        doGetData();
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
