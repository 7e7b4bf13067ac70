/*
 * Abstract shop list that loads shops page by page from the network for a sort type and a city.
 * getInfos resets page to 1 and runs getMoreInfos. Its callback replaces or extends infos, hands
 * the whole list to the callback and advances page. Replies for any page other than the current
 * one are dropped, so a reset made while a request is out wins.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

import com.dorralin.nnnight.Data.Goods.GoodsList.InfoList;
import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopInfo;
import com.dorralin.nnnight.Parse.Shop.NP_getShopList;
import com.dorralin.nnnight.UI.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 店铺列表
 */

public abstract class ShopList extends InfoList {

    // 获取店铺列表 (排序类型)
    public void getInfos(OnGetInfoList onGetGoodsList, final String sort_type, String cityName) {
        page = 1;
        getMoreInfos(onGetGoodsList, sort_type, cityName);
    }

    public void getMoreInfos(final OnGetInfoList onGetGoodsList, String sort_type, String cityName) {
        // Copied so the callback can tell whether page moved meanwhile; e.g. a page-3 request is
        // sent, getInfos then sets page to 1, and the page-3 reply sees 3 != 1 and is ignored.
        final int requestedPage = page;
        new NP_getShopList(sort_type, requestedPage, cityName)
                .doHttp(new Callback<GetShopInfo>() {
                    @Override
                    public void onResponse(Call<GetShopInfo> call, Response<GetShopInfo> response) {
                        // A response for a page that is no longer the one to fetch is stale.
                        if (requestedPage != page) {
                            return;
                        }
                        GetShopInfo shopInfo = response.body();
                        if (shopInfo == null) {
                            onGetGoodsList.onError("", 1);
                            return;
                        }
                        // The first page replaces earlier contents; later pages append.
                        if (requestedPage == 1) {
                            infos.clear();
                        }
                        for (int i = 0; i < shopInfo.data.shop_list.size(); i++) {
                            infos.add(shopInfo.data.shop_list.get(i));
                        }
                        onGetGoodsList.onGetInfoList(infos);
                        // Advanced only after a usable body; on failure or a null body page stays
                        // the same, and the next call asks for that page again.
                        page += 1;
                        // The toast appears only from the second loaded page on: loading page 1
                        // leaves page at 2, and loading page 2 leaves it at 3.
                        if (page > 2) {
                            App.getInstance().tos("刷新成功");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetShopInfo> call, Throwable t) {
                        onGetGoodsList.onError("", 1);
                        App.getInstance().tos("没有更多数据了");
                    }
                });
    }


    // 刷新
    @Override
    public void refreshInfos(OnGetInfoList onGetGoodsList) {
        // Clears infos and calls the empty base initInfos; page is not reset and the callback is
        // not invoked.
        super.refreshInfos(onGetGoodsList);
    }


    // 网络加载
    @Override
    protected void initInfos(OnGetInfoList onGetGoodsList) {
        super.initInfos(onGetGoodsList);
    }


}
