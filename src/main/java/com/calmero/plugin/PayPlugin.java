/*
 * Holds the pay implementation for the process: init asks PluginFactory for the pay plugin and
 * falls back to SimpleDefaultPay when none is returned. Before init runs, isSupport returns false
 * and pay does nothing.
 */
package com.calmero.plugin;

import com.calmero.PayInterface;
import com.calmero.PayParams;
import com.calmero.PluginFactory;
import com.calmero.imp.SimpleDefaultPay;

/**
 * 管理支付插件的类
 */

public class PayPlugin {


    private static PayPlugin instance;
    // 支付 实例
    private PayInterface payInterface;
    private PayPlugin() {}

    /**
     * Lazy creation without locking, so first use is expected from one thread.
     */
    public static  PayPlugin getInstance(){
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    /**
     * 初始化支付插件，获取不到时使用默认实现
     */
    public void init(){
        // Calling init again replaces the current implementation with a fresh lookup.
        payInterface = (PayInterface) PluginFactory.getInstance().initPlugin(PayInterface.PLUGIN_TYPE);
        if (payInterface == null) {
            payInterface = new SimpleDefaultPay();
        }
    }

    /**
     * 判断当前 插件模块 是否支持此功能
     * @param function
     * @return
     */
    public boolean isSupport(String function) {
        return payInterface != null ? payInterface.isSupportMethod(function) : false;
    }

    // 支付
    public void pay(PayParams payParams) {
        if (payInterface != null){
            payInterface.pay(payParams);
        }
    }
}
