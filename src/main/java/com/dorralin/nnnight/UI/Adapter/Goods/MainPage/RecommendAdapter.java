/*
 * Shows recommended shops through MesureItemAdapter, with logo, name, description, formatted
 * recommend price and a sold count. getView reports the first nonzero row height once to the
 * listener from setOnGetHeight. Through the shared times counter, it returns untouched a view
 * passed back for the position it was just bound to. When a shop's sold value is empty, a random
 * count is shown in its place.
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
import com.dorralin.nnnight.Utils.SP.TextUtils;

import java.util.Random;

public class RecommendAdapter extends MesureItemAdapter{
    private Context context;
    private LayoutInflater inflater;
    private ShopList shopList;
    /**
     * Counts full binds since the last early return; the early return resets it to 0.
     */
    private int times = 0;
    public RecommendAdapter(Context context, ShopList shopList) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // times is shared across positions. A view already bound to this position, passed right
        // after a binding, is returned as is and the counter reset.
        if (times >= 1 && view != null && ((ViewHolder) view.getTag()).position == position){
            times = 0;
            return view;
        }
        times ++;
        View recommendView = view;
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            recommendView = inflater.inflate(R.layout.adapter_item_mainpage_recommend, viewGroup, false);
            viewHolder.iv_image = (ImageView) recommendView.findViewById(R.id.iv_image);
            // tv_info holds the tv_shop_name view and tv_info2 holds the tv_info view.
            viewHolder.tv_info = (TextView) recommendView.findViewById(R.id.tv_shop_name);
            viewHolder.tv_info2 = (TextView) recommendView.findViewById(R.id.tv_info);
            viewHolder.tv_money = (TextView) recommendView.findViewById(R.id.tv_money);
            viewHolder.recommend_end_money = (TextView) recommendView.findViewById(R.id.recommend_end_money);
            recommendView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) recommendView.getTag();
        }

        // Returns 0 for a view not yet measured, so the one-time height report comes from an
        // already laid-out row.
        int h = recommendView.getMeasuredHeight();
        if(onGetHeight != null && h != 0){
            onGetHeight.onGetHeight(h);
            onGetHeight = null;
        }
        Shop info = (Shop) shopList.infos.get(position);
        // The early-return check compares against this stored position on the next call.
        viewHolder.position = position;
        ImageLoader.getInstance().displayImage(info.logo, viewHolder.iv_image);
        viewHolder.tv_info.setText(info.name);
        viewHolder.tv_info2.setText(info.content);
        viewHolder.tv_money.setText(TextUtils.getMoneyString2(info.recommend_price));
        // Only an empty sold string triggers a random number. A new Random is created on each
        // bind, so the same row can show a different count each time it is bound.
        if ("".equals(info.sold)){
            int max = 1000;
            int min = 100;
            Random random = new Random();
            // nextInt(1000) yields 0 to 999; taking that mod 901 and adding 100 keeps the result
            // between 100 and 1000. For example, 950 gives 950 % 901 = 49, then 149.
            int rsold = random.nextInt(max) % (max-min+1) + min;
            viewHolder.recommend_end_money.setText(  rsold + "");
        }else {
            viewHolder.recommend_end_money.setText( info.sold );
        }
        return recommendView;
    }

    public class ViewHolder{
        public ImageView iv_image;
        public TextView tv_info;
        public TextView tv_info2;
        public TextView tv_money;
        public TextView recommend_end_money;
        public int position = -1;
    }

    @Override
    public void setOnGetHeight(OnGetHeight onGetHeight) {
        this.onGetHeight = onGetHeight;
    }
}
