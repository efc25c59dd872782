/*
 * Carries the outcome of a third-party authorization to OauthAPICallback.OnLoginNotify. Each
 * constructor fills a different subset of fields. The three-argument one sets openId, accessToken
 * and a result code. The four-argument one sets openId, accessToken, refreshToken and the WeChat
 * callback code. Every other field stays null or 0 until its setter is called, so readers must
 * check for null. The nested DataBean holds account details through plain getters and setters.
 */
package com.calmero.sdk.third.oauth.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述： 用于接收请求授权返回的结果对象
 */

public class AuthRespBean implements Serializable {

  /**
   * Neither constructor sets this, so it stays null until setData is called.
   */
  private DataBean data;

  /**
   * Java serialization of the whole bean succeeds only if the list set here and its elements are
   * Serializable.
   */
  private List<?> lists;
  private String openId;
  private String accessToken;
  private String refreshToken;
  /**
   * Stays 0 under the four-argument constructor. Every ThirdParams code starts at 100001, so 0
   * matches none of them.
   */
  private int codeThird;//第三方授权返回码
  /**
   * Set only by the four-argument constructor; it is null under the three-argument one.
   */
  private String wxRespCode;//微信授权回调code

  /**
   *@param openid openid
   *@param accesstoken  accesstoken
   **/
  public AuthRespBean(String openid, String accesstoken,int codeThird) {
    this.openId = openid;
    this.accessToken = accesstoken;
    this.codeThird = codeThird;
  }
  /**
   * Leaves codeThird at 0 and data and lists at null.
   */
  public AuthRespBean(String openid, String accesstoken,String refreshToken,String wxRespCode) {
    this.openId = openid;
    this.accessToken = accesstoken;
    this.refreshToken = refreshToken;
    this.wxRespCode = wxRespCode;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public int getCodeThird() {
    return codeThird;
  }

  public DataBean getData() {
    return data;
  }


  public List<?> getLists() {
    return lists;
  }

  public String getOpenId() {
    return openId;
  }

  public String getRefreshToken() {
    return refreshToken;
  }
  public String getWxRespCode() {
    return wxRespCode;
  }
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setCodeThird(int codeThird) {
    this.codeThird = codeThird;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public void setLists(List<?> lists) {
    this.lists = lists;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }
  public void setWxRespCode(String wxRespCode) {
    this.wxRespCode = wxRespCode;
  }
  /**
   * Must stay Serializable, because AuthRespBean is serialized together with it; a non-null
   * DataBean that is not Serializable makes that serialization throw NotSerializableException.
   */
  public static class DataBean implements Serializable {

    private int bind_wx;
    private String bind_wx_nickname;
    private String headimgurl;
    private String mobile;
    private String new_mobile;
    private String nickname;
    private String p;
    private String token;
    private String user_id;
    private String user_name;

    public int getBind_wx() {
      return bind_wx;
    }

    public String getBind_wx_nickname() {
      return bind_wx_nickname;
    }

    public String getHeadimgurl() {
      return headimgurl;
    }

    public String getMobile() {
      return mobile;
    }

    public String getNew_mobile() {
      return new_mobile;
    }

    public String getNickname() {
      return nickname;
    }

    public String getP() {
      return p;
    }

    public String getToken() {
      return token;
    }

    public String getUser_id() {
      return user_id;
    }

    public String getUser_name() {
      return user_name;
    }

    public void setBind_wx(int bind_wx) {
      this.bind_wx = bind_wx;
    }

    public void setBind_wx_nickname(String bind_wx_nickname) {
      this.bind_wx_nickname = bind_wx_nickname;
    }

    public void setHeadimgurl(String headimgurl) {
      this.headimgurl = headimgurl;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setNew_mobile(String new_mobile) {
      this.new_mobile = new_mobile;
    }

    public void setNickname(String nickname) {
      this.nickname = nickname;
    }

    public void setP(String p) {
      this.p = p;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public void setUser_id(String user_id) {
      this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
      this.user_name = user_name;
    }
  }
}
