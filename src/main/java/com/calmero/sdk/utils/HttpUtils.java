/*
 * Lazily created singleton that hands out a fresh PostFormBuilder on every call, optionally preset
 * with one of BaseService's endpoint URLs. The URL field is read at call time, so a builder made
 * after BaseService.initApi() picks up a changed domain. Builders are never shared between calls.
 */
package com.calmero.sdk.utils;

import com.calmero.sdk.net.http.PostFormBuilder;
import com.calmero.sdk.net.service.BaseService;

/**
 * 请求入口，每次调用返回一个新的 PostFormBuilder
 */
public class HttpUtils {

    /**
     * volatile makes the double-checked locking in getInstance hand out only a fully built
     * instance.
     */
    private static volatile HttpUtils instance;

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder().url(BaseService.BASE_URL);
    }

    public PostFormBuilder postPay_URL() {
        return new PostFormBuilder().url(BaseService.PAY_URL);
    }

    public PostFormBuilder postPayChange_URL() {
        return new PostFormBuilder().url(BaseService.PAY_CHANGE_URL);
    }

    public PostFormBuilder postJH_URL() {
        return new PostFormBuilder().url(BaseService.JH_URL);
    }

    public PostFormBuilder postREPORT_URL() {
        return new PostFormBuilder().url(BaseService.REPORT_URL);
    }

    public PostFormBuilder postAddress_URL() {
        return new PostFormBuilder().url(BaseService.ADDRESS_URL);
    }
}
