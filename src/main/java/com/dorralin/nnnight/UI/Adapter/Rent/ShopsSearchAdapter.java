/*
 * Binds shop search results to rows: image, title, the adv text placed in the distance field, and
 * a price converted for display. The add control is hidden in every row.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.ShopsSearchInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class ShopsSearchAdapter extends BaseQuickAdapter<ShopsSearchInfo.DataBean, BaseViewHolder>{

    public ShopsSearchAdapter(int layoutResId, List<ShopsSearchInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopsSearchInfo.DataBean item){
        ImageLoader.getInstance().displayImage(item.getImage() , (ImageView) holder.getView(R.id.iv_image));
        // The price string is parsed and divided by 100, so "1250" shows as "¥12.5". A string that
        // is not a number throws NumberFormatException out of convert.
        holder.setText(R.id.tv_shop_name,item.getTitle())
                .setText(R.id.tv_distance,item.getAdv())
                .setText(R.id.tv_money,"¥"+ Float.parseFloat(item.getPrice())/100)
                .setVisible(R.id.rl_add,false);
    }
}
