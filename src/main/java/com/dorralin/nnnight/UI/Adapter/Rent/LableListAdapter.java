package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.GetLableListInfo;
import com.dorralin.nnnight.R;

import java.util.List;

/**
 * Shows people from a labelled list, each row with an avatar, a nickname, a title and a price;
 * BaseQuickAdapter inflates layoutResId and calls convert for every visible item.
 */
public class LableListAdapter extends BaseQuickAdapter<GetLableListInfo.DataBean,BaseViewHolder>{

    public LableListAdapter(int layoutResId, List<GetLableListInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetLableListInfo.DataBean item) {
        // The avatar is loaded asynchronously by the shared ImageLoader into the row's ImageView.
        ImageLoader.getInstance().displayImage(item.head_img, (ImageView) helper.getView(R.id.iv_image));

        // The price is prefixed with the ￥ sign, so 80 shows as ￥80.
        helper.setText(R.id.tv_name,item.nick)
                .setText(R.id.tv_introduce,item.title)
                .setText(R.id.tv_price,"￥"+item.price);
    }

}
