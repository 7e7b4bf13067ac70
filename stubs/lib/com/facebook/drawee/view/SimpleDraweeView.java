// Stand-in for Fresco's SimpleDraweeView (Fresco can't initialise under Robolectric): an ImageView that shows a local image URI.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image of a file:// or content:// URI; one that can't be read leaves the view empty. */
    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        if (bitmap != null) setImageBitmap(bitmap);
        else setImageDrawable(null);
    }
}
