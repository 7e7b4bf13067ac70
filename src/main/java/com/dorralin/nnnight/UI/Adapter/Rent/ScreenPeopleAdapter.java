/*
 * Binds filtered-people results to rows with avatar, nickname, title and a yuan-prefixed price.
 * The distance field is shown only when the bean reports a non-zero distance.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.GetScreenPeople;
import com.dorralin.nnnight.R;

import java.util.List;

public class ScreenPeopleAdapter extends BaseQuickAdapter<GetScreenPeople.DataBean, BaseViewHolder> {
    public ScreenPeopleAdapter(int layoutResId, List<GetScreenPeople.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetScreenPeople.DataBean item) {
        ImageLoader.getInstance().displayImage(item.getHead_img() , (ImageView) holder.getView(R.id.iv_image));
        holder.setText(R.id.tv_name, item.getNick())
                .setText(R.id.tv_introduce, item.getTitle())
                .setText(R.id.tv_price, "¥" + item.getPrice());
        //distance
        if (item.getDistance() == 0){
            // A zero distance hides the field instead of printing 0.
            holder.setVisible(R.id.tv_distance,false);
        }else {
            // The field is made visible again here because a recycled row may have been hidden for
            // an earlier item.
            holder.setVisible(R.id.tv_distance,true);
           // The raw distance is divided by 1000 and shown with no unit text appended.
           holder.setText(R.id.tv_distance,item.getDistance()/1000+ "");
        }
    }
}
