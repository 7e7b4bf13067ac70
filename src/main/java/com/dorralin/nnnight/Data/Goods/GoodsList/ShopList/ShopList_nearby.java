/*
 * Fetches nearby shops for a city and type in pages, with the same append-and-advance callback as
 * the other shop lists, reading data as a plain list.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.Parse.Data.Shop.NearShopInfo;
import com.dorralin.nnnight.Parse.Shop.NP_NearbyShop;
import com.dorralin.nnnight.UI.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 周边
 */
public class ShopList_nearby extends ShopList {



    @Override
    public void getInfos(OnGetInfoList onGetGoodsList, String type, String cityName) {
        // getMoreInfos here takes the city first, so the strings are passed swapped: getInfos(cb,
        // type, cityName) becomes getMoreInfos(cb, cityName, type).
        page = 1;
        getMoreInfos(onGetGoodsList, cityName, type);
    }

    @Override
    public void getMoreInfos(final OnGetInfoList onGetGoodsList, String city, String type) {
        new NP_NearbyShop(city, type, page).doHttp(new Callback<NearShopInfo>() {
            @Override
            public void onResponse(Call<NearShopInfo> call, Response<NearShopInfo> response) {
                NearShopInfo shopInfo = response.body();
                if (shopInfo == null) {
                    onGetGoodsList.onError("", 1);
                    return;
                }
                // Clears only when the reply arrives while page is still 1, that is, on the first
                // load after getInfos reset it.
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
            public void onFailure(Call<NearShopInfo> call, Throwable t) {
                onGetGoodsList.onError("", 1);
                App.getInstance().tos("没有更多数据了");
            }
        });
    }
}
