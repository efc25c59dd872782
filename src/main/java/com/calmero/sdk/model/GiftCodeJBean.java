/*
 * Response holder on BaseData whose info carries one code string, next to an untyped lists. code
 * stays null when it is never set.
 */
package com.calmero.sdk.model;

import java.util.List;

public class GiftCodeJBean extends BaseData {
    private List<?> lists;
    private InfoBean info;

    public List<?> getLists() {
        return lists;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
