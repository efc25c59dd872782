/*
 * Response holder built on BaseData, with an untyped lists and an info object carrying two integer
 * fields, is_bind_phone and state. It has only getters and setters, and an info value that was
 * never set reads as 0 in both fields.
 */
package com.calmero.sdk.model;

import java.util.List;

public class AccountUpResult extends BaseData {

    private List<?> lists;
    private AccountUpResultInfo info;

    public AccountUpResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(AccountUpResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    public static class AccountUpResultInfo {

        private int is_bind_phone;
        private int state;

        public int getIs_bind_phone() {
            return is_bind_phone;
        }

        public int getState() {
            return state;
        }

        public void setIs_bind_phone(int is_bind_phone) {
            this.is_bind_phone = is_bind_phone;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
