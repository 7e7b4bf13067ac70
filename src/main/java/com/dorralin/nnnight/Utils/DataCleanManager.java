package com.dorralin.nnnight.Utils;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes everything under the directory at filePath; the directory itself stays. A missing
     * path deletes nothing.
     */
    public static void cleanCustomCache(String filePath) {
        deleteContents(new File(filePath));
    }

    private static void deleteContents(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
