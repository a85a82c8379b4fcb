/*
 * Runs one DownloadTask on a background thread and creates the "wordPK_down" folder if it is
 * missing. stop interrupts the thread, and restart runs a new thread on the same task and
 * DownloadInfo, so the byte counters carry over.
 */
package com.dortetix;

import demo.MainActivity;

import java.io.File;

public class DownloadController {
    private Thread worker;
    private DownloadTask task;
    private DownloadInfo info;

    public void start(String packageName, String fileName, String fileUrl, String gameId) {

        String saveDir = MainActivity.appActivity.getExternalCacheDir() + File.separator + "wordPK_down";
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // mkdir creates only the last level, so the external cache directory itself must
            // already exist.
            dir.mkdir();
        }
        info = new DownloadInfo(packageName, fileName, saveDir, fileUrl, gameId);
        task = new DownloadTask(this, info);
        worker = new Thread(task);
        worker.start();
    }

    public void stop() {
        if (worker != null) {
            worker.interrupt();
        }
    }

    public void restart() {
        stop();
        worker = new Thread(task);
        worker.start();
    }
}
