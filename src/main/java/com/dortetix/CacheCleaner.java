/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory too, deleting each tree depth-first.
 */
package com.dortetix;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CacheCleaner {
    /**
     * The cache root directories are deleted along with their contents. The internal result is
     * ignored, and the external result is only logged.
     */
    public static void clearCache(Context context) {

        File internalCacheDir = context.getCacheDir();
        deleteRecursive(internalCacheDir);

        //判断SD卡是否挂载
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            boolean deleted = deleteRecursive(externalCacheDir);
            Log.w("delcache", deleted + "");
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The first
     * failure stops the walk and returns false, and a null file counts as success.
     */
    private static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] childFiles = file.list();
            if (childFiles != null) {
                for (String childName : childFiles) {
                    File child = new File(file, childName);
                    if (!deleteRecursive(child)) {
                        return false;
                    }
                }
            }
        }
        return file == null || file.delete();
    }
}
