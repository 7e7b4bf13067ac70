package com.dorralin.nnnight.Utils;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class FileUtils {

    /**
     * A new, unused path for a JPEG in the app's external cache directory (the internal cache
     * when there is no external storage). CleanCacheManager.cleanExternalCache removes them.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
    }
}
