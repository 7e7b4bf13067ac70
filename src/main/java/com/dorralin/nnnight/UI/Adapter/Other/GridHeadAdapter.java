/*
 * Fills a NoScrollGridAdapter with circular avatar cells of one fixed square size.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dorralin.nnnight.UI.View.CircleImageView;
import com.dorralin.nnnight.Utils.photo.NoScrollGridAdapter;

import java.util.ArrayList;

/**
 * Round avatars, one per image URL, for a grid.
 */
public class GridHeadAdapter extends NoScrollGridAdapter {

    public GridHeadAdapter(Context context, ArrayList<String> headImageUrls) {
        super(context, headImageUrls);
    }

    @Override
    protected ImageView newImageView(Context context, float density) {
        ImageView imageView = new CircleImageView(context);
        // 40 dp turned into pixels by the density passed in, truncated: at density 2.75 that is
        // 110 px, at 1.5 it is 60 px.
        int size = (int) (40 * density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        return imageView;
    }
}
