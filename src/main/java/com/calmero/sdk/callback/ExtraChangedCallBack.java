/*
 * Callback contract receiving an int id, a name and a Bundle payload.
 */
package com.calmero.sdk.callback;

import android.os.Bundle;

/**
 * Extra 变化的回调
 */
public interface ExtraChangedCallBack {

    void onExtraChanged(int pId, String pName, Bundle payLoad);
}
