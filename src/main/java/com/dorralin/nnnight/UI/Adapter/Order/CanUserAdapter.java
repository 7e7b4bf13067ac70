/*
 * Shows coupons from a GetCoupon response as rows with the discount amount, the minimum spend, the
 * creation time and the expiry time. getCount, getItem and getView all index into
 * getCoupon.data.coupon_list, so data and coupon_list must be non-null before the adapter is
 * attached. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Order.GetCoupon;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.SP.TextUtils;

public class CanUserAdapter extends BaseAdapter {

    private Context context;
    private GetCoupon getCoupon;
    private LayoutInflater layoutInflater;

    public CanUserAdapter(Context context, GetCoupon getCoupon) {
        this.context = context;
        this.getCoupon = getCoupon;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getCoupon.data.coupon_list.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon.data.coupon_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        View itemView;
        // Fresh rows look up their six child views once and store them in the holder; recycled
        // rows reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = layoutInflater.inflate(R.layout.coupon_item, parent, false);
            holder.tv_coupon_price = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            holder.tv_coupon_title = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            holder.tv_coupon_minprice = (TextView) itemView.findViewById(R.id.tv_coupon_minprice);
            holder.tv_coupon_ = (TextView) itemView.findViewById(R.id.tv_coupon_);
            holder.tv_coupon_time = (TextView) itemView.findViewById(R.id.tv_coupon_time);
            holder.iv_coupon = (ImageView) itemView.findViewById(R.id.iv_coupon);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        final String coupon_price = getCoupon.data.coupon_list.get(position).coupon_price ;
        holder.tv_coupon_price.setText(TextUtils.getMoneyString(coupon_price));
        // The title is taken out of the layout for every coupon row.
        holder.tv_coupon_title.setVisibility(View.GONE);
        // The minimum spend is wrapped as "满…减", the spend-this-much-to-get-the-reduction pattern,
        // and uses the same money formatting as the discount amount.
        holder.tv_coupon_minprice.setText("满" + TextUtils.getMoneyString(getCoupon.data.coupon_list.get(position).coupon_limit) + "减");
        // The view named tv_coupon_ holds the creation time. The line below prefixes the expiry
        // time with "至" (until), so the two read as a from–until pair.
        holder.tv_coupon_.setText(getCoupon.data.coupon_list.get(position).create_time);
        holder.tv_coupon_time.setText("至" + getCoupon.data.coupon_list.get(position).expire_time);
        return itemView;
    }

    public class ViewHolder{
        private TextView tv_coupon_price;
        private TextView tv_coupon_title;
        private TextView tv_coupon_minprice;
        private TextView tv_coupon_;
        private TextView tv_coupon_time;
        private ImageView iv_coupon;
    }
}
