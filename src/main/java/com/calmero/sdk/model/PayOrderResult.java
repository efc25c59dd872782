/*
 * Holds a PayOrderResultInfo and an untyped list on top of BaseData. PayOrderResultInfo keeps five
 * strings, htmStr, notifyUrl, ntfUrl, oi and ymStr, plus one long, unbindPaid, each behind a plain
 * getter and setter with no defaults or checks.
 */
package com.calmero.sdk.model;

import java.util.List;

public class PayOrderResult extends BaseData {

    private PayOrderResultInfo info;
    private List<?> lists;

    public PayOrderResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PayOrderResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * String getters here return null for fields not yet set.
     */
    public static class PayOrderResultInfo {

        private String htmStr;
        /**
         * notifyUrl and ntfUrl are two separate fields; setting one leaves the other untouched.
         */
        private String notifyUrl;
        private String ntfUrl;
        private String oi;
        /**
         * Declared long, so it holds values past the int range, and reads 0 when unset.
         */
        private long unbindPaid;
        private String ymStr;

        public String getHtmStr() {
            return htmStr;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public String getOi() {
            return oi;
        }

        public long getUnbindPaid() {
            return unbindPaid;
        }

        public String getYmStr() {
            return ymStr;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public void setNtfUrl(String ntfUrl) {
            this.ntfUrl = ntfUrl;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setUnbindPaid(long unbindPaid) {
            this.unbindPaid = unbindPaid;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }
    }
}
