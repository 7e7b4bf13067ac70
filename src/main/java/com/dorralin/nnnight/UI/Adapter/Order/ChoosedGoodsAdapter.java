/*
 * Lists the goods lines of an existing order, passed in as its ext_list entries, showing each
 * title, a quantity such as "x2" from item_num and a formatted price. The adapter keeps the
 * caller's list reference and not a copy, so edits to that list show after notifyDataSetChanged.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Order.OrderInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.SP.TextUtils;

import java.util.List;

/**
 * 已选择商品的适配器
 */
public class ChoosedGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public ChoosedGoodsAdapter(Context context, List<OrderInfo.DataBean.ExtListBean> ext_list) {
        this.context = context;
        this.ext_list = ext_list;
        inflater = LayoutInflater.from(context);
    }


    class ViewHolder{
        private TextView goods_name;
        private TextView goods_prive;
        private TextView goods_num;
    }

    /**
     * The caller owns this list of order lines. It must be non-null because getCount reads its
     * size directly.
     */
    List<OrderInfo.DataBean.ExtListBean> ext_list;
    private Context context ;
    @Override
    public int getCount() {
        return ext_list.size();
    }

    @Override
    public Object getItem(int position) {
        return ext_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        View itemView;
        // Recycled rows reuse the ViewHolder from the tag; new rows are inflated without a parent.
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
        holder.goods_name.setText(ext_list.get(position).title);
        // An item_num of 2 displays as "x2".
        holder.goods_num.setText("x"+ext_list.get(position).item_num);
        holder.goods_prive.setText(TextUtils.getMoneyString(ext_list.get(position).price));

        return itemView;
    }


}
