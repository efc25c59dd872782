/*
 * Holds user fields on top of BaseData and ties the session id to the token. Gson's SerializedName
 * lets uid and username each be read from either of two JSON keys. setSessionid substitutes the
 * token when it receives an empty session id, and getGender and getToken swap in defaults for
 * missing values.
 */
package com.calmero.sdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SDKUser extends BaseData {

    private int bindPhone;

    private String extension;

    private int fcm;

    private String gender = "男";
    private String headimgurl;
    private String nickName;
    private boolean thirdLogin;
    private String thirdUserID;
    private String thirdUsername;
    private String token;
    // Gson fills this from a JSON key named uid or userID and writes it out as uid; username below
    // maps uname and username the same way.
    @SerializedName(alternate = "userID", value = "uid")
    private String uid;
    @SerializedName(alternate = "username", value = "uname")
    private String username;

    @Override
    public String getSessionid() {
        return super.getSessionid();
    }

    // Falls back to the token when no session id is given
    @Override
    public void setSessionid(String sessionid) {
        // Example: setSessionid("") with token "abc" recurses as setSessionid("abc"), which is
        // non-empty and goes to super. If token is empty too, the empty or null id is stored as
        // given. Set the token first, because a token set later does not update an already stored
        // session id.
        if (TextUtils.isEmpty(sessionid) && !TextUtils.isEmpty(token)) {
            setSessionid(token);
        } else {
            super.setSessionid(sessionid);
        }
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public String getExtension() {
        return extension;
    }

    public int getFcm() {
        return fcm;
    }

    public String getGender() {
        return TextUtils.isEmpty(gender) ? "男" : gender;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean getThirdLogin() {
        return thirdLogin;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    // Null becomes an empty string here, though setSessionid tests the raw field rather than this
    // getter.
    public String getToken() {
        return token == null ? "" : token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setThirdLogin(boolean thirdLogin) {
        this.thirdLogin = thirdLogin;
    }

    public void setThirdUserID(String thirdUserID) {
        this.thirdUserID = thirdUserID;
    }

    public void setThirdUsername(String thirdUsername) {
        this.thirdUsername = thirdUsername;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
