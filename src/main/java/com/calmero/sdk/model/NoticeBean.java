/*
 * Holds a count, nums, and a typed list of DataBean entries, each with Title, URL, notice_id and
 * tdate strings and an int read. Unlike most models here it keeps its list under data, typed,
 * rather than under lists as a wildcard.
 */
package com.calmero.sdk.model;

import java.util.List;

public class NoticeBean extends BaseData {

    /**
     * nums is stored separately and is not derived from data, so it can differ from data.size().
     */
    private int nums;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getNums() {
        return nums;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public static class DataBean {

        /**
         * Capitalised field name; setTitle can assign it without this. because its parameter,
         * title, differs in case.
         */
        private String Title;
        private String URL;
        private String notice_id;
        private int read;
        private String tdate;

        public String getNotice_id() {
            return notice_id;
        }

        public int getRead() {
            return read;
        }

        public String getTdate() {
            return tdate;
        }

        public String getTitle() {
            return Title;
        }

        public String getURL() {
            return URL;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }
}
