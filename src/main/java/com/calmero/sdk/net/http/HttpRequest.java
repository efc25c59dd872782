/*
 * Holds one request's URL, tag, params, headers, raw body and loading-dialog choice, taken either
 * from separate arguments or from a ParamsBean. setMethod picks the method. build shows the
 * loading dialog if one was asked for, then wraps this request in a RequestCall.
 */
package com.calmero.sdk.net.http;

import android.app.Activity;

import com.calmero.sdk.widget.LoadingDialog;

import java.util.Map;

/**
 * 一次请求的数据，build() 生成执行它的 RequestCall
 */
public abstract class HttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    // 请求体 "key=value&..."
    protected String mParameters;

    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;

    /**
     * Stays 0 until setMethod is called; build passes on whatever value is set.
     */
    protected int method;

    /**
     * This constructor leaves the activity null and the dialog flag false, so build never shows a
     * dialog for such a request.
     */
    protected HttpRequest(String url, Object tag, Map<String, String> params, String strParams,
            Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.mParameters = strParams;
        this.headers = headers;
    }

    protected HttpRequest(ParamsBean paramsBean) {
        this.url = paramsBean.getUrl();
        this.tag = paramsBean.getTag();
        this.params = paramsBean.getParams();
        this.headers = paramsBean.getHeaders();
        this.mParameters = paramsBean.getmParameters();
        this.mActivity = paramsBean.getmActivity();
        this.isShowprogressDia = paramsBean.isShowprogressDia();
        this.diaMsg = paramsBean.getDiaMsg();
    }

    /**
     * Returns this so setMethod(...).build() chains; call it before build, because build reads the
     * method.
     */
    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    /**
     * 需要时显示加载框，收到回复后由 RequestCall / Callback 关闭
     */
    public RequestCall build() {
        // A dialog needs both the flag and an activity; when diaMsg is null, the overload without
        // a message is used.
        if (isShowprogressDia && mActivity != null) {
            if (diaMsg != null) {
                LoadingDialog.showDialogForLoading(mActivity, diaMsg, true);
            } else {
                LoadingDialog.showDialogForLoading(mActivity);
            }
        }
        return new RequestCall(this, method);
    }
}
