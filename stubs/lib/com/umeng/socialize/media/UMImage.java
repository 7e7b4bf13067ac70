// Stand-in for Umeng share's UMImage: an image to share, as a bitmap or a URL/path.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.utils.ContextUtil;

public class UMImage {
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        ContextUtil.setContext(context);
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        ContextUtil.setContext(context);
        this.bitmap = null;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
