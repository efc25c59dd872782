/*
 * Response holder on BaseData with untyped lists and an info holding a uname and pwd string pair,
 * the same shape as FastRegResult's info but as a separate type.
 */
package com.calmero.sdk.model;

import java.util.List;

public class GetRegResult extends BaseData {

    private List<?> lists;
    private GetRegResultInfo info;

    public GetRegResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(GetRegResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class GetRegResultInfo {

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
