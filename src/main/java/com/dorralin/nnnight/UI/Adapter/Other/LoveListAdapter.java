/*
 * Binds each liked item to a single image, loaded from the item's image URL into iv_image through
 * Universal Image Loader's shared instance as BaseQuickAdapter binds each row.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Goods.GetLoveListInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class LoveListAdapter extends BaseQuickAdapter<GetLoveListInfo.DataBean, BaseViewHolder> {
    public LoveListAdapter(int layoutResId, List<GetLoveListInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetLoveListInfo.DataBean item) {
        ImageLoader.getInstance().displayImage(item.image, (ImageView) helper.getView(R.id.iv_image));
    }
}
