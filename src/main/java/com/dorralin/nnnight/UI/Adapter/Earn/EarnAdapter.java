/*
 * Binds each rent-earnings entry into a quick-adapter row: it loads the head image by URL with the
 * shared image loader, then fills in the name, the signed price and the time.
 */
package com.dorralin.nnnight.UI.Adapter.Earn;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Earn.GetRentEarnInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class EarnAdapter extends BaseQuickAdapter<GetRentEarnInfo.DataBean.InfoBean, BaseViewHolder> {
    public EarnAdapter(int layoutResId, List<GetRentEarnInfo.DataBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRentEarnInfo.DataBean.InfoBean item) {
        ImageView iv=helper.getView(R.id.iv_head);
        ImageLoader.getInstance().displayImage(item.head_img,iv);
        // price is a string in hundredths, so parsing it and dividing by 100.0 gives the shown
        // amount: "1250" becomes "+12.5". A non-numeric price throws NumberFormatException, and a
        // null one throws NullPointerException.
        double p=Double.parseDouble(item.price);
        helper.setText(R.id.tv_name,item.nick)
                .setText(R.id.tv_price,"+"+p/100.0)
                .setText(R.id.tv_time,item.create_time);
    }
}
