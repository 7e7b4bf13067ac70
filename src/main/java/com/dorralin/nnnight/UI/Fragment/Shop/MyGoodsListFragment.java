/*
 * Shows the current shop's goods in two lists, with goods classes on one side and the goods of the
 * chosen class on the other, plus the same cart bar, coupon row and order button. initData creates
 * goodsClassAdapter before initView attaches it to mLv_GoodsClass, and it starts a load whose
 * callback picks the first class and fills the goods list. Choosing a class swaps goodses and
 * builds a fresh GoodsAdapter, whose add and remove taps go to upDateBottomViewBySelect; that
 * method edits the selection list shared with current_Shop and redraws the bar. The cart dialog's
 * class-level callbacks lead back into the same update paths.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.GoodsClass;
import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Shop.NP_ReceiveCoupon;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Order.SubmitOrderActivity;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsClassAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.SP.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyGoodsListFragment extends Fragment {
    private View mView;
    private ListView mLv_GoodsClass;
    private ListView mLv_Goods;
    /**
     * Info list of the class on screen; it is replaced on load and on each class tap, and each
     * replacement is followed by reSetGoodsAdapter.
     */
    private ArrayList<Info> goodses;
    /**
     * Replaced rather than updated whenever goodses changes; the cart callbacks refresh whichever
     * adapter is current.
     */
    private GoodsAdapter goodsAdapter;
    private ImageView mIv_shopCar;
    private TextView mTv_allMoney;
    private TextView mTv_pay;
    private TextView mTv_classInfo;

    /**
     * Goods are added on their first add and removed when a remove brings select_times to 0; type
     * "1" entries at or below zero are also swept out.
     */
    private ArrayList<Goods> select_goods;
    private ArrayList<GoodsClass> goodsClasses;
    private GoodsClassAdapter goodsClassAdapter;
    private TextView tv_money;
    private TextView tv_coup;
    private TextView tv_coup_info;
    private RelativeLayout mRl_yhq;
    private TextView mTv_getYhq;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mygoodslist_layout, container, false);
        initData();
        initView();
        return mView;
    }

    private void initData() {

        // The views this callback touches are looked up in initView, which runs after this method,
        // so the callback must arrive after onCreateView has run.
        NewGoodsManager.getInstance().current_Shop.initNetShopListInfo(new NotifyListener() {
            @Override
            public void onNotify(boolean isSuccess, int isSuccess1, String message) {
                // With no classes the goods list and the class title stay empty, and only the
                // coupon row and the class list are updated.
                if (NewGoodsManager.getInstance().current_Shop.goodsClasses.size() > 0) {
                    goodses = NewGoodsManager.getInstance().current_Shop.goodsClasses.get(0).goodsList.infos;
                    reSetGoodsAdapter();
                    // goodsClasses is the same list as current_Shop.goodsClasses, so index 0 here
                    // is the class just loaded.
                    mTv_classInfo.setText(goodsClasses.get(0).name);

                }
                //优惠券
                if (NewGoodsManager.getInstance().current_Shop.coupon_list != null && NewGoodsManager.getInstance().current_Shop.coupon_list.size() > 0) {
                    // Only the first coupon is shown, and the row is visible only when coupon_list
                    // exists and is non-empty; the claim click reads that same coupon_list.get(0).
                    mRl_yhq.setVisibility(View.VISIBLE);
                    tv_coup_info.setText("满" + TextUtils.getMoneyString2(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).limit_price) + "可用");
                    tv_money.setText(TextUtils.getMoneyString(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).coupon_price));
                } else {
                    mRl_yhq.setVisibility(View.GONE);
                }
                // Refreshes the class list now that the shop's class list has been filled.
                goodsClassAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNotify(boolean isSuccess, int isSuccess1, String message, Object o) {

            }
        });
        // These fields hold references to current_Shop's own lists, so changing select_goods
        // changes the selection that getSelectMoney() totals.
        select_goods = NewGoodsManager.getInstance().current_Shop.select_goods;

        goodsClasses = NewGoodsManager.getInstance().current_Shop.goodsClasses;

        // Has to exist before initView attaches it to mLv_GoodsClass, which is why initData runs
        // first in onCreateView.
        goodsClassAdapter = new GoodsClassAdapter(getContext(), goodsClasses);


    }

    /**
     * 重置GoodsAdapter
     */
    private void reSetGoodsAdapter() {
        // A new adapter is made for each class shown rather than swapping data; it needs mLv_Goods
        // to be looked up already, and it is only called from the load callback and the class tap.
        goodsAdapter = new GoodsAdapter(getContext(), goodses, new OnSelectGoods() {
            @Override
            public void onAddGoods(Goods bean, boolean is_add, boolean is_first) {
                upDateBottomViewBySelect(bean, is_add, is_first);
            }
        });
        mLv_Goods.setAdapter(goodsAdapter);
    }

    /**
     * Applies one tap to the selection and redraws the bar. A first add (is_add and is_first)
     * appends bean; a remove drops bean once its select_times is 0. Example: a type "1" item whose
     * count went to -1 is not dropped by the remove branch, but the loop below clamps it to 0 and
     * removes it.
     */
    private void upDateBottomViewBySelect(Goods bean, boolean is_add, boolean is_first) {

        if (is_add) {
            if (is_first) {
                select_goods.add(bean);
            }
        } else {
            if (bean.select_times == 0) {
                select_goods.remove(bean);
            }

        }
        // Clamps negative counts to 0 and removes type "1" entries with no count; iterator.remove
        // keeps removal legal while looping.
        Iterator<Goods> iterator = select_goods.iterator();
        while (iterator.hasNext()) {
            Goods goods = iterator.next();
            if (goods.select_times <= 0) {
                goods.select_times = 0;
            }
            if (goods.type.equals("1") && goods.select_times <= 0) { //如果是包房则删除
                goods.select_times = 0;
                iterator.remove();
            }
        }

        upDateBottomView();
    }

    /**
     * Non-empty: highlighted cart icon and a white total from getSelectMoney(). Empty: plain icon,
     * "0.0" and a dark colour. Example: removing the last item switches the icon back to
     * shopping_cart_0.
     */
    private void upDateBottomView() {
        if (select_goods.size() > 0) {
            mIv_shopCar.setImageResource(R.mipmap.shopping_cart_1);  //高亮
            mTv_allMoney.setText("" + NewGoodsManager.getInstance().current_Shop.getSelectMoney());  //总价
            mTv_allMoney.setTextColor(0xffffffff);  //总价色

        }


        if (select_goods.size() == 0) {
            mIv_shopCar.setImageResource(R.mipmap.shopping_cart_0);
            mTv_allMoney.setText("" + 0 + ".0");
            mTv_allMoney.setTextColor(Color.parseColor("#770249"));

        }
    }

    private void initView() {
        mLv_GoodsClass = (ListView) mView.findViewById(R.id.lv_goods_class);
        mLv_Goods = (ListView) mView.findViewById(R.id.lv_goods_select);

        // goodsClassAdapter was created in initData, so it is already set here.
        mLv_GoodsClass.setAdapter(goodsClassAdapter);
        mRl_yhq = (RelativeLayout) mView.findViewById(R.id.rl_yhq);
        mTv_getYhq = (TextView) mView.findViewById(R.id.tv_get_coup);
        // Claims the first coupon by its id, so coupon_list must be non-empty when this is
        // clicked.
        mTv_getYhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取优惠券
                NP_ReceiveCoupon np = new NP_ReceiveCoupon(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).id);
                np.doHttp(new Callback<NetData>() {
                    @Override
                    public void onResponse(Call<NetData> call, Response<NetData> response) {
                        NetData mNetData = response.body();
                        // A null body is reported the same way as onFailure.
                        if (mNetData == null) {
                            App.getInstance().tos("网络异常，领取失败");
                            return;
                        }
                        mNetData.checkState();
                        // Only state "210" counts as success and hides the coupon row; other
                        // states show nothing here beyond what checkState does.
                        if (mNetData.state.equals("210")) {
                            App.getInstance().tos("领取成功！");
                            mRl_yhq.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<NetData> call, Throwable t) {
                        App.getInstance().tos("网络异常，领取失败");
                    }
                });
            }
        });

        tv_money = (TextView) mView.findViewById(R.id.tv_money);
        tv_coup = (TextView) mView.findViewById(R.id.tv_coup);
        tv_coup_info = (TextView) mView.findViewById(R.id.tv_coup_info);
        mTv_classInfo = (TextView) mView.findViewById(R.id.tv_goods_class);
        mIv_shopCar = (ImageView) mView.findViewById(R.id.iv_shop_car);
        mTv_allMoney = (TextView) mView.findViewById(R.id.tv_all_money);
        mTv_pay = (TextView) mView.findViewById(R.id.tv_pay);

        // A class tap updates the title and goodses, stores the tapped position in
        // goodsClassAdapter.position and refreshes the class list, then rebuilds the goods adapter
        // for that class.
        mLv_GoodsClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择了某一个标签
                mTv_classInfo.setText(goodsClasses.get(position).name);
                goodses = goodsClasses.get(position).goodsList.infos;
                goodsClassAdapter.position = position;
                goodsClassAdapter.notifyDataSetChanged();
                reSetGoodsAdapter();
            }
        });

        // Records the tapped item as the manager's current goods; goodses holds Info entries,
        // which are cast to Goods here.
        mLv_Goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择了某一个商品
                NewGoodsManager.getInstance().current_Goods = (Goods) goodses.get(position);

            }
        });

        // Only sets GoodsDialog's class-level callbacks; both refresh the current goodsAdapter and
        // then redraw the bar, one directly and one through upDateBottomViewBySelect.
        mIv_shopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //购物车
                GoodsDialog.upDateBottomView = new GoodsDialog.upDateBottomView() {
                    @Override
                    public void upDateBottomView_s() {
                        //更新底部界面函数
                        goodsAdapter.notifyDataSetChanged();
                        upDateBottomView();
                    }
                };
                GoodsDialog.upDateBottomViewBySelect = new GoodsDialog.upDateBottomViewBySelect() {
                    @Override
                    public void upDateBottomViewBySelect_s(Goods bean, boolean is_add, boolean is_first) {
                        goodsAdapter.notifyDataSetChanged();
                        upDateBottomViewBySelect(bean, is_add, is_first);
                    }
                };
            }
        });

        //下单
        mTv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击下单
                if (select_goods.size() == 0) {
                    App.getInstance().tos("你还没有选择任何商品噢~");
                    return;
                }
                // The room check runs whenever a class has type "1"; it does not depend on i, so
                // more room classes only repeat it. Example: a room class with no room selected
                // stops the order with a toast.
                for (int i = 0; i < goodsClasses.size(); i++) {
                    if (goodsClasses.get(i).type.equals("1")) {
                        if (!NewGoodsManager.getInstance().current_Shop.checkSelectGoodsHaveRoom()) {
                            App.getInstance().tos("商家要求必须选择一间包房噢~");
                            return;
                        }
                    }
                }
                // Only stored person info opens the order screen; otherwise the login screen opens
                // and the selection is kept.
                if (PersonManager.getInstance().isHavePersonInfo) {  //有登录信息
                    Intent intent = new Intent(getContext(), SubmitOrderActivity.class);
                    startActivity(intent);
                } else {  //无登录信息则要求登录
                    App.getInstance().tos("请先登录");

                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }


            }
        });

    }
}
