/*
 * Empty implementation of ExtraChangedCallBack, so callers can pass or subclass it without writing
 * their own onExtraChanged body.
 */
package com.calmero.sdk.callbackadapter;

import android.os.Bundle;

import com.calmero.sdk.callback.ExtraChangedCallBack;

/**
 * 适配器回调
 */

public class ExtraChangedCallBackAdapter implements ExtraChangedCallBack {

    @Override
    public void onExtraChanged(int pId, String pName, Bundle pPayLoad) {

    }
}
