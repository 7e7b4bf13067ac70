/*
 * Shows the people interested in a need as avatars, each loaded from head_img into iv_photo
 * through Universal Image Loader; no other bean field is bound.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.GetNeedInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class MyNeedInfoAdapter extends BaseQuickAdapter<GetNeedInfo.DataBean.InterestedBean, BaseViewHolder> {
    public MyNeedInfoAdapter(int layoutResId, List<GetNeedInfo.DataBean.InterestedBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNeedInfo.DataBean.InterestedBean item) {
        ImageLoader.getInstance().displayImage(item.head_img, (ImageView) helper.getView(R.id.iv_photo));
    }
}
