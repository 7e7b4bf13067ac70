/*
 * Binds one rental order per row of a BaseQuickAdapter list, which calls convert for each item as
 * it comes into view. The order's status string decides two things: the sentence in tv_info, built
 * from the seller nick, the modified date, the service title or the cancel reason, and the label
 * and visibility of tv_submit.
 */
package com.dorralin.nnnight.UI.Adapter.Order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentOrderInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class RentOrderAdapter extends BaseQuickAdapter<GetWhoRentOrderInfo.DataBean,BaseViewHolder>{

    public RentOrderAdapter(int layoutResId, List<GetWhoRentOrderInfo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetWhoRentOrderInfo.DataBean item) {

        // Status codes are compared as strings, so a null status throws here. A code that matches
        // no branch, such as "8", leaves tv_info and tv_submit as an earlier bind of the view set
        // them.
        if(item.status.equals("1")){//待卖家确认
            helper.setText(R.id.tv_info,"您已租@"+item.nick+"在"+item.modified_date+"提供"+item.title+"的服务，等待卖家确认。").setText(R.id.tv_submit,"待确认");
            helper.setVisible(R.id.tv_submit,true);
        }else if(item.status.equals("2")){//待见面
            helper.setText(R.id.tv_info,"您租@"+item.nick+"在"+item.modified_date+"提供"+item.title+"的服务，卖家已确认，等待见面。").setText(R.id.tv_submit,"待见面");
            helper.setVisible(R.id.tv_submit,true);
        }else if(item.status.equals("3")|item.status.equals("9")){//已完成
            helper.setText(R.id.tv_info,"您的订单已完成。");
            helper.setVisible(R.id.tv_submit,false);
        }else if(item.status.equals("0")){//未支付
            helper.setText(R.id.tv_info,"您有一笔订单未支付。").setText(R.id.tv_submit,"未支付");
            helper.setVisible(R.id.tv_submit,true);
        }else if(item.status.equals("7")){//已取消
            // For statuses "7", "4", "5" and "6", tv_submit gets a label but stays hidden, so only
            // the shared tv_info sentence with the seller's cancel reason is seen.
            helper.setVisible(R.id.tv_submit,false).setText(R.id.tv_submit,"已取消");
            helper.setText(R.id.tv_info,"您租用@"+item.nick+"的订单，由于"+item.reason+"的原因卖家取消了订单，系统将与3-7个工作日原路退还钱款");
        }else if(item.status.equals("4")){//退款中
            helper.setVisible(R.id.tv_submit,false).setText(R.id.tv_submit,"退款中");
            helper.setText(R.id.tv_info,"您租用@"+item.nick+"的订单，由于"+item.reason+"的原因卖家取消了订单，系统将与3-7个工作日原路退还钱款");
        }else if(item.status.equals("5")){//已退款
            helper.setVisible(R.id.tv_submit,false).setText(R.id.tv_submit,"已退款");
            helper.setText(R.id.tv_info,"您租用@"+item.nick+"的订单，由于"+item.reason+"的原因卖家取消了订单，系统将与3-7个工作日原路退还钱款");
        }else if(item.status.equals("6")){//退款失败
            helper.setVisible(R.id.tv_submit,false).setText(R.id.tv_submit,"退款失败");
            helper.setText(R.id.tv_info,"您租用@"+item.nick+"的订单，由于"+item.reason+"的原因卖家取消了订单，系统将与3-7个工作日原路退还钱款");
        }

    }
}
