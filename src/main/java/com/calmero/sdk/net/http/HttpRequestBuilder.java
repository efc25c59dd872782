/*
 * Declares a fluent request builder. Each setter returns the builder so calls chain, and build
 * produces the RequestCall. The protected fields hold what subclasses collect for the request.
 */
package com.calmero.sdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建基类
 */
public abstract class HttpRequestBuilder {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder addDo(String dovalue);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia);

    /**
     * Takes the same arguments as the overload above, plus the loading dialog's message.
     */
    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String diaMsg);

    public abstract RequestCall build();
}
