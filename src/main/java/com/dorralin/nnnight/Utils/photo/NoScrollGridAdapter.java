/*
 * Turns each URL into a centre-cropped ImageView, and the shared Universal Image Loader instance
 * loads the picture into it. getItem returns the URL and the item id is its position. Subclasses
 * can change the cell size by overriding newImageView.
 */
package com.dorralin.nnnight.Utils.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pictures, one per image URL, for a NoScrollGridView.
 */
public class NoScrollGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<String> imageUrls;

    public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a new cell gets the layout params and the scale
        // type.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = newImageView(context, context.getResources().getDisplayMetrics().density);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs on every bind, recycled or not, so a reused cell is pointed at this position's URL.
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
        return imageView;
    }

    /** A cell: the full column's width, 100dp high. */
    protected ImageView newImageView(Context context, float density) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (100 * density)));
        return imageView;
    }
}
