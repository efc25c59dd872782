/*
 * Pairs an integer call tag with the listener that should receive that call's result.
 */
package com.calmero.sdk.widget;

/**
 * Callback实体
 */
public class Callback {

    public int mTag;// 调用的标识
    public CallbackListener<?> mCallbackListener;// 回调监听

    public Callback(int tag, CallbackListener<?> callbackListener) {
        mTag = tag;
        mCallbackListener = callbackListener;
    }

}
