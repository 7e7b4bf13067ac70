/*
 * Fetches the current user's collected shops via route Shop_getCollectShop. The constructor fills
 * prams and calls sign() and init(). doHttp sends a GET to receive and returns GetCollectShopInfo
 * through the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetCollectShopInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取收藏的店铺信息
 */

public class NP_GetCollectShop extends NetParser_get {
    protected Call<GetCollectShopInfo> call;

    public NP_GetCollectShop(int page) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Shop_getCollectShop");
        // page + "" turns the int into its decimal text, so page 2 is stored as the string "2".
        prams.put("version", page + "");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<GetCollectShopInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetCollectShopInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
