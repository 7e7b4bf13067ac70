/*
 * Shows the user's orders with the shop logo, name, order time, paid amount, a status label and up
 * to two action buttons whose captions depend on the order status. Both buttons lead to
 * OrderInfoActivity. A click copies the order's id, logo, price and name into a new
 * SubmitOrderInfo kept on the OrderManager singleton. It also sets static fields on
 * OrderInfoActivity for which button was pressed, the order and that button's caption. The
 * activity gets its input through this shared state instead of intent extras, and for each status
 * the caption tells the two actions apart.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Order.Order;
import com.dorralin.nnnight.Manager.OrderManager;
import com.dorralin.nnnight.Parse.Data.Order.SubmitOrderInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.OrderInfoActivity;
import com.dorralin.nnnight.Utils.SP.TextUtils;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    // 数据源
    private ArrayList<Order> order;
    private LayoutInflater inflater;
    private Context context ;

    /**
     * The caller's list is kept as given and read directly by every adapter method, so changes to
     * it need notifyDataSetChanged.
     */
    public OrderAdapter(Context context, ArrayList<Order> order) {
        this.order = order;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return order.size();
    }

    @Override
    public Object getItem(int position) {
        return order.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.adapter_item_order_all, parent, false);
            holder.mIv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            holder.mTv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            holder.mTv_info = (TextView) itemView.findViewById(R.id.tv_info);
            holder.mTv_money = (TextView) itemView.findViewById(R.id.tv_money);
            holder.mTv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            holder.mBt_bt = (Button) itemView.findViewById(R.id.bt_bt);
            holder.mBt_bt_left = (Button) itemView.findViewById(R.id.bt_bt_left);


            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // 使用数据填充 item
        final Order odr = order.get(position);
        ImageLoader.getInstance().displayImage(odr.logo , holder.mIv_image);
        holder.mTv_shop_name.setText(odr.name);
        // The prefix "下单时间" means order time and comes before the raw create_date string.
        holder.mTv_info.setText("下单时间" + odr.create_date);
        holder.mTv_money.setText(TextUtils.getMoneyString(odr.real_price));
        // Status codes map as follows. "0" is awaiting payment (pay or cancel) and "1" is awaiting
        // use (use or refund). "4" is refund pending and "5" is refunded, both with the buttons
        // hidden. "9" means the shop has confirmed and "10" means the goods are ready (add to
        // order or comment). "11" is finished (delete or order again). Any other code changes
        // neither the label nor the buttons, so a recycled row keeps what it showed before, and a
        // null status throws.
        if (odr.status.equals("0")) {
            holder.mTv_distance.setText("待付款");
            holder.mBt_bt_left.setText("立即付款");
            holder.mBt_bt.setText("取消订单");
            holder.mBt_bt.setVisibility(View.VISIBLE);
            holder.mBt_bt_left.setVisibility(View.VISIBLE);
        }
        else if (odr.status.equals("1")) {
            holder.mTv_distance.setText("待使用");
            holder.mBt_bt_left.setText("立即使用");
            holder.mBt_bt.setText("申请退款");
            holder.mBt_bt.setVisibility(View.VISIBLE);
            holder.mBt_bt_left.setVisibility(View.VISIBLE);
        }
        else if (odr.status.equals("4")) {
            holder.mTv_distance.setText("等待退款");
            // INVISIBLE hides the buttons but keeps their space in the layout.
            holder.mBt_bt.setVisibility(View.INVISIBLE);
            holder.mBt_bt_left.setVisibility(View.INVISIBLE);
        }
        else if (odr.status.equals("5")) {
            holder.mTv_distance.setText("退款完成");
            holder.mBt_bt.setVisibility(View.INVISIBLE);
            holder.mBt_bt_left.setVisibility(View.INVISIBLE);
        }
        else if (odr.status.equals("9")) {
            holder.mTv_distance.setText("商家已确认");
            holder.mBt_bt_left.setText("追加订单");
            holder.mBt_bt.setText("评论订单");
            holder.mBt_bt.setVisibility(View.VISIBLE);
            holder.mBt_bt_left.setVisibility(View.VISIBLE);
        }
        else if (odr.status.equals("10")) {
            holder.mTv_distance.setText("配货完成");
            holder.mBt_bt_left.setText("追加订单");
            holder.mBt_bt.setText("评论订单");
            holder.mBt_bt.setVisibility(View.VISIBLE);
            holder.mBt_bt_left.setVisibility(View.VISIBLE);
        }
        else if (odr.status.equals("11")) {
            holder.mTv_distance.setText("已完成");
            holder.mBt_bt_left.setText("删除订单");
            holder.mBt_bt.setText("再来一单");
            holder.mBt_bt.setVisibility(View.VISIBLE);
            holder.mBt_bt_left.setVisibility(View.VISIBLE);
        }



        // A final copy of the holder lets the listeners read the button caption at click time.
        final ViewHolder finalHolder = holder;
        // The right-hand button sets state "bt". real_price must be an integer string, because
        // Integer.parseInt throws on a value such as "12.50" or on null.
        holder.mBt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitOrderInfo info = new SubmitOrderInfo();
                info.data = new SubmitOrderInfo.DataBean();
                info.data.list = new SubmitOrderInfo.DataBean.ListBean();
                info.data.list.oid = odr.oid;
                info.data.list.shop_logo = odr.logo;
                info.data.list.real_price = Integer.parseInt(odr.real_price);
                info.data.list.shop_name = odr.name;
                OrderManager.getInstance().orderInfo = info;
                OrderInfoActivity.state = "bt";
                OrderInfoActivity.odr = odr;
                // The caption is passed on as text, for example "取消订单" for status "0".
                OrderInfoActivity.text = finalHolder.mBt_bt.getText().toString();
                Intent intent = new Intent(context, OrderInfoActivity.class);
                context.startActivity(intent);
            }
        });


        // This is the same hand-off as the right-hand button, but with state "l_bt" and the left
        // caption, such as "立即付款" for status "0".
        holder.mBt_bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitOrderInfo info = new SubmitOrderInfo();
                info.data = new SubmitOrderInfo.DataBean();
                info.data.list = new SubmitOrderInfo.DataBean.ListBean();
                info.data.list.oid = odr.oid;
                info.data.list.shop_logo = odr.logo;
                info.data.list.real_price = Integer.parseInt(odr.real_price);
                info.data.list.shop_name = odr.name;
                OrderManager.getInstance().orderInfo = info;
                OrderInfoActivity.state = "l_bt";
                OrderInfoActivity.odr = odr;
                OrderInfoActivity.text = finalHolder.mBt_bt_left.getText().toString();
                Intent intent = new Intent(context, OrderInfoActivity.class);
                context.startActivity(intent);
            }
        });

        return itemView;
    }


    public class ViewHolder {
        private ImageView mIv_image;
        private TextView mTv_shop_name;
        private TextView mTv_info;
        private TextView mTv_money;
        private TextView mTv_distance;
        private Button mBt_bt;
        private Button mBt_bt_left;
    }
}
