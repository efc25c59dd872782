/*
 * Holds a PayTypeResultInfo with a single platform string and an untyped list, on top of BaseData;
 * it has the same shape as LoginType but its own nested type.
 */
package com.calmero.sdk.model;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PayTypeResult extends BaseData {

    private PayTypeResultInfo info;
    private List<?> lists;

    public PayTypeResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayTypeResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class PayTypeResultInfo {

        /**
         * Null until setPlatform runs.
         */
        private String platform;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
