/*
 * Shows active shops through MesureItemAdapter, binding logo and text and opening ShopActivity on
 * tap. getView passes the first nonzero row height it sees to the listener from setOnGetHeight
 * once, then drops that listener. A times counter shared by all positions lets a call that passes
 * back a just-bound view for the same position return it untouched.
 */
package com.dorralin.nnnight.UI.Adapter.Goods.MainPage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;

public class ActiveAdapter extends MesureItemAdapter{
    private Context context;
    private LayoutInflater inflater;
    private ShopList shopList;
    /**
     * Incremented on each full bind and reset to 0 only by the early return in getView. Any value
     * of 1 or more allows that return.
     */
    private int times = 0;
    public ActiveAdapter(Context context, ShopList shopList) {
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

    /**
     * Example: binding position 0 sets times to 1. A second call for position 0 with that same
     * view returns it and sets times to 0. A third such call binds again.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // times is shared by all positions. A view already bound to this position, passed right
        // after a binding, is returned as is and the counter reset.
        if (times >= 1 && view != null && ((ViewHolder) view.getTag()).position == position){
            times = 0;
            return view;
        }
        times ++;
        View hotSaleView = view;
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            hotSaleView = inflater.inflate(R.layout.adapter_item_mainpage_active, viewGroup, false);
            viewHolder.iv_image = (ImageView) hotSaleView.findViewById(R.id.iv_image);
            viewHolder.tv_info = (TextView) hotSaleView.findViewById(R.id.tv_info);
            viewHolder.tv_info2 = (TextView) hotSaleView.findViewById(R.id.tv_info2);
            hotSaleView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) hotSaleView.getTag();
        }

        // A freshly inflated view has not been measured and reports 0, so only an already
        // laid-out, recycled row can supply the height.
        int h = hotSaleView.getMeasuredHeight();
        if(onGetHeight != null && h != 0){
            onGetHeight.onGetHeight(h);
            onGetHeight = null;
        }


        Shop info = (Shop) shopList.infos.get(position);
        viewHolder.position = position;
        ImageLoader.getInstance().displayImage(info.logo, viewHolder.iv_image);
        viewHolder.tv_info.setText(info.content);

        // A new listener is set on every bind. The click handler stores this row's Shop in
        // NewGoodsManager as current_Shop before ShopActivity starts.
        hotSaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewGoodsManager.getInstance().current_Shop = (Shop) shopList.infos.get(position);
                Intent intent = new Intent(context, ShopActivity.class);
                context.startActivity(intent);
            }
        });
        return hotSaleView;
    }

    public class ViewHolder{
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
