/*
 * Shows the current shop's goods as one two-column section per goods class. It also keeps a shared
 * selection list, a bottom bar with the cart icon and total, a coupon bar, a cart dialog and a pay
 * button. onCreateView calls initData, which asks NewGoodsManager's current shop to load its list
 * and builds every section in the load listener, and then initView, which binds the views and
 * click handlers. Add and remove events from any section adapter or from the cart dialog go
 * through upDateBottomViewBySelect, which edits select_goods and then redraws the bottom bar.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.content.Intent;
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
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsAdapter_New;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodsClassAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.interfac.OnSelectGoods;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.SP.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewGoodsListFragment extends Fragment {
    private View mView;
    private RelativeLayout mRl_yhq;
    private LinearLayout ll_coyc_list;
    private TextView mTv_getYhq;
    /**
     * One adapter per goods class, rebuilt in the load listener, so upDateAdapters can refresh
     * every section at once.
     */
    private ArrayList<GoodsAdapter_New> goodsAdapters=new ArrayList<>();
    private TextView tv_money,tv_coup,tv_coup_info;
    private ImageView mIv_shopCar;
    private TextView mTv_allMoney;
    private TextView mTv_pay;
    private GoodsClassAdapter goodsClassAdapter;

    /**
     * Same list object as current_Shop.select_goods, so entries added or removed here change the
     * shop's own selection.
     */
    private ArrayList<Goods> select_goods;
    private ArrayList<GoodsClass> goodsClasses;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_newgoodslist_layout, container, false);
        // initData runs before initView, but its load listener uses ll_coyc_list, mRl_yhq,
        // tv_money, tv_coup_info and goodsClassAdapter, so the listener must only fire after both
        // methods have returned.
        initData();
        initView();
        return mView;
    }

    private void upDateAdapters()
    {
        // Used by the cart dialog callbacks so each section redraws its counts after the dialog
        // has changed them.
        for(GoodsAdapter_New gan:goodsAdapters)
            gan.notifyDataSetChanged();
    }

    private void initData() {
        NewGoodsManager.getInstance().current_Shop.initNetShopListInfo(new NotifyListener() {
            @Override
            public void onNotify(boolean ifSuccess, int notify_id, String err_msg) {

                // Drops the adapters from any earlier load so upDateAdapters touches only the
                // sections built here.
                goodsAdapters.clear();
                ArrayList<GoodsAddViewAdapter> addViewAdapters=new ArrayList<>();
                for (int ii = 0; ii < NewGoodsManager.getInstance().current_Shop.goodsClasses.size(); ii++) {
                    final ArrayList<Info> infos = NewGoodsManager.getInstance().current_Shop.goodsClasses.get(ii).goodsList.infos;
                    // Each class's infos list gets its own adapter, whose selection events are
                    // forwarded to upDateBottomViewBySelect.
                    final GoodsAdapter_New goodsAdapter = new GoodsAdapter_New(mView.getContext(), infos, new OnSelectGoods() {
                        @Override
                        public void onAddGoods(Goods goods, boolean isJian, boolean isCanSelect) {
                            upDateBottomViewBySelect(goods, isJian, isCanSelect);
                        }
                    },10);
                    goodsAdapters.add(goodsAdapter);

                    String name = NewGoodsManager.getInstance().current_Shop.goodsClasses.get(ii).name;

                    GoodsAddViewAdapter goodsAddViewAdapter = new GoodsAddViewAdapter(getContext());
                    final View view = goodsAddViewAdapter.init(2,goodsAdapter,name,infos);
                    ll_coyc_list.addView(view);

                    // The section's height can only be set once the adapter reports the height of
                    // one item.
                    goodsAdapter.setOnGetHeight(new OnGetHeight() {
                        @Override
                        public void onGetHeight(int height) {
                            goodsAddViewAdapter.item_height = height;
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            int c = goodsAdapter.getCount();
                            // Rows are the item count halved and rounded up, plus a fixed 66dp;
                            // for example 5 items of 300px give 3 rows, so 900px plus dp2px(66).
                            layoutParams.height = height * (c % 2 == 0 ? c / 2 : c / 2 + 1) + DensityUtils.dp2px(mView.getContext(),66);
                            view.setLayoutParams(layoutParams);
                        }
                    });

                    addViewAdapters.add(goodsAddViewAdapter);
                }
                ll_coyc_list.setScrollY(0);

                // The coupon bar appears only when the shop has at least one coupon, and it always
                // shows the first coupon's threshold and price.
                if(NewGoodsManager.getInstance().current_Shop.coupon_list!=null&&NewGoodsManager.getInstance().current_Shop.coupon_list.size()>0) {
                    mRl_yhq.setVisibility(View.VISIBLE);
                    tv_coup_info.setText("满"+TextUtils.getMoneyString2(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).limit_price)+"可用");
                    tv_money.setText(TextUtils.getMoneyString(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).coupon_price));
                }
                else {
                    mRl_yhq.setVisibility(View.GONE);
                }
                // goodsClassAdapter wraps the shared goodsClasses list, so it is told to redraw
                // once the load has reported back.
                goodsClassAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNotify(boolean ifSuccess, int notify_id, String err_msg, Object obj) {
            }
        });

        // These assignments run after the listener is registered; the class adapter, the pay check
        // and the selection logic all read these lists.
        select_goods= NewGoodsManager.getInstance().current_Shop.select_goods;
        goodsClasses=NewGoodsManager.getInstance().current_Shop.goodsClasses;

        goodsClassAdapter=new GoodsClassAdapter(getContext(),goodsClasses);
    }


    /**
     * When isJian and isCanSelect are both true, the goods is appended, and ArrayList.add appends
     * even when the object is already present. When isJian is false, the first match is removed,
     * but only once its select_times is 0. The walk below then resets negative counts to 0 and
     * drops room entries (type "1") at 0, while other types stay even at 0.
     */
    private void upDateBottomViewBySelect(Goods object,boolean isJian,boolean isCanSelect)
    {
        if (isJian) {
            if (isCanSelect) {
                select_goods.add(object);
            }
        } else {//移除
            if(object.select_times==0)
                select_goods.remove(object);
        }
        //判断select_good内的同类型商品是否都不是0数量
        Iterator iterator=select_goods.iterator();
        // Iterator.remove lets entries be dropped during the walk without a
        // ConcurrentModificationException.
        while (iterator.hasNext()){
            Goods goods= (Goods) iterator.next();
            if(goods.select_times<=0)
                goods.select_times=0;

            if(goods.type.equals("1"))//类型为房间
            {
                if(goods.select_times<=0) {
                    goods.select_times=0;
                    iterator.remove();
                }
            }
        }

        upDateBottomView();
    }

    /**
     * The two checks cover every size: any selection shows the filled cart icon and the total from
     * getSelectMoney, and an empty one shows the empty icon and "0.0".
     */
    private void upDateBottomView()
    {
        if(select_goods.size()>0)
        {
            mIv_shopCar.setImageResource(R.mipmap.shopping_cart_1);
            mTv_allMoney.setText(""+NewGoodsManager.getInstance().current_Shop.getSelectMoney());
        }
        if(select_goods.size()==0) {
            mIv_shopCar.setImageResource(R.mipmap.shopping_cart_0);
            mTv_allMoney.setText("0.0");
        }
    }


    private void initView() {
        ll_coyc_list=mView.findViewById(R.id.ll_coyc_list);

        mRl_yhq =mView.findViewById(R.id.rl_yhq);
        mTv_getYhq=mView.findViewById(R.id.tv_get_coup);
        mTv_getYhq.setOnClickListener(new View.OnClickListener() {//领取优惠券
            @Override
            public void onClick(View v) {
                // Claims the first coupon, the same one shown in the bar.
                new NP_ReceiveCoupon(NewGoodsManager.getInstance().current_Shop.coupon_list.get(0).id).doHttp(new Callback<NetData>() {
                    @Override
                    public void onResponse(Call<NetData> call, Response<NetData> response) {
                        if(response.body()==null) {
                            App.getInstance().tos("网络异常，领取失败");
                            return;
                        }
                        response.body().checkState();
                        // Only state "210" counts as success and hides the coupon bar; any other
                        // state gets no message here.
                        if(response.body().state.equals("210")) {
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
        tv_money=mView.findViewById(R.id.tv_money);
        tv_coup=mView.findViewById(R.id.tv_coup);
        tv_coup_info=mView.findViewById(R.id.tv_coup_info);

        mIv_shopCar=mView.findViewById(R.id.iv_shop_car);
        mTv_allMoney = mView.findViewById(R.id.tv_all_money);
        mTv_pay = mView.findViewById(R.id.tv_pay);

        mIv_shopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDialog goodsDialog = new GoodsDialog();
                goodsDialog.show(getActivity().getFragmentManager(), "");
                // The dialog calls back through static fields on GoodsDialog, which each tap
                // replaces with handlers tied to this fragment; both handlers refresh every
                // section before the bottom bar.
                GoodsDialog.upDateBottomView = new GoodsDialog.upDateBottomView() {
                    @Override
                    public void upDateBottomView_s() {
                        upDateAdapters();
                        upDateBottomView();
                    }
                };
                GoodsDialog.upDateBottomViewBySelect = new GoodsDialog.upDateBottomViewBySelect() {
                    @Override
                    public void upDateBottomViewBySelect_s(Goods object, boolean isJian, boolean isCanSelect) {
                        upDateAdapters();
                        upDateBottomViewBySelect(object, isJian, isCanSelect);
                    }
                };
            }
        });

        mTv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(select_goods.size()==0) {
                    App.getInstance().tos("你还没有选择任何商品噢~");
                    return;
                }
                //检查所选商品中的房间规则是否满足
                for(int i=0;i<goodsClasses.size();i++) {
                    // The room rule applies when any class has type "1"; checkSelectGoodsHaveRoom
                    // is asked once per such class, and the first false answer stops the payment.
                    if (goodsClasses.get(i).type.equals("1")) {
                        boolean res = NewGoodsManager.getInstance().current_Shop.checkSelectGoodsHaveRoom();
                        if(res==false) {
                            App.getInstance().tos("商家要求必须选择一间包房噢~");
                            return;
                        }
                    }
                }

                //检查该用户是否登录
                if(PersonManager.getInstance().isHavePersonInfo)
                {
                    // Logged-in users go straight to order submission; others get a toast and the
                    // login screen, and their selection is kept.
                    Intent intent=new Intent(getContext(), SubmitOrderActivity.class);
                    startActivity(intent);
                }
                else {
                    App.getInstance().tos("请先登录");
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

}
