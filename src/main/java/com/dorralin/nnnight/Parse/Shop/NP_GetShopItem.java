/*
 * Fetches the items of one shop through route Shop_getShopItem. It adds shop_id and, when person
 * info exists, the user's id and token, then calls sign() and init(). doHttp sends a GET to
 * receive and hands GetShopItemInfo to the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopItemInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取店铺下东西
 */

public class NP_GetShopItem extends NetParser_get {
    protected Call<GetShopItemInfo> call;

    public NP_GetShopItem(String shop_id) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        // shop_id is added without any check, so an empty id is sent as it is.
        prams.put("shop_id", shop_id);
        prams.put("route", "Shop_getShopItem");
        prams.put("version", "1");
        sign();
        init();
    }

    public void doHttp(Callback<GetShopItemInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetShopItemInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
