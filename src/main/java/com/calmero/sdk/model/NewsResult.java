/*
 * Pairs a NewsResultInfo with an untyped list on top of BaseData; NewsResultInfo keeps two
 * strings, img and url, and two ints, ret and show.
 */
package com.calmero.sdk.model;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class NewsResult extends BaseData {


    private NewsResultInfo info;
    private List<?> lists;

    public NewsResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(NewsResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class NewsResultInfo {

        /**
         * img and url have no null fallback in their getters.
         */
        private String img;
        /**
         * ret and show are plain ints, so an unset value reads as 0, with no way to tell it from
         * an explicit 0.
         */
        private int ret;
        private int show;
        private String url;

        public String getImg() {
            return img;
        }

        public int getRet() {
            return ret;
        }

        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
