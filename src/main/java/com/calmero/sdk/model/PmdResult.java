/*
 * Holds a PmdResultInfo carrying one title string, plus an untyped list, on top of BaseData.
 */
package com.calmero.sdk.model;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PmdResult extends BaseData {

    private PmdResultInfo info;
    // Wildcard list; elements come back as Object.
    private List<?> lists;

    public PmdResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(PmdResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    // Static nested class; getTitle returns whatever setTitle stored, null included.
    public static class PmdResultInfo {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
