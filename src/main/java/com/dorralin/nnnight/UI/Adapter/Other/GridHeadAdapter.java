package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorralin.nnnight.UI.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Round avatars, one per image URL, for a grid.
 */
public class GridHeadAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> headImageUrls;

    public GridHeadAdapter(Context context, ArrayList<String> headImageUrls) {
        this.context = context;
        this.headImageUrls = headImageUrls;
    }

    @Override
    public int getCount() {
        return headImageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return headImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new CircleImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageLoader.getInstance().displayImage(headImageUrls.get(position), imageView);
        return imageView;
    }
}
