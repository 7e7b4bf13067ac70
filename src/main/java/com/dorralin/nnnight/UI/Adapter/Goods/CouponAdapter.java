/*
 * Renders a coupon list in which each row shows face value, title, minimum-spend condition,
 * creation and expiry times, and a stamp icon for used or expired coupons. Rows are read from
 * info.data.list, which addMoreData grows in place when more coupons arrive. getView rebinds all
 * six child views of a recycled row, so no value from an earlier position survives.
 */
package com.dorralin.nnnight.UI.Adapter.Goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Goods.Coupon_couponListInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.SP.TextUtils;

public class CouponAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private Coupon_couponListInfo info;

    public CouponAdapter(Context context, Coupon_couponListInfo info){
        this.info = info;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Appends every coupon of the new page to the held list, then refreshes once.
     */
    public void addMoreData(Coupon_couponListInfo addinfo){
        for(int i = 0; i < addinfo.data.list.size(); i++){
            this.info.data.list.add(addinfo.data.list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return info.data.list.size();
    }

    /**
     * Returns null for every position; getView reads coupons straight from info.data.list instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a null convertView inflates coupon_item and caches its six child views in a ViewHolder
     * tag. A recycled row takes its holder from that tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View adapterView;
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            adapterView = inflater.inflate(R.layout.coupon_item, parent, false);


            viewHolder.tv_coupon_price =(TextView) adapterView.findViewById(R.id.tv_coupon_price);
            viewHolder.tv_coupon_title =(TextView) adapterView.findViewById(R.id.tv_coupon_title);
            viewHolder.tv_coupon_minprice =(TextView) adapterView.findViewById(R.id.tv_coupon_minprice);
            viewHolder.tv_coupon_ =(TextView) adapterView.findViewById(R.id.tv_coupon_);
            viewHolder.tv_coupon_time =(TextView) adapterView.findViewById(R.id.tv_coupon_time);
            viewHolder.iv_coupon=(ImageView)adapterView.findViewById(R.id.iv_coupon);
            adapterView.setTag(viewHolder);

        }else {
            adapterView = convertView;
            viewHolder = (ViewHolder) adapterView.getTag();
        }
        // coupon_price here and coupon_limit below are both formatted with
        // TextUtils.getMoneyString.
        String c = info.data.list.get(position).coupon_price;
        viewHolder.tv_coupon_price.setText(TextUtils.getMoneyString(c));
        viewHolder.tv_coupon_title.setText(info.data.list.get(position).name);
        // The formatted minimum spend is wrapped between 满 and 减, so a limit formatted as X shows
        // as 满X减.
        viewHolder.tv_coupon_minprice.setText("满"+TextUtils.getMoneyString(info.data.list.get(position).coupon_limit)+"减");
        viewHolder.tv_coupon_.setText(info.data.list.get(position).create_time);
        // Expiry time is prefixed with 至, while the creation time on the line above is shown bare
        // in tv_coupon_.
        viewHolder.tv_coupon_time.setText("至"+info.data.list.get(position).expire_time);
        //2-已使用  3-已过期
        int status=info.data.list.get(position).status;
        // Only status 2 (used) and status 3 (expired) touch iv_coupon, making it visible with the
        // matching icon. Every other status hides it.
        switch (info.data.list.get(position).status){
            case 2:
                viewHolder.iv_coupon.setVisibility(View.VISIBLE);
                viewHolder.iv_coupon.setImageResource(R.mipmap.coupon_used_icon);
                break;
            case 3:
                viewHolder.iv_coupon.setVisibility(View.VISIBLE);
                viewHolder.iv_coupon.setImageResource(R.mipmap.coupon_overdue_icon);
                break;
            // Hiding the icon here matters because rows are recycled. A view that last showed a
            // used or expired coupon would otherwise keep its visible stamp on a valid one.
            default:
                viewHolder.iv_coupon.setVisibility(View.GONE);
                break;
        }
        return adapterView;
    }


    /**
     * Holds the child views found once at inflation, so recycled rows skip findViewById.
     */
    public class ViewHolder{
        private TextView tv_coupon_price;
        private TextView tv_coupon_title;
        private TextView tv_coupon_minprice;
        private TextView tv_coupon_;
        private TextView tv_coupon_time;
        private ImageView iv_coupon;

    }
}
