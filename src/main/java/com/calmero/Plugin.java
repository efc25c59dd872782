package com.calmero;

/**
 * 插件基础接口，用户、支付、分享、推送插件都继承它
 */
public interface Plugin {

    /**
     * 判断插件是否支持某个方法
     *
     * @param methodName 方法名
     * @return 支持返回true
     */
    boolean isSupportMethod(String methodName);
}
