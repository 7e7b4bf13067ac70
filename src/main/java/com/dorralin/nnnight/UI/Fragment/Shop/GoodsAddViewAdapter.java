/*
 * Builds one goods-category section: a title, an icon, a GridView backed by a GoodsAdapter_New,
 * and a toggle text that collapses or expands the grid by setting the section root's height. init
 * must be called first, because initClose and initHeight use the view, text and adapter it
 * assigns. The expanded height is item_height times the row count plus 66 dp, with item_height
 * reported through the adapter's OnGetHeight callback. Tapping a goods stores it in
 * NewGoodsManager, registers a static listener on GoodsDetailsActivity, and opens that activity.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener_Success;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.GoodsDetailsActivity;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsAdapter_New;
import com.dorralin.nnnight.Utils.DensityUtils;

import java.util.ArrayList;

public class GoodsAddViewAdapter {
    private Context context;
    private View view;
    private ImageView iv_class_icon;
    private TextView tv_class_name;
    /**
     * Stays 0 until the adapter reports a height, so until then getViewHeight yields only the 66
     * dp part.
     */
    public int item_height = 0;
    /**
     * true means expanded; the first tap on the toggle collapses the grid.
     */
    private boolean open = true;
    private TextView tv_more;
    private GoodsAdapter_New goodsAdapter_new;
    private GridView gridView;

    public GoodsAddViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The root is inflated with no parent, so it has no layout params until it is added to one.
     * Calling this earlier would fail on the null params.
     */
    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Counts two goods per row whatever column count init was given, rounding up. For example, 5
     * goods with item_height 300 px gives 3 rows, so 900 px plus 66 dp.
     */
    private int getViewHeight() {
        int nums = goodsAdapter_new.getCount();
        int lines = 0;
        if (nums % 2 == 0) {
            lines = nums / 2;
        } else {
            lines = nums / 2 + 1;
        }
        int smallGoodsHeight = DensityUtils.dp2px(context, 66);
        return item_height * lines + smallGoodsHeight;
    }

    public View init(int in, BaseAdapter bA, String name, final ArrayList<Info> goodses) {
        View add_item_view = LayoutInflater.from(context).inflate(R.layout.item_new_goods_list_item, null);
        tv_class_name = (TextView) add_item_view.findViewById(R.id.tv_goods_class);
        tv_class_name.setText(name);
        iv_class_icon = (ImageView) add_item_view.findViewById(R.id.iv_goods_class);
        iv_class_icon.setImageResource(R.mipmap.title_left_icon);
        gridView = (GridView) add_item_view.findViewById(R.id.gv_goods);
        tv_more = (TextView) add_item_view.findViewById(R.id.tv_bottom);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (open) {
                    open = false;
                    tv_more.setText("查看更多");
                    goodsAdapter_new.close();
                    goodsAdapter_new.notifyDataSetChanged();
                    // When collapsed, the section has a fixed 266 dp height regardless of how many
                    // goods it holds.
                    setViewHeight(DensityUtils.dp2px(context, 266));
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.home_more_arrow);
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    initClose();
                }
            }
        });

        gridView.setNumColumns(in);
        // bA must be a GoodsAdapter_New, or this cast throws.
        goodsAdapter_new = (GoodsAdapter_New) bA;
        goodsAdapter_new.setOnGetHeight(new OnGetHeight() {
            @Override
            public void onGetHeight(int height) {
                item_height = height;
            }
        });
        gridView.setAdapter(bA);
        view = add_item_view;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes goodses, so that list must be in the same order as the
                // adapter's items.
                NewGoodsManager.getInstance().current_Goods = (Goods) goodses.get(position);
                // This static listener is replaced on every tap. When notified, it passes the
                // tapped cell's ViewHolder tag to addOneGoods and then refreshes the grid.
                GoodsDetailsActivity.listener_success = new NotifyListener_Success() {
                    @Override
                    public void onNotify(boolean f) {
                        goodsAdapter_new.addOneGoods(NewGoodsManager.getInstance().current_Goods, (GoodsAdapter_New.ViewHolder) view.getTag());
                        goodsAdapter_new.notifyDataSetChanged();
                    }
                };
                Intent intent = new Intent(parent.getContext(), GoodsDetailsActivity.class);
                parent.getContext().startActivity(intent);
            }
        });
        return add_item_view;
    }

    /**
     * Expands the section: it sets open, opens the adapter, and resizes the root to the full
     * computed height.
     */
    public void initClose() {
        open = true;
        tv_more.setText("点击收起");
        goodsAdapter_new.open();
        goodsAdapter_new.notifyDataSetChanged();
        setViewHeight(getViewHeight());
        Drawable drawable = context.getResources().getDrawable(R.mipmap.home_more_arrow);
        tv_more.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Resizes the root to the full height without changing the adapter's state or the toggle text.
     */
    public void initHeight(){
        setViewHeight(getViewHeight());
    }
}
