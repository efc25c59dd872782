/*
 * Receives login results and plain result codes broadcast by SDK.
 */
package com.calmero;

import com.calmero.sdk.model.SDKUser;

public interface SDKListener {
    void onAuthResult(SDKUser sessionInfo, boolean isCallBackToCp);
    void onResult(int resultCode, String result);
}
