/*
 * Holds a PayDoPlatformInfo with one pay_do string, plus an untyped list, on top of BaseData.
 */
package com.calmero.sdk.model;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PayDoPlatform extends BaseData {

    private PayDoPlatformInfo info;
    private List<?> lists;

    public PayDoPlatformInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayDoPlatformInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    // Static nested holder; getPay_do returns null until setPay_do runs, and nothing here checks
    // the value.
    public static class PayDoPlatformInfo {

        private String pay_do;

        public String getPay_do() {
            return pay_do;
        }

        public void setPay_do(String pay_do) {
            this.pay_do = pay_do;
        }
    }
}
