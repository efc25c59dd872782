/*
 * Carries a user name, which has no getter here.
 */
package com.calmero.demo.eventbus;

/**
 * 账号升级成功后发送
 */
public class AccountUpgradeEvent {

    private String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
