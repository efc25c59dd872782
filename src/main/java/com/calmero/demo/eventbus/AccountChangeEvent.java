/*
 * Carries a user name, which has no getter here.
 */
package com.calmero.demo.eventbus;

/**
 * 账号密码修改后发送
 */
public class AccountChangeEvent {

    private String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }
}
