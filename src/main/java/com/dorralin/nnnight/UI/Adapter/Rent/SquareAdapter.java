/*
 * Binds square entries to rows by reading the bean's public fields directly: avatar, nickname,
 * content, distance and a yuan-prefixed price.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Earn.GetSquareInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class SquareAdapter extends BaseQuickAdapter<GetSquareInfo.DataBean, BaseViewHolder> {
    public SquareAdapter(int layoutResId, List<GetSquareInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetSquareInfo.DataBean item) {
        ImageLoader.getInstance().displayImage(item.head_img , (ImageView) holder.getView(R.id.iv_image));
        // The distance is divided by 1000 before "km" is appended, while the price is printed
        // exactly as stored behind the yuan sign.
        holder.setText(R.id.tv_name, item.nick)
                .setText(R.id.tv_introduce, item.content)
                .setText(R.id.tv_distance, item.distance / 1000 + "km")
                .setText(R.id.tv_price, "¥" + item.price);
    }

}
