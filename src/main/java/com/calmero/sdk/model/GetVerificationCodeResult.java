/*
 * Response holder on BaseData whose info carries a single integer placeholder, next to an untyped
 * lists; an unset placeholder reads as 0.
 */
package com.calmero.sdk.model;

import java.util.List;

public class GetVerificationCodeResult extends BaseData {

    private GetVerificationCodeResultInfo info;
    private List<?> lists;

    public GetVerificationCodeResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(GetVerificationCodeResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class GetVerificationCodeResultInfo {

        private int placeholder;

        public int getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
        }
    }
}
