/*
 * Serializable holder for three int status fields and five qr_code strings. Every string getter
 * swaps in a default when its field is null, so callers get a non-null value back.
 */
package com.calmero.sdk.model;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {

    /**
     * qq_status, wb_status and wx_status are ints with no fallback; they read 0 when unset.
     */
    private int qq_status;
    private String qr_code_bgimgurl;
    private String qr_code_content;
    private String qr_code_status;
    private String qr_code_title;
    private String qr_code_url;
    private int wb_status;
    private int wx_status;

    public int getQq_status() {
        return qq_status;
    }

    public String getQr_code_bgimgurl() {
        // Only null is replaced; an empty or blank value passes through as stored.
        return qr_code_bgimgurl == null ? "" : qr_code_bgimgurl;
    }

    public String getQr_code_content() {
        return qr_code_content == null ? "" : qr_code_content;
    }

    /**
     * Unlike the others, a null status falls back to "2" instead of an empty string; an empty
     * string set explicitly is returned unchanged, since only null is checked.
     */
    public String getQr_code_status() {
        return qr_code_status == null ? "2" : qr_code_status;
    }

    public String getQr_code_title() {
        return qr_code_title == null ? "" : qr_code_title;
    }

    public String getQr_code_url() {
        return qr_code_url == null ? "" : qr_code_url;
    }

    public int getWb_status() {
        return wb_status;
    }

    public int getWx_status() {
        return wx_status;
    }

    public void setQq_status(int qq_status) {
        this.qq_status = qq_status;
    }

    public void setQr_code_bgimgurl(String qr_code_bgimgurl) {
        this.qr_code_bgimgurl = qr_code_bgimgurl;
    }

    public void setQr_code_content(String qr_code_content) {
        this.qr_code_content = qr_code_content;
    }

    public void setQr_code_status(String qr_code_status) {
        this.qr_code_status = qr_code_status;
    }

    public void setQr_code_title(String qr_code_title) {
        this.qr_code_title = qr_code_title;
    }

    public void setQr_code_url(String qr_code_url) {
        this.qr_code_url = qr_code_url;
    }

    public void setWb_status(int wb_status) {
        this.wb_status = wb_status;
    }

    public void setWx_status(int wx_status) {
        this.wx_status = wx_status;
    }
}
