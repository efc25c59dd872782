/*
 * Serializable holder for the strings u and p plus a boolean s, with getters, setters and a
 * toString that prints u, then p.
 */
package com.calmero.sdk.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * Starts as an empty string, not null, so getP returns null only after setP(null); u below
     * starts the same way.
     */
    private String p = "";

    private String u = "";
    private boolean s;


    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isS() {
        return s;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String toString() {
        return "LoginInfo [u=" + u + ", p=" + p + "]";
    }
}
