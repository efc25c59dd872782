/*
 * Response holder on BaseData whose info carries an integer adult and a tip string, next to an
 * untyped lists.
 */
package com.calmero.sdk.model;

import java.io.Serializable;
import java.util.List;

public class FcmData extends BaseData {

    private FcmDataInfo info;
    private List<?> lists;

    public FcmDataInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(FcmDataInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Serializable, so the info alone can travel in an Intent or Bundle extra; adult reads as 0
     * and tip as null when unset.
     */
    public static class FcmDataInfo implements Serializable {

        private int adult;
        private String tip;

        public int getAdult() {
            return adult;
        }

        public String getTip() {
            return tip;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
