/*
 * Holds an InfoBean carrying a single platform string, alongside an untyped list, on top of what
 * BaseData holds.
 */
package com.calmero.sdk.model;

import java.util.List;

public class LoginType extends BaseData {

    private InfoBean info;
    private List<?> lists;

    public InfoBean getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Static nested class; getPlatform returns null until setPlatform has been called.
     */
    public static class InfoBean {

        private String platform;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
