/*
 * Holds a nested KfResultInfo and an untyped list on top of BaseData; KfResult adds only these two
 * fields. KfResultInfo keeps seven strings, each behind a plain getter and setter with no defaults
 * or checks.
 */
package com.calmero.sdk.model;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class KfResult extends BaseData {

    private KfResultInfo info;
    // Typed as a wildcard list, so elements come back as Object and a caller needs its own cast to
    // read them as anything narrower.
    private List<?> lists;

    public KfResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(KfResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    // Static nested class, so it can be created without an outer KfResult and attached through
    // setInfo; its getters return null for any field not yet set.
    public static class KfResultInfo {

        private String contactURL;
        private String kfq;
        private String kfq_url;
        private String kft;
        private String pyq;
        private String pyq_key;
        private String pyq_url;

        public String getContactURL() {
            return contactURL;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getPyq() {
            return pyq;
        }

        public String getPyq_key() {
            return pyq_key;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public void setPyq(String pyq) {
            this.pyq = pyq;
        }

        public void setPyq_key(String pyq_key) {
            this.pyq_key = pyq_key;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }
    }
}
