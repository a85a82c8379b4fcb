package com.dortetix;

public class DownloadInfo {
    private String appId;
    private String fileName;
    private String saveDir;
    private String url;
    private volatile long downloadedBytes;
    private long totalBytes;
    private String callbackId;

    public DownloadInfo(String appId, String fileName, String saveDir, String url, String callbackId) {
        this.appId = appId;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.url = url;
        this.callbackId = callbackId;
    }


    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAppId() {
        return appId;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
