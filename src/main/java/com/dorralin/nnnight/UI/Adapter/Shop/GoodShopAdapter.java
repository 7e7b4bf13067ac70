/*
 * Binds shop rows with logo, owner image, name, title and the straight-line distance from a
 * current coordinate to the shop's coordinate. Both coordinates are "longitude,latitude" strings
 * split on the comma. A missing current coordinate, or one equal to "0", is replaced by a fixed
 * fallback.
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

public class GoodShopAdapter extends BaseQuickAdapter<Shop, BaseViewHolder> {
    private String coordinate;

    public GoodShopAdapter(int layoutResId, List<Shop> data, String coordinate) {
        super(layoutResId, data);
        this.coordinate = coordinate;
    }

    @Override
    protected void convert(BaseViewHolder helper, Shop item) {
        ImageLoader.getInstance().displayImage(item.logo, (ImageView) helper.getView(R.id.iv_photo));
        ImageLoader.getInstance().displayImage(item.myself_image, (ImageView) helper.getView(R.id.iv_head));
        // The fallback is written back to the field, so it is chosen once and reused by every
        // later convert call.
        if (this.coordinate == null || this.coordinate.equals("0")){
            this .coordinate = "120.023976,30.275525";
      }
        String nowLoc_coordinate = this.coordinate;
        String aim_coordinate =  item.coordinate;
        String[] nowLoc = nowLoc_coordinate.split(",");
        String[] aimLoc = aim_coordinate.split(",");
        // Index 1 becomes latitude and index 0 longitude. A string without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        LatLng nowLoc_latLng = new LatLng(Float.parseFloat(nowLoc[1]), Float.parseFloat(nowLoc[0]));
        LatLng aimLoc_latLng = new LatLng(Float.parseFloat(aimLoc[1]), Float.parseFloat(aimLoc[0]));
        // The result is in metres.
        float distance = AMapUtils.calculateLineDistance(nowLoc_latLng, aimLoc_latLng);
        if (distance == 0) {
            helper.setVisible(R.id.tv_distance, false);
        } else {
            // From 1000 metres up the value is shown in km with two decimals, so 1534.2 becomes
            // "1.53km", while 850 becomes "850.00m". A zero distance, such as identical
            // coordinates, hides the field instead.
            if (distance >= 1000) {
                helper.setText(R.id.tv_distance, String.format("%.2f", distance / 1000) + "km");
            } else {
                helper.setText(R.id.tv_distance, String.format("%.2f", distance) + "m");
            }
            helper.setVisible(R.id.tv_distance, true);
        }
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_introduce, item.title);
    }
}
