package com.calmero.sdk.third.oauth;

import com.calmero.sdk.third.oauth.pojo.AuthRespBean;

/**
 * <p>用于授权返回统一结果
 */
public interface OauthAPICallback {

  /**  授权登录通知
   * @param authRespBean 授权登录结果对象   */
  void OnLoginNotify(AuthRespBean authRespBean);
}
