/*
 * Binds a list of goods to rows showing an image, title, an extra text line, a price and
 * add/reduce buttons, using each Goods object's select_times as the chosen quantity. getCount caps
 * the visible rows at base_min_size. open() raises that cap to the current list size, and close()
 * sets it back to the constructor's min_size. Add clicks go through addOneGoods and reduce clicks
 * decrement directly. Both update the row's count widgets in place, then report to the
 * OnSelectGoods callback. An optional OnGetHeight listener receives the first non-zero measured
 * row height once.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;
import com.dorralin.nnnight.Utils.DensityUtils;

import java.util.ArrayList;

public class GoodsAdapter_New extends BaseAdapter {
    /**
     * getView casts elements to Goods, so every entry that gets shown must be a Goods instance.
     */
    private ArrayList<Info> infos;
    private Context context;
    private LayoutInflater inflater;
    private OnSelectGoods onSelectGoods;
    private Goods lastSelect1Goods = null;
    /**
     * This is the collapsed row limit from the constructor; close() copies it back into
     * base_min_size.
     */
    private int min_size = 0;
    /**
     * getCount reads this limit: it equals min_size when collapsed and the list size captured by
     * open() when expanded.
     */
    private int base_min_size = 0;

    public GoodsAdapter_New(Context context, ArrayList<Info> infos, OnSelectGoods onSelectGoods, int min_size) {
        this.infos = infos;
        this.context = context;
        this.min_size = min_size;
        this.base_min_size = min_size;
        this.onSelectGoods = onSelectGoods;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list size is captured at call time, so items added later stay hidden until open() runs
     * again. No notifyDataSetChanged is called here, so the new count shows only on the next
     * refresh.
     */
    public void open() {
        base_min_size = infos.size();
    }

    public void close() {
        base_min_size = min_size;
    }


    @Override
    public int getCount() {

        // Example: with 10 items and min_size 4 there are 4 rows; after open() there are 10, and
        // after close() 4 again. With only 3 items there are 3 in either state.
        return infos.size()<=base_min_size?infos.size():base_min_size;
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This is a one-shot listener: getView reports a height once and then drops the reference.
     */
    protected OnGetHeight onGetHeight;

    public void setOnGetHeight(OnGetHeight onGetHeight) {
        this.onGetHeight = onGetHeight;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_goods_new, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.add = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.reduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.rl_goods_item = (RelativeLayout) convertView.findViewById(R.id.rl_goods_item);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A freshly inflated view has not been measured yet and reports 0, so the height normally
        // comes from a recycled row that was already laid out.
        int height = convertView.getMeasuredHeight();

        if (onGetHeight != null && height != 0) {
            onGetHeight.onGetHeight(height);
            // Clearing the reference makes the callback fire at most once per setOnGetHeight call.
            onGetHeight = null;
        }


        if (infos.size() == 0) {
            return convertView;
        }

        final Goods goods = (Goods) infos.get(position);
        ImageLoader.getInstance().displayImage(
                goods.image
                , holder.image);
        holder.tv_shop_name.setText(goods.title);
        holder.tv_distance.setText(goods.adv);
        holder.tv_money.setText("¥" + goods.goods_price);

        // Margins are reset on every bind because a recycled row may have held a position of the
        // other parity. Even positions get a 5dp right gap, and every row gets a 9dp bottom gap.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rl_goods_item.getLayoutParams();
        if (position % 2 == 0) {
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 9));
        } else {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 9));
        }
        // requestLayout is needed for the changed margins to take effect.
        holder.rl_goods_item.requestLayout();

        // Both branches set visibility because a recycled row may still show another item's count.
        if (goods.select_times == 0) {
            holder.reduce.setVisibility(View.INVISIBLE);
            holder.tv_count.setVisibility(View.INVISIBLE);
        } else {
            showSelectCount(holder, goods);
        }
        // Listeners are replaced on every bind so they capture this row's goods rather than the
        // item the recycled view showed before.
        final ViewHolder finalHolder = holder;
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOneGoods(goods, finalHolder);
            }
        });
        if (holder.reduce != null) {
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The decrement changes the shared Goods object, so the quantity survives
                    // rebinds. At zero the controls are hidden, the same as in the initial bind.
                    goods.select_times--;
                    if (goods.select_times == 0) {
                        hideSelectCount(finalHolder);
                    } else {
                        showSelectCount(finalHolder, goods);
                    }
                    // This reports a removal, with both the added flag and the first flag false.
                    onSelectGoods.onAddGoods(goods, false, false);
                }
            });
        }

        return convertView;
    }

    /**
     * Public so code holding a ViewHolder can add one unit the same way the add button does.
     * Example: going 0 → 1 sends isFirst true, while 1 → 2 sends false.
     */
    public void addOneGoods(Goods goods, ViewHolder finalHolder) {
        boolean isFirst = false;
        if (goods.select_times == 0) {
            isFirst = true;
        }
        goods.select_times++;
        showSelectCount(finalHolder, goods);
        onSelectGoods.onAddGoods(goods, true, isFirst);
    }

    /**
     * hide goods select count
     */
    private void hideSelectCount(ViewHolder finalHolder) {
        finalHolder.tv_count.setVisibility(View.INVISIBLE);
        finalHolder.reduce.setVisibility(View.INVISIBLE);
    }

    /**
     * show goods select count
     */
    private void showSelectCount(ViewHolder finalHolder, Goods goods) {
        // The null checks let a row layout lacking the reduce or count view pass through without
        // failing.
        if (finalHolder.reduce != null) {
            finalHolder.reduce.setVisibility(View.VISIBLE);
        }
        if (finalHolder.tv_count != null) {
            finalHolder.tv_count.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the int into text; passing the int itself to setText
            // would be treated as a string resource id.
            finalHolder.tv_count.setText("" + goods.select_times);
        }
    }

    /**
     * Holds the row's child views in the view tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView add;
        public ImageView reduce;
        public TextView tv_shop_name;
        public TextView tv_money;
        public TextView tv_count;
        public RelativeLayout rl_goods_item;
        public TextView tv_distance;
    }
}
