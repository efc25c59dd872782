package com.calmero;

/**
 * 支付插件接口
 */
public interface PayInterface extends Plugin {

    /**
     * Plugin type code for pay plugins; user plugins declare 1 and push plugins 3.
     */
    int PLUGIN_TYPE = 2;

    /**
     * 支付
     *
     * @param data 支付参数
     */
    void pay(PayParams data);
}
