/*
 * Lists the goods selected in the current shop, showing each item's title, a quantity such as "x3"
 * and its formatted price. Every method reads NewGoodsManager's current_Shop.select_goods afresh
 * instead of keeping a copy. current_Shop must therefore be set before the list is shown, and the
 * rows follow that list's latest contents.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.SP.TextUtils;

public class  BuyGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public BuyGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    class ViewHolder{
        private TextView goods_name;
        private TextView goods_prive;
        private TextView goods_num;
    }
    private Context context ;
    @Override
    public int getCount() {
        // This throws if current_Shop is still null. After the selection changes,
        // notifyDataSetChanged is needed so the count is read again.
        return NewGoodsManager.getInstance().current_Shop.select_goods.size();
    }

    @Override
    public Object getItem(int position) {
        return NewGoodsManager.getInstance().current_Shop.select_goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        View itemView;
        // New rows are inflated without a parent and cached with a ViewHolder tag; recycled views
        // skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.goods_items,null);
            holder.goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            holder.goods_prive = (TextView) itemView.findViewById(R.id.tv_goods_price);
            holder.goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);

            itemView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        holder.goods_name.setText(NewGoodsManager.getInstance().current_Shop.select_goods.get(position).title);
        // A select_times of 3 shows as "x3".
        holder.goods_num.setText("x"+NewGoodsManager.getInstance().current_Shop.select_goods.get(position).select_times);
        holder.goods_prive.setText(TextUtils.getMoneyString(NewGoodsManager.getInstance().current_Shop.select_goods.get(position).price));

        return itemView;
    }


}
