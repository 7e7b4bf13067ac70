/*
 * Shows hot-sale shops as logo, title and description rows through MesureItemAdapter. getView
 * binds rows and reports the first nonzero row height once to the listener from setOnGetHeight. It
 * also uses the shared times counter to return, untouched, a view passed back for the position it
 * was just bound to.
 */
package com.dorralin.nnnight.UI.Adapter.Goods.MainPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;

public class HotSaleAdapter extends MesureItemAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ShopList shopList;
    /**
     * Counts full binds since the last early return in getView, which is the only place it is
     * reset to 0.
     */
    private int times = 0;

    public HotSaleAdapter(Context context, ShopList shopList) {
        this.context = context;
        this.shopList = shopList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shopList.infos.size();
    }

    @Override
    public Object getItem(int i) {
        return shopList.infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A view already bound to this position, passed right after a binding, is returned as is,
        // and times is reset. A null view always binds.
        if (times >= 1 && view != null && ((ViewHolder) view.getTag()).position == i) {
            times = 0;
            return view;
        }
        // Example: the first bind of position 3 sets times to 1. Passing that view again for
        // position 3 returns it unchanged and sets times to 0.
        times++;
        View hotSaleView = view;
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            hotSaleView = inflater.inflate(R.layout.adapter_item_mainpage_hotsale, viewGroup, false);
            viewHolder.iv_image = (ImageView) hotSaleView.findViewById(R.id.iv_image);
            // The field mapping crosses over: tv_info holds the tv_shop_name view and receives the
            // title, while tv_info2 holds the tv_info view and receives the content.
            viewHolder.tv_info = (TextView) hotSaleView.findViewById(R.id.tv_shop_name);
            viewHolder.tv_info2 = (TextView) hotSaleView.findViewById(R.id.tv_info);
            hotSaleView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) hotSaleView.getTag();
        }

        // Height stays 0 until the row has been measured, so only an already laid-out view
        // triggers the one-time report. Clearing the listener stops any later calls.
        int h = hotSaleView.getMeasuredHeight();
        if (onGetHeight != null && h != 0) {
            onGetHeight.onGetHeight(h);
            onGetHeight = null;
        }

        Shop info = (Shop) shopList.infos.get(i);
        // Recording the bound position is what lets the early-return check recognise this view on
        // the next call.
        viewHolder.position = i;
        ImageLoader.getInstance().displayImage(info.logo, viewHolder.iv_image);
        viewHolder.tv_info.setText(info.title);
        viewHolder.tv_info2.setText(info.content);
        return hotSaleView;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView tv_info;
        public TextView tv_info2;
        public int position = -1;
    }

    @Override
    public void setOnGetHeight(OnGetHeight onGetHeight) {
        this.onGetHeight = onGetHeight;
    }
}
