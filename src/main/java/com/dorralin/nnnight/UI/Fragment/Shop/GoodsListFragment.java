/*
 * Shows the current shop's goods as one stacked section per goods class, with a bottom bar for the
 * cart total, a coupon claim row and an order button. onCreateView runs initData, which starts the
 * shop's list load with a callback, and then initView, which looks up views and wires the clicks.
 * The callback fills ll_coyc_list, so it must arrive after initView has run. Every section adapter
 * reports add and remove taps to upDateBottomViewBySelect, which edits the selection list shared
 * with current_Shop and redraws the bottom bar. The cart dialog calls back into the same two
 * update paths after refreshing every section adapter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsAdapter_New;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsClassAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.SP.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsListFragment extends Fragment {
    private View mView;
    private ImageView mIv_shopCar;
    private TextView mTv_allMoney;
    private TextView mTv_pay;
    private LinearLayout ll_coyc_list;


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
    /**
     * One adapter per goods class, in class order; cleared and rebuilt on each load and refreshed
     * together by upDateAdapters.
     */
    private ArrayList<GoodsAdapter_New> goodsAdapters = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goodslist_layout, container, false);
        initData();
        initView();
        return mView;
    }

    /**
     * Refreshes every section so that counts changed inside the cart dialog show in the list; the
     * dialog callbacks call this before redrawing the bottom bar.
     */
    private void upDateAdapters() {
        for (GoodsAdapter_New goodsAdapter_new : goodsAdapters) {
            goodsAdapter_new.notifyDataSetChanged();
        }
    }

    private void initData() {
        // The views this callback touches (ll_coyc_list, mRl_yhq, tv_coup_info, tv_money) are only
        // looked up in initView, which runs right after this method returns.
        NewGoodsManager.getInstance().current_Shop.initNetShopListInfo(new NotifyListener() {
            @Override
            public void onNotify(boolean isSuccess, int isSuccess1, String message) {
                // Clears the old adapters so upDateAdapters only refreshes sections from the
                // latest load; views already in ll_coyc_list are not removed here, so each
                // callback appends one more section per class.
                goodsAdapters.clear();
                ArrayList<GoodsAddViewAdapter> vis = new ArrayList<>();
                for (int i = 0; i < NewGoodsManager.getInstance().current_Shop.goodsClasses.size(); i++) {
                    // Value handed to GoodsAdapter_New: 4 for classes whose type is "1", otherwise
                    // 6.
                    int back_num = 6;
                    if(  NewGoodsManager.getInstance().current_Shop.goodsClasses.get(i).type.equals("1")){
                        back_num = 4;
                    }
                   ArrayList<Info> InfoList = NewGoodsManager.getInstance().current_Shop.goodsClasses.get(i).goodsList.infos;
                    // Each section's adapter gets its class's own Info list, and its add/remove
                    // callback goes straight to upDateBottomViewBySelect.
                    GoodsAdapter_New goodsAdapter_new = new GoodsAdapter_New(mView.getContext(), InfoList, new OnSelectGoods() {
                        @Override
                        public void onAddGoods(Goods mGoods, boolean is_add, boolean is_first) {
                            upDateBottomViewBySelect(mGoods, is_add, is_first);
                        }
                    }, back_num);
                    goodsAdapters.add(goodsAdapter_new);


                    //构建view
                    String v_title = NewGoodsManager.getInstance().current_Shop.goodsClasses.get(i).name;
                    GoodsAddViewAdapter v_a = new GoodsAddViewAdapter(getContext());
                    // init returns the section view, which is cast to LinearLayout and appended
                    // after the earlier sections, so the sections keep class order.
                    LinearLayout ll_v = (LinearLayout) v_a.init(2, goodsAdapter_new, v_title, InfoList);
                    ll_coyc_list.addView(ll_v);
                    vis.add(v_a);


                }
                // Scrolls the section list back to the top once all sections are added.
                ll_coyc_list.setScrollY(0);
                //优惠券
                if (NewGoodsManager.getInstance().current_Shop.coupon_list != null && NewGoodsManager.getInstance().current_Shop.coupon_list.size() > 0) {
                    // Only the first coupon is shown, and the row is visible only when coupon_list
                    // exists and is non-empty; the claim click reads coupon_list.get(0) too, so it
                    // claims this same coupon.
                    mRl_yhq.setVisibility(View.VISIBLE);
                    // The threshold is formatted with getMoneyString2 and wrapped as 满…可用, while
                    // the face value below uses getMoneyString.
                    tv_coup_info.setText("满" + TextUtils.getMoneyString2(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).limit_price) + "可用");
                    tv_money.setText(TextUtils.getMoneyString(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).coupon_price));
                } else {
                    mRl_yhq.setVisibility(View.GONE);
                }
                goodsClassAdapter.notifyDataSetChanged();

            }

            // The four-argument callback is not used by this fragment.
            @Override
            public void onNotify(boolean isSuccess, int isSuccess1, String message, Object o) {

            }
        });
        // select_goods and goodsClasses hold references to current_Shop's own lists, so adding or
        // removing here changes the shop's data, and the total is then read back through
        // getSelectMoney().
        select_goods = NewGoodsManager.getInstance().current_Shop.select_goods;

        goodsClasses = NewGoodsManager.getInstance().current_Shop.goodsClasses;

        // Built from the shared class list and refreshed at the end of each load callback.
        goodsClassAdapter = new GoodsClassAdapter(getContext(), goodsClasses);


    }


    /**
     * Applies one tap to the selection and redraws the bar. A first add (is_add and is_first)
     * appends bean; later adds rely on the count the adapter has already changed. A remove drops
     * bean once its select_times is 0. Example: removing the last unit of an item leaves
     * select_times 0, so the item is removed; a type "1" item whose count fell to -1 is clamped to
     * 0 and swept out by the loop below.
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
        // Sweeps the whole list, clamping negative counts to 0 and removing type "1" entries with
        // no count; removal goes through the iterator so that changing the list inside the loop
        // does not throw ConcurrentModificationException.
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
     * Both branches set the same cart icon and colour, so only the text differs: the shop's
     * getSelectMoney() value when anything is selected, or "0.0" when the list is empty.
     */
    private void upDateBottomView() {
        if (select_goods.size() > 0) {
            mIv_shopCar.setImageResource(R.mipmap.shopping_cart_0);
            mTv_allMoney.setText("" + NewGoodsManager.getInstance().current_Shop.getSelectMoney());  //总价
            mTv_allMoney.setTextColor(Color.parseColor("#e1b971"));  //总价色

        }


        if (select_goods.size() == 0) {
            mIv_shopCar.setImageResource(R.mipmap.shopping_cart_0);
            mTv_allMoney.setText("" + 0 + ".0");
            mTv_allMoney.setTextColor(Color.parseColor("#e1b971"));

        }
    }

    private void initView() {
        ll_coyc_list = (LinearLayout) mView.findViewById(R.id.ll_coyc_list);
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
                        // Only state "210" counts as success, which hides the coupon row; any
                        // other state shows nothing here beyond what checkState does.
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
        mIv_shopCar = (ImageView) mView.findViewById(R.id.iv_shop_car);
        mTv_allMoney = (TextView) mView.findViewById(R.id.tv_all_money);
        mTv_pay = (TextView) mView.findViewById(R.id.tv_pay);


        // Opens the cart dialog and gives that instance two callbacks; both refresh every section
        // adapter before redrawing the bottom bar, so counts changed in the dialog also show in
        // the list.
        mIv_shopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //购物车
                GoodsDialog goodsDialog = new GoodsDialog();
                goodsDialog.show(getActivity().getFragmentManager(), "");
                goodsDialog.upDateBottomView = new GoodsDialog.upDateBottomView() {
                    @Override
                    public void upDateBottomView_s() {
                        upDateAdapters();
                        //更新底部界面函数
                        upDateBottomView();
                    }
                };
                goodsDialog.upDateBottomViewBySelect = new GoodsDialog.upDateBottomViewBySelect() {
                    @Override
                    public void upDateBottomViewBySelect_s(Goods bean, boolean is_add, boolean is_first) {
                        upDateAdapters();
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
                // two room classes just repeat the same check. Example: one class of type "1" and
                // no room selected blocks the order with a toast.
                for (int i = 0; i < goodsClasses.size(); i++) {
                    if (goodsClasses.get(i).type.equals("1")) {
                        if (!NewGoodsManager.getInstance().current_Shop.checkSelectGoodsHaveRoom()) {
                            App.getInstance().tos("商家要求必须选择一间包房噢~");
                            return;
                        }
                    }
                }
                // Only stored person info opens the order screen; otherwise the login screen opens
                // and the selection is left as it is.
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
