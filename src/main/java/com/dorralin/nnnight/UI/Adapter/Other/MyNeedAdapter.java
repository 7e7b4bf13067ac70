/*
 * Binds a posted need with its content and description, plus an invitation count. The count shows
 * in gold, or the grey placeholder "暂无" (none yet) appears when it is empty. tv_delete is
 * registered as a child click for the host.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorralin.nnnight.Parse.Data.Rent.GetMyRentMageInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class MyNeedAdapter extends BaseQuickAdapter<GetMyRentMageInfo.DataBean, BaseViewHolder> {
    public MyNeedAdapter(int layoutResId, List<GetMyRentMageInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyRentMageInfo.DataBean item) {
        helper.setText(R.id.tv_need,item.getContent()).setText(R.id.tv_details,item.getDescription());
        // The count is a string, and an empty one counts as none; a null count throws here.
        if(item.getCount().length()>0){
            helper.setText(R.id.tv_invitation,item.getCount()).setTextColor(R.id.tv_invitation, Color.parseColor("#E1AC4D"));
        }else {
            helper.setText(R.id.tv_invitation,"暂无").setTextColor(R.id.tv_invitation, Color.parseColor("#999999"));
        }
        helper.addOnClickListener(R.id.tv_delete);
    }
}
