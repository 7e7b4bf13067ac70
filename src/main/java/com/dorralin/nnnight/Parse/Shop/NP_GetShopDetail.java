/*
 * Loads one shop's detail via route Shop_getShopDetail. shop_id always goes into prams, and id and
 * token go in only when person info exists; then sign() and init() run. doHttp sends a GET to
 * receive and reports GetShopDetail through the given Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopDetail;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetShopDetail extends NetParser_get {
    protected Call<GetShopDetail> call;

    public NP_GetShopDetail(String shop_id) {
        // Without person info, the id and token keys are omitted rather than sent empty.
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("shop_id", shop_id);
        prams.put("route", "Shop_getShopDetail");
        prams.put("version", "1");
        sign();
        init();
    }

    public void doHttp(Callback<GetShopDetail> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetShopDetail> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
