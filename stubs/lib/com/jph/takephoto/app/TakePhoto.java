// Stand-in for TakePhoto's TakePhoto: hands the pick to Android's camera and gallery intents and returns the picked file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo comes from the device's own camera (ACTION_IMAGE_CAPTURE, written to the given Uri)
 * or picker (ACTION_GET_CONTENT; a content:// pick is copied to a file in the cache dir). The
 * file is handed on as it is: there is no crop screen and no compression here, and callers read
 * only the original path.
 */
public class TakePhoto {
    private static final int CAPTURE = 0x7A01, GALLERY = 0x7A02;
    private final TakePhotoActivity activity;
    private Uri outUri;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != GALLERY) return;
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            path = requestCode == CAPTURE ? captured(data) : picked(data);
        }
        if (path == null) activity.takeCancel();
        else activity.takeSuccess(new TResult(new TImage(path)));
    }

    /** The camera wrote to outUri; one that only returned a thumbnail has it saved there. */
    private String captured(Intent data) {
        if (outUri == null) return null;
        File file = new File(outUri.getPath());
        if (!file.exists() && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                return null;
            }
        }
        return file.exists() ? file.getPath() : null;
    }

    private String picked(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return file.getPath();
    }
}
