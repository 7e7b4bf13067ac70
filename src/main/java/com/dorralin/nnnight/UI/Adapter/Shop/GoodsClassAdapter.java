/*
 * Lists goods class names with one text row each, and marks a single row with a red indicator
 * view. The marked row is the index equal to the public position field. That field starts at 0, so
 * the first class is marked until a caller changes it. Rows read the field only while being bound,
 * so a new value appears after the list rebinds.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Data.Goods.Bean.GoodsClass;
import com.dorralin.nnnight.R;

import java.util.ArrayList;

public class GoodsClassAdapter extends BaseAdapter {
    private ArrayList<GoodsClass> goodsClasses;
    private Context context;
    /**
     * This is the index of the row that shows the red marker; it is unrelated to getView's
     * position parameter of the same name.
     */
    public int position;
    private LayoutInflater inflater;

    public GoodsClassAdapter(Context context, ArrayList<GoodsClass> goodsClasses) {
        this.goodsClasses = goodsClasses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodsClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_goodsclass, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            holder.red_view = convertView.findViewById(R.id.v_red);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility so a recycled row doesn't keep the marker from the row it
        // showed before.
        if (this.position==position){
            holder.red_view.setVisibility(View.VISIBLE);
        }else {
            holder.red_view.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(goodsClasses.get(position).name);


        return convertView;
    }

    /**
     * Holds the row's views in the view tag for reuse on recycled rows.
     */
    public class ViewHolder {
        public TextView textView;
        public View red_view;
    }
}
