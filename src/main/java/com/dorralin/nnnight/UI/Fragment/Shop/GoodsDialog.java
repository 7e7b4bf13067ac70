/*
 * Shows, anchored to the bottom of the screen, the list of goods selected for the current shop.
 * The list object is shared with NewGoodsManager's current_Shop.select_goods. The window height is
 * recomputed on start and after every change: 62 dp per row, at most 4 rows, plus 51 dp. Changes
 * are reported through two static callbacks, which must be set before the dialog is shown.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Shop.SelectGoodsAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;
import com.dorralin.nnnight.Utils.DensityUtils;

import java.util.ArrayList;

public class GoodsDialog extends DialogFragment {
    protected android.view.View mView;
    private ListView mLv_selectGoods;
    private SelectGoodsAdapter selectGoodsAdapter;
    private ArrayList<Goods> select_goods;
    private TextView mTv_clear;
    /**
     * Both static callbacks are called without a null check, so callers must assign them before
     * any add, reduce or clear.
     */
    public static upDateBottomView upDateBottomView;
    public static upDateBottomViewBySelect upDateBottomViewBySelect;

    @Override
    public void onStart() {
        super.onStart();
        upView();
    }

    /**
     * For example, 2 goods gives 2 × 62 + 51 = 175 dp, and 7 goods is capped at 4 × 62 + 51 = 299
     * dp. An empty list leaves only the 51 dp part.
     */
    private void upView() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        if (NewGoodsManager.getInstance().current_Shop.select_goods.size() > 4) {
            layoutParams.height = 4 * DensityUtils.dp2px(getActivity(), 62) + DensityUtils.dp2px(getActivity(), 51);
        } else {
            layoutParams.height = NewGoodsManager.getInstance().current_Shop.select_goods.size() * DensityUtils.dp2px(getActivity(), 62) + DensityUtils.dp2px(getActivity(), 51);
        }
        getDialog().getWindow().setAttributes(layoutParams);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is set to the full screen width, and the height is read back from the
        // attributes just written.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 去除默认的title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = inflater.inflate(R.layout.select_goods, container);
        // initData must run first, because initView sets the adapter that initData creates.
        initData();
        initView();
        return mView;
    }

    private void initView() {
        mLv_selectGoods = (ListView) mView.findViewById(R.id.lv_select_goods);
        mLv_selectGoods.setAdapter(selectGoodsAdapter);
        mTv_clear = (TextView) mView.findViewById(R.id.tv_clear);
        mTv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short tap only shows a hint; clearing needs a long press.
                Toast.makeText(getActivity(), "长按清空", Toast.LENGTH_SHORT).show();
            }
        });
        mTv_clear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each goods' select_times is zeroed before the list is cleared, since after
                // clear() they can no longer be reached through it. Returning true consumes the
                // long press.
                for (int i = 0; i < select_goods.size(); i++) {
                    select_goods.get(i).select_times = 0;
                }
                select_goods.clear();
                selectGoodsAdapter.notifyDataSetChanged();
                upDateBottomView.upDateBottomView_s();
                upView();
                return true;
            }
        });
    }

    private void initData() {
        select_goods = NewGoodsManager.getInstance().current_Shop.select_goods;
        // The adapter holds the same list object, so changes it makes to select_goods are
        // refreshed here and the window is resized to match.
        selectGoodsAdapter = new SelectGoodsAdapter(getActivity(), select_goods, new OnSelectGoods() {
            @Override
            public void onAddGoods(Goods goods, boolean add_or_reduce, boolean hasthis) {
                selectGoodsAdapter.notifyDataSetChanged();
                upDateBottomViewBySelect.upDateBottomViewBySelect_s(goods, add_or_reduce, hasthis);
                upView();
            }
        });
    }

    public interface upDateBottomView {
        void upDateBottomView_s();
    }

    public interface upDateBottomViewBySelect {
        void upDateBottomViewBySelect_s(Goods goods, boolean add_or_reduce, boolean hasthis);
    }
}
