/*
 * Pages through shops of a given kind via route Shop_getMoreShop. type, the selected city and the
 * page are put in prams, along with id and token when person info exists. sign() and init() then
 * run, and doHttp sends a GET to receive, passing GetMoreShopInfo to the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetMoreShopInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取更多的店铺，根据’type‘的不同，获取的数据不同
 */

public class NP_GetMoreShop extends NetParser_get {
    protected Call<GetMoreShopInfo> call;
    public NP_GetMoreShop(String type,int page) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        // type is forwarded unchanged and is not checked here.
        prams.put("type",type);
        prams.put("route", "Shop_getMoreShop");
        prams.put("version", "1");
        prams.put("city", PersonManager.getInstance().getPersonSelectCity());
        // page + "" gives the decimal string, so page 3 is stored as "3".
        prams.put("page", page + "");
        sign();
        init();
    }

    public void doHttp(Callback<GetMoreShopInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetMoreShopInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
