package com.dorralin.nnnight.Utils;

import java.io.File;

public class FileSizeUtil {
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * Size of the file, or of all files under the directory, at filePath, in the unit sizeType
     * names (1 B, 2 KB, 3 MB, 4 GB), rounded to two decimals. A missing path has size 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = getSize(new File(filePath));
        double size;
        switch (sizeType) {
            case SIZETYPE_KB:
                size = bytes / 1024.0;
                break;
            case SIZETYPE_MB:
                size = bytes / 1048576.0;
                break;
            case SIZETYPE_GB:
                size = bytes / 1073741824.0;
                break;
            default:
                size = bytes;
                break;
        }
        return Math.round(size * 100) / 100.0;
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
