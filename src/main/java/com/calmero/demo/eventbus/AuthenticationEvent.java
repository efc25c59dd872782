package com.calmero.demo.eventbus;

/**
 * 实名认证状态变化
 */
public class AuthenticationEvent {

}
