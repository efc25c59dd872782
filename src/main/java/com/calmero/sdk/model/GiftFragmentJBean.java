/*
 * BaseData subclass holding a list of GiftDatas whose getter never returns null.
 */
package com.calmero.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GiftFragmentJBean extends BaseData{

    private List<GiftDatas> lists;

    public List<GiftDatas> getLists() {
        // A null list yields a new empty ArrayList on each call, so items added to that returned
        // list are not kept; setLists has to be used to store a list.
        return lists == null ? new ArrayList<>() : lists;
    }

    public void setLists(List<GiftDatas> lists) {
        this.lists = lists;
    }


}
