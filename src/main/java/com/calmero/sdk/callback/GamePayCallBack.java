/*
 * Callback contract with one argument-free method, openGamePay, for implementers to fill.
 */
package com.calmero.sdk.callback;

public interface GamePayCallBack {

    void openGamePay();
}
