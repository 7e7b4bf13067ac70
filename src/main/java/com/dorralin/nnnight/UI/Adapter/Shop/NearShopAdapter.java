/*
 * Binds each Shop to a row showing its logo, owner image, name, title and distance from the
 * coordinate passed to the constructor. The distance is computed with AMap from two
 * "longitude,latitude" strings. It is shown in metres below 1000 and in kilometres from 1000
 * upward, and the label is hidden when the distance is zero.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.widget.ImageView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.R;

import java.util.List;

public class NearShopAdapter extends BaseQuickAdapter<Shop, BaseViewHolder> {


    /**
     * This is the reference point for distances. If it is empty or "0", the first bind replaces it
     * with the fallback, and the replacement stays for all later rows.
     */
    private String coordinate;

    public NearShopAdapter(int layoutResId, List<Shop> data, String coordinate) {
        super(layoutResId, data);
        this.coordinate = coordinate;
    }

    @Override
    protected void convert(BaseViewHolder helper, Shop item) {
        String tv_distance;


        ImageLoader.getInstance().displayImage(
                item.logo
                , (ImageView) helper.getView(R.id.iv_photo)
        );
        ImageLoader.getInstance().displayImage(
                item.myself_image
                , (ImageView) helper.getView(R.id.iv_head)
        );

        // fall back to a default location when none is known
        if ("".equals(coordinate) || this.coordinate.equals("0")) {
            coordinate = "120.023976,30.275525";
        }
        // coordinates are "longitude,latitude"
        String line1 = coordinate;
        String line2 = item.coordinate;
        // Each string must hold two comma-separated numbers. Index 1 is read as latitude and index
        // 0 as longitude, matching the LatLng(latitude, longitude) argument order.
        String[] coordinate1 = line1.split(",");
        String[] coordinate2 = line2.split(",");
        float distance = AMapUtils.calculateLineDistance(
                new LatLng(Float.parseFloat(coordinate1[1])
                        , Float.parseFloat(coordinate1[0]))
                , new LatLng(Float.parseFloat(coordinate2[1])
                        , Float.parseFloat(coordinate2[0])));
        // A zero distance hides the label. The other branch sets it visible again, because a
        // recycled row may have been hidden before.
        if (distance == 0) {
            helper.setVisible(R.id.tv_distance, false);
        } else {
            if (distance >= 1000) {
                // Example: 1534.2 m becomes "1.53km", while 850 m shows as "850.00m".
                tv_distance = String.format("%.2f", distance / 1000);
                tv_distance += "km";
            } else {
                tv_distance = String.format("%.2f", distance);
                tv_distance += "m";
            }
            helper.setVisible(R.id.tv_distance, true);
            helper.setText(R.id.tv_distance, tv_distance);
        }

        helper
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_introduce, item.title);

    }

}
