package com.dorralin.nnnight.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Writes the image at srcPath to destPath as a JPEG of the given quality (0-100). A file that
     * is not an image, or that can't be written, leaves destPath unwritten.
     */
    public static void compressImage(String srcPath, String destPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(destPath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
