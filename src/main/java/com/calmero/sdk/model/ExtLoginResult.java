/*
 * Response holder on BaseData whose info is an SDKUser, next to an untyped lists, with getters and
 * setters only.
 */
package com.calmero.sdk.model;

import java.util.List;

public class ExtLoginResult extends BaseData {

    private SDKUser info;
    private List<?> lists;

    public SDKUser getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(SDKUser info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }


}
