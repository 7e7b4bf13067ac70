/*
 * Binds a list of shops to rows that show each shop's two images, name, description and
 * straight-line distance from the user, and opens ShopActivity when a row is tapped. getView
 * reuses recycled rows through a ViewHolder kept as the view tag. It loads both images through the
 * shared ImageLoader and measures distance with AMapUtils from two "longitude,latitude" strings. A
 * tap stores the chosen shop in the NewGoodsManager singleton before starting the activity, so the
 * shop is handed over through that shared state and not through the intent.
 */
package com.dorralin.nnnight.UI.Adapter.Goods.NearShop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;

public class ShopListAdapter extends BaseAdapter {
    // 数据源
    private ShopList shopList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * User position as a "longitude,latitude" string. A null value or "0" is replaced with a fixed
     * default on the first bind, and that replacement stays in this field for later rows.
     */
    private String coordinate;



    // 构造函数
    public ShopListAdapter(Context context, ShopList shopList, String coordinate) {
        this.coordinate = coordinate;
        this.shopList = shopList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Size is read straight from the caller's infos list, so changes to that list need
        // notifyDataSetChanged before they show.
        return shopList.infos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return shopList.infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View itemView;
        // A row is inflated only when no recycled view is offered. Its holder is then set as the
        // tag, so the else branch can recover the child views without repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.adapter_item_goodshop, parent, false);
            holder.iv_image = (ImageView) itemView.findViewById(R.id.iv_photo);
            holder.iv_head = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            holder.tv_info = (TextView) itemView.findViewById(R.id.tv_name);
            holder.tv_info2 = (TextView) itemView.findViewById(R.id.tv_introduce);
            holder.tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }


        // 使用数据填充 item
        final Shop shop = (Shop) shopList.infos.get(position);
        ImageLoader.getInstance().displayImage(shop.myself_image, holder.iv_head);
        ImageLoader.getInstance().displayImage(shop.logo, holder.iv_image);
        if (coordinate == null || coordinate.equals("0")) {
            coordinate = "120.023976,30.275525";
        }
        // Both strings are "longitude,latitude", so index 1 goes into LatLng as latitude and index
        // 0 as longitude. A shop coordinate without a comma throws here.
        LatLng userLatLng = new LatLng(Float.parseFloat(coordinate.split(",")[1]),
                Float.parseFloat(coordinate.split(",")[0]));
        LatLng shopLatLng = new LatLng(Float.parseFloat(shop.coordinate.split(",")[1]),
                Float.parseFloat(shop.coordinate.split(",")[0]));
        float distance =AMapUtils.calculateLineDistance(userLatLng,shopLatLng);

        holder.tv_info.setText(shop.name);
        holder.tv_info2.setText(shop.content);
        // A distance of exactly zero hides the label, which also happens when the shop sits at the
        // user's point. Otherwise 2500 m shows as "2.50km" and 850.25 m shows as "850.25m".
        if (distance == 0.00f) {
            holder.tv_distance.setVisibility(View.INVISIBLE);
        }
        else {
            if (distance >= 1000.00f) {
                String d = String.format("%.2f", distance / 1000.00f);
                holder.tv_distance.setText(d + "km");
            }
            else {
                String d = String.format("%.2f", distance);
                holder.tv_distance.setText(d + "m");
            }
            holder.tv_distance.setVisibility(View.VISIBLE);
        }

        final String apply_phone = shop.apply_phone;
        // The listener is replaced on every bind, so a recycled row always opens the shop at its
        // current position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewGoodsManager.getInstance().current_Shop = (Shop) shopList.infos.get(position);
                Intent intent = new Intent(context, ShopActivity.class);
                context.startActivity(intent);
            }
        });

        return itemView;
    }



    public class ViewHolder {
        public ImageView iv_image;
        public TextView tv_info;
        public TextView tv_info2;
        public TextView tv_distance;
        public RoundedImageView iv_head;
    }
}
