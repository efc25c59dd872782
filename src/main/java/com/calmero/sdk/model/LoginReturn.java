/*
 * Holds a LoginReturnInfo and an untyped list on top of BaseData. LoginReturnInfo keeps user
 * strings and int flags, and nests an FcmInfo under its ys_wz_0001 field for two more ints.
 * Several getters substitute defaults so callers get non-null strings: gender falls back to a
 * fixed built-in text, while phone, nickname and headimgurl fall back to an empty string. uid,
 * uname and p have no such fallback and can be null.
 */
package com.calmero.sdk.model;

import android.text.TextUtils;

import java.util.List;

public class LoginReturn extends BaseData {

    private LoginReturnInfo info;
    private List<?> lists;

    public LoginReturnInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(LoginReturnInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }


    public static class LoginReturnInfo {

        /**
         * adult, bindPhone, fcm and reg are ints, so each reads 0 when not set.
         */
        private int adult;
        private int bindPhone;
        private int fcm;
        private String p;
        private int reg;
        private String uid;
        private String uname;
        private String phone;

        private FcmInfo ys_wz_0001;
        /**
         * Default gender text; getGender also returns it after this field is set to null or empty.
         */
        private String gender = "男";
        private String nickname;
        private String headimgurl;
        /**
         * Starts false and changes only through setThirdLogin.
         */
        private boolean thirdLogin = false;

        public int getAdult() {
            return adult;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public int getFcm() {
            return fcm;
        }

        public String getGender() {
            // TextUtils.isEmpty is true for both null and length zero, so setGender("") or
            // setGender(null) still reads back as the default.
            return TextUtils.isEmpty(gender)?"男":gender;
        }

        public String getHeadimgurl() {
            // Maps null to an empty string; getNickname and getPhone below follow the same
            // pattern, unlike getUid and getUname.
            return headimgurl == null ? "" : headimgurl;
        }

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public String getP() {
            return p;
        }

        public String getPhone() {
            return phone == null ? "" : phone;
        }

        public int getReg() {
            return reg;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public FcmInfo getYs_wz_0001() {
            return ys_wz_0001;
        }

        public boolean isThirdLogin() {
            return thirdLogin;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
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

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public void setThirdLogin(boolean thirdLogin) {
            this.thirdLogin = thirdLogin;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setYs_wz_0001(FcmInfo ys_wz_0001) {
            this.ys_wz_0001 = ys_wz_0001;
        }

        /**
         * Holds two ints that both read 0 until their setters run, so a 0 cannot be told apart
         * from an unset value.
         */
        public static class FcmInfo {

            private int ys_wz_0002;
            private int login;


            public int getLogin() {
                return login;
            }

            public int getYs_wz_0002() {
                return ys_wz_0002;
            }

            public void setYs_wz_0002(int ys_wz_0002) {
                this.ys_wz_0002 = ys_wz_0002;
            }

            public void setLogin(int login) {
                this.login = login;
            }
        }
    }
}
