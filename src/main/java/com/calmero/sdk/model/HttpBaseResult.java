/*
 * Response holder on BaseData whose info carries a single integer placeholder, next to an untyped
 * lists. Fields that were never set read as null, or 0 for the int.
 */
package com.calmero.sdk.model;

import java.util.List;

public class HttpBaseResult extends BaseData {

    private HttpBaseResultInfo info;
    private List<?> lists;

    public HttpBaseResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(HttpBaseResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class HttpBaseResultInfo {

        private int placeholder;

        public int getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
        }
    }
}
