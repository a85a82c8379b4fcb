/*
 * Holds one download's source, target and byte counters. It is shared between DownloadController
 * restarts and the DownloadTask worker thread. totalBytes stays 0 until the first run reads
 * content-length, and DownloadTask uses that to choose between a fresh request and a Range resume.
 */
package com.dortetix;

public class DownloadInfo {
    private String packageName;
    private String fileName;
    private String saveDir;
    private String url;
    /**
     * Volatile makes the worker's latest count visible to other threads, but the read-then-add
     * update is not atomic.
     */
    private volatile long downloadedBytes;
    private long totalBytes;
    private String gameId;

    public DownloadInfo(String packageName, String fileName, String saveDir, String url, String gameId) {
        this.packageName = packageName;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.url = url;
        this.gameId = gameId;
    }


    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getGameId() {
        return gameId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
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
