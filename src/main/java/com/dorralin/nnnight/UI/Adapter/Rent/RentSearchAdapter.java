/*
 * Binds search results to rows: an avatar loaded through the shared image loader, then nickname,
 * title, price behind a yuan sign and distance followed by "km". All values come from the bean
 * with no conversion.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.RentSearchInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class RentSearchAdapter extends BaseQuickAdapter<RentSearchInfo.DataBean,BaseViewHolder>{

    public RentSearchAdapter(int layoutResId, List<RentSearchInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RentSearchInfo.DataBean item){
        ImageLoader.getInstance().displayImage(item.getHead_img() , (ImageView) holder.getView(R.id.iv_image));
        // Price and distance are joined to their text unformatted, so a price of 30 shows as "¥30"
        // and a distance of 1.5 as "1.5km".
        holder.setText(R.id.tv_name,item.getNick())
                .setText(R.id.tv_introduce,item.getTitle())
                .setText(R.id.tv_price,"¥"+item.getPrice())
                .setText(R.id.tv_distance,item.getDistance()+"km");
    }
}
