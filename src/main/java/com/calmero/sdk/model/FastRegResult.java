/*
 * Response type that RegisterQuickView parses for both get_reg_user and reg. info carries uname
 * and pwd, and the lists are untyped.
 */
package com.calmero.sdk.model;

import java.util.List;

public class FastRegResult extends BaseData{

    private List<?> lists;
    private FastRegResultInfo info;

    public FastRegResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(FastRegResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Both fields stay null when the reply lacks them; RegisterQuickView then writes null into its
     * fields or skips the update only when info itself is null.
     */
    public static  class FastRegResultInfo {

        private String uname;
        private String pwd;

        public String getPwd() {
            return pwd;
        }

        public String getUname() {
            return uname;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
