/*
 * Pages through the shops of one shop type. getInfos sets page to 1 and calls getMoreInfos, which
 * requests the current page. Its callback clears infos if page is still 1, appends the returned
 * shop_list, reports the list and advances page.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.Parse.Data.Shop.GetMoreShopInfo;
import com.dorralin.nnnight.Parse.Shop.NP_GetMoreShop;
import com.dorralin.nnnight.UI.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主界面数量更多
 */
public class ShopList_main_more extends ShopList {
    // 获取店铺列表
    public void getInfos(OnGetInfoList onGetGoodsList, final String shop_type) {
        page = 1;
        getMoreInfos(onGetGoodsList, shop_type);
    }

    public void getMoreInfos(final OnGetInfoList onGetGoodsList, String shopType) {
        // page is read here and again in the callback with no copy kept, so the callback's page ==
        // 1 test and increment use whatever page holds when the reply arrives.
        new NP_GetMoreShop(shopType, page).doHttp(new Callback<GetMoreShopInfo>() {
            @Override
            public void onResponse(Call<GetMoreShopInfo> call, Response<GetMoreShopInfo> response) {
                GetMoreShopInfo shopInfo = response.body();
                if (shopInfo == null) {
                    onGetGoodsList.onError("", 1);
                    return;
                }
                if (page == 1) {
                    infos.clear();
                }
                for (int i = 0; i < shopInfo.data.shop_list.size(); i++) {
                    infos.add(shopInfo.data.shop_list.get(i));
                }
                onGetGoodsList.onGetInfoList(infos);
                page += 1;
                if (page > 2) {
                    App.getInstance().tos("刷新成功");
                }
            }

            @Override
            public void onFailure(Call<GetMoreShopInfo> call, Throwable t) {
                // Failure leaves page unchanged, so the next getMoreInfos repeats the same page.
                onGetGoodsList.onError("", 1);
                App.getInstance().tos("没有更多数据了");
            }
        });
    }

    // 刷新
    @Override
    public void refreshInfos(OnGetInfoList onGetGoodsList) {
        super.refreshInfos(onGetGoodsList);
    }


    // 网络加载
    @Override
    protected void initInfos(OnGetInfoList onGetGoodsList) {
        super.initInfos(onGetGoodsList);
    }



}
