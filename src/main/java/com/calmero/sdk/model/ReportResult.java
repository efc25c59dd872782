/*
 * Holds a ReportResultInfo with a single int success field, plus an untyped list, on top of
 * BaseData.
 */
package com.calmero.sdk.model;

import java.io.Serializable;
import java.util.List;

public class ReportResult extends BaseData {


    private ReportResultInfo info;
    private List<?> lists;

    public ReportResultInfo getInfo() {
        return info;
    }

    public List<?> getLists() {
        return lists;
    }

    public void setInfo(ReportResultInfo info) {
        this.info = info;
    }

    public void setLists(List<?> lists) {
        this.lists = lists;
    }

    /**
     * Implements Serializable directly, so it can be serialized apart from a ReportResult.
     */
    public static class ReportResultInfo implements Serializable {
        /**
         * Reads 0 until setSuccess runs.
         */
        private int success;

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }
    }
}
