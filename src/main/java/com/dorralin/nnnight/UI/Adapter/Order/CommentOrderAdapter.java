/*
 * Lets the user rate each goods line of an order as good or bad with two icons. The rating is held
 * in comment_state on each ExtListBean: 1 means good, 0 means bad, and any other value means not
 * yet rated. getView draws the icons from that state. A tap writes the new state straight into the
 * caller's list objects and repaints both icons in place, so the caller can read the ratings back
 * from the same list it passed in.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Order.OrderInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class CommentOrderAdapter extends BaseAdapter {
    // 数据源
    private List<OrderInfo.DataBean.ExtListBean> ext_list;
    private LayoutInflater inflater;
    private Context context;

    public CommentOrderAdapter(Context context, List<OrderInfo.DataBean.ExtListBean> ext_list){
        this.context = context;
        this.ext_list = ext_list;
        inflater = LayoutInflater.from(context);
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        View itemView;
        if(convertView == null){
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.adapter_item_comment_order,parent,false);
            holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);


            holder.iv_bad = (ImageView) itemView.findViewById(R.id.iv_bad);
            holder.iv_good = (ImageView) itemView.findViewById(R.id.iv_good);

            itemView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // 使用数据填充 item
        holder.tv_name.setText(ext_list.get(position).title);
        // Both icons are set in every branch, so a recycled row never keeps the previous line's
        // rating.
        if (ext_list.get(position).comment_state == 1) {
            holder.iv_good.setImageResource(R.mipmap.evaluate_good);
            holder.iv_bad.setImageResource(R.mipmap.evaluate_bad_default);
        } else if (ext_list.get(position).comment_state == 0) {
            holder.iv_bad.setImageResource(R.mipmap.evaluate_bad);
            holder.iv_good.setImageResource(R.mipmap.evaluate_good_default);
        } else {
            holder.iv_bad.setImageResource(R.mipmap.evaluate_bad_default);
            holder.iv_good.setImageResource(R.mipmap.evaluate_good_default);
        }



        // The holder is copied into a final variable so the click listeners below can reach this
        // row's icons.
        final ViewHolder finalHolder = holder;
        // Listeners are attached again on each bind, so after recycling they write to the line now
        // shown at this position. A tap on bad sets state 0 and shows the filled bad icon with the
        // default good icon. The good listener does the opposite with state 1.
        holder.iv_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ext_list.get(position).comment_state = 0;
                finalHolder.iv_bad.setImageResource(R.mipmap.evaluate_bad);
                finalHolder.iv_good.setImageResource(R.mipmap.evaluate_good_default);
            }
        });

        holder.iv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ext_list.get(position).comment_state = 1;
                finalHolder.iv_good.setImageResource(R.mipmap.evaluate_good);
                finalHolder.iv_bad.setImageResource(R.mipmap.evaluate_bad_default);
            }
        });



        return itemView;
    }



    public class ViewHolder {
        public TextView tv_name;

        public ImageView iv_bad;
        public ImageView iv_good;
    }
}
