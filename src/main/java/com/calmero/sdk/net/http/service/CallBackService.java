/*
 * Typed result listener: success delivers data, failure a description.
 */
package com.calmero.sdk.net.http.service;

public interface CallBackService<T> {
    void onSucceed(T data);

    void onFailure(String desc);
}
