/*
 * Streams one URL into a file in 8 KB reads on a worker thread. It updates the byte count in
 * DownloadInfo and sends a "downFile" progress message to JS every 50 reads. On the first run it
 * records the total size from content-length; on a rerun it requests a byte range starting at the
 * counted bytes. When the stream ends it stops the controller, reports the event, launches the
 * installer and removes the download from ApkUpdater's table.
 */
package com.dortetix;

import android.util.Log;

import demo.JSBridge;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask implements Runnable {
    private DownloadController controller;
    private DownloadInfo info;
    /**
     * Counts reads since the last report. With an 8 KB buffer, 50 reads cover at most about 400
     * KB.
     */
    private int tickCount = 0;
    private JSONObject progressJson;

    public DownloadTask(DownloadController controller, DownloadInfo info) {
        this.controller = controller;
        this.info = info;
    }

    private void reportProgress() {
        tickCount++;
        if (tickCount < 50) {
            return;
        }
        tickCount = 0;
        // Float division gives the percent. For example, 2,048,000 of 8,192,000 bytes sends
        // "name_25".
        int progress = (int) (((float) info.getDownloadedBytes() / info.getTotalBytes()) * 100);
        String progressStr = info.getFileName() + "_" + progress;
        if (progressJson == null) {
            progressJson = new JSONObject();
        }
        progressJson.remove("progress");
        try {
            progressJson.put("progress", progressStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "downFile", progressJson.toString());
    }

    // One worker at a time: a restarted one waits here until the stopped (interrupted) one has left.
    @Override
    public synchronized void run() {
        int numread = 0;
        byte[] buf = new byte[8192];
        File filepath = new File(info.getSaveDir(), info.getFileName());
        try (RandomAccessFile file = new RandomAccessFile(filepath, "rwd")) {
            URL url = new URL(info.getUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(120000);
            connection.setReadTimeout(120000);
            connection.setRequestMethod("GET");
            // A zero total marks the first run. Reading a header opens the connection, so this
            // request carries no Range. A missing content-length throws NumberFormatException,
            // which the catch below handles by ending the run.
            if (info.getTotalBytes() == 0) {
                info.setTotalBytes(Long.parseLong(connection.getHeaderField("content-length")));
            } else {
                connection.setRequestProperty("Range", "bytes=" + info.getDownloadedBytes() + "-" + info.getTotalBytes());
            }
            if (filepath.exists()) {
                // Writing continues after whatever is already on disk.
                file.seek(filepath.length());
            } else {
                file.seek(info.getDownloadedBytes());
            }
            connection.connect();
            InputStream ins = new BufferedInputStream(connection.getInputStream());
            // Interruption is checked only between reads, so a blocked read can keep the thread
            // alive until the 120 s read timeout.
            while (!Thread.currentThread().isInterrupted() && -1 != (numread = ins.read(buf))) {
                file.write(buf, 0, numread);
                info.setDownloadedBytes(info.getDownloadedBytes() + numread);
                reportProgress();
            }
            connection.disconnect();
            // numread is -1 only when the stream has ended, not when the loop stopped on
            // interruption, so a stopped download is never installed.
            if (numread == -1) {
                controller.stop();
                AdReporter.reportCollectorAct(2000, info.getGameId() + ",3");
                ApkUpdater.getInstance().installApk(info.getPackageName(), info.getFileName());
                // Once this entry is removed, the next download call for the same name deletes the
                // file and starts over.
                ApkUpdater.getInstance().cancelDownload(info.getFileName());
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            Log.i("tag", e.toString());
        }
    }
}
