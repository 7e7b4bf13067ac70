/*
 * Loads the collection shop list page by page, with no sort or city. The single-argument getInfos
 * resets page to 1 and calls getMoreInfos. That method's callback drops stale replies, replaces
 * the list on page 1, appends otherwise and advances page.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.Parse.Data.Shop.GetCollectShopInfo;
import com.dorralin.nnnight.Parse.Shop.NP_GetCollectShop;
import com.dorralin.nnnight.UI.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 收藏
public class ShopList_collection extends ShopList {

    @Override
    public void getInfos(OnGetInfoList onGetGoodsList) {
        page = 1;
        getMoreInfos(onGetGoodsList);

    }

    @Override
    public void getMoreInfos(final OnGetInfoList onGetGoodsList) {
        final int requestedPage = page;
        new NP_GetCollectShop(requestedPage).doHttp(new Callback<GetCollectShopInfo>() {
            @Override
            public void onResponse(Call<GetCollectShopInfo> call, Response<GetCollectShopInfo> response) {
                // Same guard as in ShopList: a reply for any page but the current one is discarded
                // without touching infos or page.
                if (requestedPage != page) {
                    return;
                }
                GetCollectShopInfo shopInfo = response.body();
                if (shopInfo == null) {
                    onGetGoodsList.onError("", 1);
                    return;
                }
                // After the guard page equals requestedPage, so this clears only when the reply is
                // for page 1.
                if (page == 1) {
                    infos.clear();
                }
                for (int i = 0; i < shopInfo.data.size(); i++) {
                    infos.add(shopInfo.data.get(i));
                }
                onGetGoodsList.onGetInfoList(infos);
                page += 1;
                if (page > 2) {
                    App.getInstance().tos("刷新成功");
                }
            }

            @Override
            public void onFailure(Call<GetCollectShopInfo> call, Throwable t) {
                onGetGoodsList.onError("", 1);
                App.getInstance().tos("没有更多数据了");
            }
        });

    }

    @Override
    public void refreshInfos(OnGetInfoList onGetGoodsList) {
        super.refreshInfos(onGetGoodsList);
    }

    @Override
    protected void initInfos(OnGetInfoList onGetGoodsList) {
        super.initInfos(onGetGoodsList);
    }


}
