/*
 * Carries one login code, fixed at construction and read through getCode.
 */
package com.calmero.demo.eventbus;

/**
 * 登录事件，code 1 关闭登录框，2 提示短信/SIM卡问题
 */
public class LoginEvent {

    private int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
