/*
 * Lists goods for selection with add and remove buttons on each row, and reports every change to
 * an OnSelectGoods callback. Each element of infos is cast to Goods. Selection state lives in each
 * Goods' select_times, so every getView rebuilds a row's controls from it. Goods of type "1" are
 * single-choice: lastSelect1Goods remembers the current pick, and picking another resets that one
 * to zero and redraws the whole list. Other goods are counted up and down, and only the clicked
 * row is updated in place.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter {
    private ArrayList<Info> infos;
    private OnSelectGoods onSelectGoods;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first type "1" pick, after which it refers to the latest type "1" goods
     * picked through addOneGoods.
     */
    private Goods lastSelect1Goods = null;

    public GoodsAdapter(Context context, ArrayList<Info> infos, OnSelectGoods onSelectGoods) {
        this.infos = infos;
        this.context = context;
        this.onSelectGoods = onSelectGoods;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_item_goods, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.iv_image);
            holder.add = (ImageView) view.findViewById(R.id.iv_add);
            holder.reduce = (ImageView) view.findViewById(R.id.iv_reduce);
            holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            holder.tv_more_info = (TextView) view.findViewById(R.id.tv_more_info);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // With an empty list, the recycled or newly inflated row is returned without any data
        // filled in.
        if(infos.size() == 0){
            return view;
        }
        // An element that is not a Goods fails this cast with ClassCastException.
        final Goods goods = (Goods) infos.get(i);

        ImageLoader.getInstance().displayImage(goods.image, holder.image);
        holder.tv_shop_name.setText(goods.title);
        holder.tv_info.setText(goods.adv);
        holder.tv_more_info.setText("月销量"+goods.sale_num+" 好评率"+goods.score+"%");
        holder.tv_money.setText("¥"+goods.goods_price);


        // Type "1" rows show a selected or unselected icon on the add button and hide the count
        // and remove controls. Other rows use the plain add icon and show the count only while
        // select_times is above zero.
        if (goods.type.equals("1")) {
            if (goods.select_times == 0) {
                holder.add.setImageResource(R.mipmap.select_0_shopping_cart);
            } else {
                holder.add.setImageResource(R.mipmap.select_1_shopping_cart);
            }
            holder.add.setVisibility(View.VISIBLE);
            holder.reduce.setVisibility(View.INVISIBLE);
            holder.tv_count.setVisibility(View.INVISIBLE);

        } else {
            holder.add.setImageResource(R.mipmap.add_shopping_cart);
            // Visibility is set in both branches because a recycled row can still show an earlier
            // item's count controls.
            if (goods.select_times == 0) {
                holder.reduce.setVisibility(View.INVISIBLE);
                holder.tv_count.setVisibility(View.INVISIBLE);
            } else {
                showSelectCount(holder, goods);
            }
        }
        // Listeners are re-attached on every call so they capture this row's current goods;
        // otherwise a recycled view would act on whichever goods it showed before.
        final ViewHolder  final_holder = holder;
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addOneGoods(goods,final_holder);
            }
        });

        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remove button is visible only while select_times is above zero. Going from 2
                // to 1 keeps the controls and shows "1", and going from 1 to 0 hides them.
                goods.select_times--;
                if (goods.select_times == 0) {
                    hideSelectCount(final_holder);
                } else {
                    showSelectCount(final_holder, goods);
                }
                // The second argument, false, marks a removal, and the third is always false here.
                onSelectGoods.onAddGoods(goods, false, false);
            }
        });

        return view;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView tv_shop_name;
        public TextView tv_info;
        public TextView tv_more_info;
        public TextView tv_money;
        public ImageView add;
        public ImageView reduce;
        public TextView tv_count;

    }

    /**
     * The holder must belong to this goods' row, because the counted branch updates that row's
     * views directly.
     */
    public void addOneGoods(Goods goods,ViewHolder holder){

        boolean isFirst_select1 = false;  //用于跟踪 此次点击是 第一个被选择（由0->1），还是数量上升（2->3）
        // True only when the count starts at 0; for example, counted goods at 2 report false when
        // going to 3.
        if (goods.select_times == 0) {
            isFirst_select1 = true;
        }

        if (goods.type.equals("1")) {
            //类型1只能单选：每次选中都要将上一个选中的数量置为 0
            if (lastSelect1Goods == null) {
                lastSelect1Goods = goods;
            } else {
                lastSelect1Goods.select_times = 0;      //把上一个选中的置为 0
                lastSelect1Goods = goods;                 //覆盖老的 lastSelect
            }
            goods.select_times = 1;
            // The whole list is redrawn because the previously picked row may be anywhere. For
            // example, picking A and then B sets A to 0 and B to 1, and A's row switches back to
            // the unselected icon. Clicking the already-picked goods again keeps it at 1 and
            // reports isFirst_select1 as false.
            notifyDataSetChanged();

        } else {
            goods.select_times++;
            // Only this row changes, so its holder is updated directly without a full redraw.
            showSelectCount(holder, goods);
        }

        // The second argument, true, marks an addition, and the third says whether the count
        // started at 0.
        onSelectGoods.onAddGoods(goods, true, isFirst_select1);
    }
    //隐藏选中的数量
    private void hideSelectCount(ViewHolder holder) {
        holder.tv_count.setVisibility(View.INVISIBLE);
        holder.reduce.setVisibility(View.INVISIBLE);
    }

    //显示选中的数量
    private void showSelectCount(ViewHolder holder, Goods goods) {
        // The count is shown exactly as stored in select_times, for example "3".
        holder.reduce.setVisibility(View.VISIBLE);
        holder.tv_count.setVisibility(View.VISIBLE);
        holder.tv_count.setText(goods.select_times + "");
    }

}
