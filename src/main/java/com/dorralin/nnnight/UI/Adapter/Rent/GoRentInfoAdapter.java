/*
 * Binds skill entries into rows built by BaseQuickAdapter from layoutResId; the base class calls
 * convert once for each item it shows.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorralin.nnnight.Parse.Data.Rent.GetSkillInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class GoRentInfoAdapter extends BaseQuickAdapter<GetSkillInfo.DataBean.SkillBean,BaseViewHolder>{

    public GoRentInfoAdapter(int layoutResId, List<GetSkillInfo.DataBean.SkillBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSkillInfo.DataBean.SkillBean item) {
        // The title fills tv_skill and the price gets the /小时 suffix, so a price of 50 appears as
        // 50/小时.
        helper.setText(R.id.tv_skill,item.title)
                .setText(R.id.tv_time,item.price+"/小时");
    }

}
