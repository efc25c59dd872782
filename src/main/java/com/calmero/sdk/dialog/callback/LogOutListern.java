/*
 * Single-method callback through which an implementer is told of a logout.
 */
package com.calmero.sdk.dialog.callback;

/**
 * 登出接口回调  监听登陆状态
 */

public interface LogOutListern {
     void logOut();
}
