/*
 * Binds a list of selected goods to rows showing a title, a price, an add button and a quantity
 * stepper. Entries are removed from that same list when their quantity drops out. Goods whose type
 * is "1" act as an on/off choice: the add icon shows whether they are selected, and a click clears
 * them. Other goods count up with add and down with reduce. Each click changes the shared Goods
 * object and list and then reports through OnSelectGoods; the click handlers do not redraw the row
 * itself.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;

import java.util.ArrayList;

public class SelectGoodsAdapter extends BaseAdapter {
    /**
     * This list is shared with the caller, and the click handlers remove entries from it directly.
     */
    private ArrayList<Goods> goodses;
    private Context context;
    private LayoutInflater inflater;
    private OnSelectGoods onSelectGoods;

    public SelectGoodsAdapter(Context context, ArrayList<Goods> goodses, OnSelectGoods onSelectGoods) {
        this.goodses = goodses;
        this.context = context;
        this.onSelectGoods = onSelectGoods;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodses.size();
    }

    @Override
    public Object getItem(int position) {
        return goodses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_select_goods, parent, false);
            holder = new ViewHolder();
            holder.add = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_text);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (goodses.size() == 0) {
            return convertView;
        }

        final Goods goods = goodses.get(position);
        // Rows of type "1" show only the icon; the stepper and count are hidden whatever the
        // quantity.
        if (goods.type.equals("1")) {
            if (goods.select_times == 0) {
                holder.add.setImageResource(R.mipmap.select_0_shopping_cart);
            } else {
                holder.add.setImageResource(R.mipmap.select_1_shopping_cart);
            }
            holder.add.setVisibility(View.VISIBLE);
            holder.reduce.setVisibility(View.INVISIBLE);
            holder.tv_count.setVisibility(View.INVISIBLE);
        } else {
            // Other types always get the plus icon, which replaces any selection icon a recycled
            // type "1" row left behind.
            holder.add.setImageResource(R.mipmap.add_shopping_cart);
            if (goods.select_times == 0) {
                holder.reduce.setVisibility(View.INVISIBLE);
                holder.tv_count.setVisibility(View.INVISIBLE);
            } else {
                showSelectCount(holder, goods);
            }
        }
        // isFirst is true only when the quantity was zero before the click.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFirst = false;
                if (goods.select_times == 0) {
                    isFirst = true;
                }
                // Example: a type "1" goods item with select_times 2 sends isFirst false, is reset
                // to 0 and removed from the list. The callback still receives the added flag as
                // true.
                if (goods.type.equals("1")) {
                    goods.select_times = 0;
                    goodses.remove(goods);
                } else {
                    // Example: going 0 → 1 reports isFirst true, while 1 → 2 reports false.
                    goods.select_times++;
                }
                onSelectGoods.onAddGoods(goods, true, isFirst);
            }
        });
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: going 1 → 0 removes the goods from goodses before reporting, while
                // going 3 → 2 keeps it in the list.
                goods.select_times--;
                if (goods.select_times == 0) {
                    goodses.remove(goods);
                }
                // The row isn't refreshed here, so the new count appears only once the list
                // rebinds.
                onSelectGoods.onAddGoods(goods, false, false);
            }
        });
        holder.tv_shop_name.setText(goods.title);
        holder.tv_money.setText("¥" + goods.goods_price);
        return convertView;
    }

    /**
     * Concatenating with "" makes setText receive text rather than an int, which setText would
     * read as a resource id.
     */
    private void showSelectCount(ViewHolder finalHolder, Goods goods) {
        finalHolder.reduce.setVisibility(View.VISIBLE);
        finalHolder.tv_count.setVisibility(View.VISIBLE);
        finalHolder.tv_count.setText("" + goods.select_times);
    }

    /**
     * Holds the row's child views in the view tag so recycled rows reuse them.
     */
    public class ViewHolder {
        public ImageView add;
        public ImageView reduce;
        public TextView tv_shop_name;
        public TextView tv_money;
        public TextView tv_count;

    }
}
