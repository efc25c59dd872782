/*
 * Returns false for every method name and ignores pay calls, so a caller never gets a pay result
 * from it.
 */
package com.calmero.imp;

import com.calmero.PayInterface;
import com.calmero.PayParams;

/**
 * 没有支付插件时的默认实现，不支持任何方法，支付不做处理
 */
public class SimpleDefaultPay implements PayInterface {

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void pay(PayParams data) {

    }
}
