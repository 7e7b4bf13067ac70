package com.dorralin.nnnight.Utils;

import android.content.Context;

import java.io.File;

public class CleanCacheManager {

    /**
     * Deletes everything in the app's external cache directory, such as the compressed images
     * that FileUtils.getCachePath names. Without external storage there is none to clean.
     */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            DataCleanManager.cleanCustomCache(dir.getAbsolutePath());
        }
    }
}
