/*
 * Supplies a fixed count of three rows, all inflated from one layout, with no backing data:
 * getItem returns null and every id is 0. getView reuses a recycled row through its tagged holder
 * and inflates a new one only when none is given.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.R;

public class ActiveAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    public ActiveAdapter() {
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // The inflater is created lazily from the parent's context on the first inflation,
            // since the no-argument constructor receives no Context.
            if (layoutInflater == null) {
                context = viewGroup.getContext();
                layoutInflater = LayoutInflater.from(context);
            }
            // Inflating with a null parent means layout parameters from the row's root element are
            // not applied.
            view = layoutInflater.inflate(R.layout.shop_act_item, null);
            // The holder keeps the content view, but no text is set on it here, so each row shows
            // the layout as inflated.
            holder.con = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        return view;
    }

    class ViewHolder {
        private TextView con;
    }
}
