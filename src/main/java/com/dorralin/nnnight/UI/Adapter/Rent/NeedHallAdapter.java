package com.dorralin.nnnight.UI.Adapter.Rent;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Earn.GetNeedListInfoNew;
import com.dorralin.nnnight.R;

import java.util.List;

/**
 * Binds posted needs into rows holding the poster's avatar, name, content, an hourly price, a
 * distance in km and a sex label; BaseQuickAdapter inflates layoutResId and calls convert per
 * item.
 */
public class NeedHallAdapter extends BaseQuickAdapter<GetNeedListInfoNew.DataBean,BaseViewHolder> {
    public NeedHallAdapter(int layoutResId, List<GetNeedListInfoNew.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNeedListInfoNew.DataBean item) {
        //头像
        ImageLoader.getInstance().displayImage(item.getHead_img(),(ImageView) helper.getView(R.id.iv_needhall_head));

        // The price gets a /小时 suffix, such as 30/小时, and the distance value is divided by 1000
        // before km is appended.
        helper.setText(R.id.tv_needhall_name,item.getNick())
                .setText(R.id.tv_needhall_content,item.getContent())
                .setText(R.id.tv_needhall_paice,item.getPrice()+"/小时")
                .setText(R.id.tv_distance,item.getDistance()/1000+"km");
        // A null or empty sex falls back to the fixed label 女, so the view is never left empty or
        // holding a value from a recycled row.
        if(item.getSex()!=null&&!"".equals(item.getSex())){
            helper.setText(R.id.tv_needhall_sex,item.getSex());
        }else{
            helper.setText(R.id.tv_needhall_sex,"女");
        }
    }
}
