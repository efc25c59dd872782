/*
 * BaseData subclass holding a list of LoginInfo entries and a source string, exposed through plain
 * getters and setters.
 */
package com.calmero.sdk.model;

import java.util.List;

public class GetUuidBean extends BaseData{
    private List<LoginInfo> data;
    private String source;
    public List<LoginInfo> getData() {
        return data;
    }

    public String getSource() {
        return source;
    }

    public void setData(List<LoginInfo> data) {
        this.data = data;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
