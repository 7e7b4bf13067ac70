/*
 * Fills each rental order row with a message and a status tag chosen by the bean's status code.
 * "1" is awaiting confirmation, "2" is awaiting a meeting, "3" or "9" is finished, and "4" or "7"
 * is cancelled. BaseQuickAdapter calls convert for each row it binds.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentOrderInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class OrderRentAdapter extends BaseQuickAdapter<GetWhoRentOrderInfo.DataBean, BaseViewHolder> {


    public OrderRentAdapter(int layoutResId, List<GetWhoRentOrderInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetWhoRentOrderInfo.DataBean bean) {
        // Other status codes set no text, so a reused row keeps its earlier message, and a null
        // status throws.
        if (bean.status.equals("1")) {
            holder.setText(R.id.tv_info, "您有一笔来自" + bean.nick + "的新订单需要确认")
            .setText(R.id.tv_submit,   "待确认");
        }
        else if (bean.status.equals("2")) {
            holder.setText(R.id.tv_info, "您有一笔来自" + bean.nick + "的订单待见面")
                    .setText(R.id.tv_submit,   "待见面");
        }
        else if (bean.status.equals("3") | bean.status.equals("9")) {
            holder.setText(R.id.tv_info, "您的订单已完成。")
                    .setText(R.id.tv_submit,   "已完成");
        }
        else if (bean.status.equals("7") || bean.status.equals("4")) {
            holder.setText(R.id.tv_info, "您取消了来自" + bean.nick + "的订单")
                    .setText(R.id.tv_submit,   "已取消");
        }
    }
}
