/*
 * Binds local Square objects to rows with photo, name, introduction and price. Unlike the other
 * square adapter, it adds no currency sign and no distance, so the price appears exactly as
 * stored.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Rent.Square;
import com.dorralin.nnnight.R;

import java.util.List;

public class SquareaAdapter extends BaseQuickAdapter<Square, BaseViewHolder> {
    public SquareaAdapter(int layoutResId, List<Square> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Square item) {
        // The photo loads through the image loader, and the text fields are set right after
        // without waiting for it.
        ImageLoader.getInstance().displayImage(item.photo , (ImageView) holder.getView(R.id.iv_image));
        holder.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_introduce, item.introduce)
                .setText(R.id.tv_price, item.price);
    }

}
