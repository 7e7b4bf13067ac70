package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.GetLoveInfo;
import com.dorralin.nnnight.R;

import java.util.List;

/**
 * Shows the people in a favourites list with avatar, nickname, title and price; BaseQuickAdapter
 * creates each row from layoutResId and passes every item to convert.
 */
public class LoveAdapter extends BaseQuickAdapter<GetLoveInfo.DataBean.AccessBean,BaseViewHolder>{

    public LoveAdapter(int layoutResId, List<GetLoveInfo.DataBean.AccessBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetLoveInfo.DataBean.AccessBean item) {
        // The shared ImageLoader fetches the avatar from head_img into the row's ImageView.
        ImageLoader.getInstance().displayImage(item.head_img, (ImageView) helper.getView(R.id.iv_image));
        // The price is prefixed with the ¥ sign, so 120 becomes ¥120.
        helper.setText(R.id.tv_name,item.nick)
                .setText(R.id.tv_introduce,item.title)
                .setText(R.id.tv_price,"¥"+item.price);
    }

}
