/*
 * Snapshot of a download's state: a message, a status code, a progress value, and downloaded and
 * total byte counts. The three constructors fill growing subsets of these, and anything left out
 * stays 0.
 */
package com.calmero.sdk.model;

public class DownLoadBean {
    private String msg;//消息
    private int status;
    /**
     * Stored as given; nothing here derives it from the byte counts or limits its range.
     */
    private int updateProgress;//下载进度
    private long downloadBytes;//已下载的字节数
    private long totalBytes;//总共的字节数


    /**
     * status, downloadBytes and totalBytes stay 0 with this constructor.
     */
    public DownLoadBean(String msg, int updateProgress) {
        this.msg = msg;
        this.updateProgress = updateProgress;
    }

    public DownLoadBean(String msg, int updateProgress, int status) {
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
    }

    /**
     * Each value is stored separately, so (msg, 50, s, 512, 1024) and (msg, 10, s, 512, 1024) are
     * both accepted; consistency is left to the caller.
     */
    public DownLoadBean(String msg, int updateProgress, int status, long downloadBytes, long totalBytes) {
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }
}
