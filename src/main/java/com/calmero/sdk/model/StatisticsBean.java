/*
 * Serializable pair of an sdk_action_id string and a long time, with plain getters and setters.
 */
package com.calmero.sdk.model;

import java.io.Serializable;

public class StatisticsBean implements Serializable {

    private String sdk_action_id;


    /**
     * Declared long; reads 0 until setTime runs.
     */
    private long time;

    public String getSdk_action_id() {
        return sdk_action_id;
    }

    public long getTime() {
        return time;
    }

    public void setSdk_action_id(String sdk_action_id) {
        this.sdk_action_id = sdk_action_id;
    }

    public void setTime(long time) {
        this.time = time;
    }


}
