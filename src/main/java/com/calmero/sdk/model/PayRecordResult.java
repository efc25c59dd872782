/*
 * Holds an InfoBean with an int allM and a date string, and a typed list of DataBean rows, each
 * with date, oi, oiM and prdN strings.
 */
package com.calmero.sdk.model;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PayRecordResult extends BaseData {

    private InfoBean info;
    // Stored as List<DataBean>, but getLists returns it as List<?>, so callers reading rows back
    // through the getter need a cast; setLists still demands DataBean elements.
    private List<DataBean> lists;

    public InfoBean getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setLists(List<DataBean> lists) {
        this.lists = lists;
    }

    public static class DataBean {

        /**
         * DataBean and InfoBean each keep their own date string; setting one does not touch the
         * other.
         */
        private String date;
        private String oi;
        private String oiM;
        private String prdN;

        public String getDate() {
            return date;
        }

        public String getOi() {
            return oi;
        }

        public String getOiM() {
            return oiM;
        }

        public String getPrdN() {
            return prdN;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setOiM(String oiM) {
            this.oiM = oiM;
        }

        public void setPrdN(String prdN) {
            this.prdN = prdN;
        }
    }

    public static class InfoBean {

        /**
         * allM is an int, so it reads 0 when unset; it is not computed from the rows in lists.
         */
        private int allM;
        private String date;

        public int getAllM() {
            return allM;
        }

        public String getDate() {
            return date;
        }

        public void setAllM(int allM) {
            this.allM = allM;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
