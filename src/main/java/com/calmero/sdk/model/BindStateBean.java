/*
 * Response holder on BaseData whose info carries three integer fields named weixin, qq and weibo,
 * next to an untyped lists.
 */
package com.calmero.sdk.model;

import java.io.Serializable;
import java.util.List;

public class BindStateBean extends BaseData{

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
     * Implements Serializable, so an InfoBean can be put into an Intent or Bundle extra on its
     * own. Fields that were never set read as 0.
     */
    public static class InfoBean implements Serializable {

        private int weixin;
        private int qq;
        private int weibo;

        public int getQq() {
            return qq;
        }

        public int getWeibo() {
            return weibo;
        }

        public int getWeixin() {
            return weixin;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }

        public void setWeixin(int weixin) {
            this.weixin = weixin;
        }
    }
}
