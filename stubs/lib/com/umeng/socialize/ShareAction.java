// Stand-in for Umeng share's ShareAction (the share platforms can't be had here): hands the share to Android's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * open() sends the title, text and target URL (and the image: a bitmap is written to a PNG in
 * the cache dir, a local path is attached, a remote URL goes into the text) to the system
 * chooser. Android does not say which app the user chose, so the listener hears of the first
 * listed platform: onResult once the chooser is up, onError when it can't be.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private String text, title, targetUrl;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
        ContextUtil.setContext(activity);
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        try {
            StringBuilder body = new StringBuilder();
            for (String part : new String[]{text, targetUrl}) {
                if (part != null) body.append(body.length() > 0 ? "\n" : "").append(part);
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            File file = imageFile();
            if (file != null) {
                send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (image != null && image.getUrl() != null) {
                body.append(body.length() > 0 ? "\n" : "").append(image.getUrl());
            }
            if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
            activity.startActivity(Intent.createChooser(send, title != null ? title : "分享"));
            if (callback != null) callback.onResult(platform);
        } catch (IOException | RuntimeException e) {
            if (callback != null) callback.onError(platform, e);
        }
    }

    private File imageFile() throws IOException {
        if (image == null) return null;
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        }
        String url = image.getUrl();
        if (url == null) return null;
        File local = new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
        return local.isFile() ? local : null;
    }
}
