/*
 * Feeds a picture grid of up to nine paths or URLs plus one trailing "add" cell. getCount adds
 * that cell while fewer than nine pictures are held, and getView shows the add icon at the
 * position equal to the list size. Other cells load through Glide, from a URL when the string
 * starts with "http" and from a local File otherwise. setList swaps in a new list and refreshes
 * the grid.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorralin.nnnight.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Holds the pictures in display order; the constructor and setList replace the reference
     * rather than copying the list.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * When false, the add cell is left without the choose-picture icon.
     */
    private boolean isShow;

    public GridViewAdapter() {
    }

    public GridViewAdapter(Context mContext, List<String> list,boolean isShow) {
        this.mContext = mContext;
        this.list = list;
        this.isShow = isShow;
        Log.e(" 2222 ", "" + list.size());
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
        Log.e(" 3333 ", "" + this.list.size());
    }

    @Override
    public int getCount() {
        Log.e("  ", "" + list.size());
        // one extra cell for the "add picture" item unless the grid is full (9 pictures)
        int count = list == null ? 1 : list.size() == 9 ? 9 : list.size() + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With a full grid, position maps straight into the list; otherwise positions are shifted
        // by one, so position 1 returns list.get(0) and position 0 returns null.
        if (list != null && list.size() == 9) {
            return list.get(position);
        } else if (list != null && position - 1 >= 0 && position <= list.size()) {
            return list.get(position - 1);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView item_grida_image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
            holder = new ViewHolder();
            holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 3 pictures, position 3 equals the size and becomes the add cell; with 9 pictures no
        // position reaches 9, so every cell shows a picture.
        if (isShowAddItem(position)) {
            if(isShow) {
                holder.item_grida_image.setImageResource(R.mipmap.icon_choose_pic);
            }
        } else {
            if (list.get(position).startsWith("http")) {
                Glide.with(mContext).load(list.get(position)).into(holder.item_grida_image);
                Log.e("----------", "imagesuo-h-" + list.get(position));
            } else {
                Glide.with(mContext).load(new File(list.get(position))).into(holder.item_grida_image);
                Log.e("----------", "imagesuo---" + new File(list.get(position)));
            }
        }
        return convertView;
    }

    /**
     * True only at the index just past the last picture, or at 0 when the list is null.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null ? 0 : list.size();
        return position == size;
    }
}
