/*
 * Binds one rental offer per row with its title, its price plus a per-hour suffix (price "50"
 * shows "50/小时"), and its address. It registers tv_delete as a child click so the host list
 * handles deletion.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorralin.nnnight.Parse.Data.Rent.GetMyRentMageInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class MyRentAdapter extends BaseQuickAdapter<GetMyRentMageInfo.DataBean, BaseViewHolder> {
    public MyRentAdapter(int layoutResId, List<GetMyRentMageInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyRentMageInfo.DataBean item) {
        helper.setText(R.id.tv_need,item.getTitle()).setText(R.id.tv_price,item.getPrice()+"/小时").setText(R.id.tv_adress,item.getAddress());
        helper.addOnClickListener(R.id.tv_delete);
    }
}
