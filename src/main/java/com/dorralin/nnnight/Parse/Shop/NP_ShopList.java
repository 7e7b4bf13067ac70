/*
 * Loads a page of the shop index via route Shops_getIndex at version 3, adding id and token only
 * when person info exists. After sign() and init(), doHttp sends a GET to receive and delivers
 * ShopListInfo to the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.ShopListInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_ShopList extends NetParser_get {
    protected Call<ShopListInfo> call;

    public NP_ShopList(String page) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Shops_getIndex");
        prams.put("version", "3");
        // The page string is passed through untouched, so the caller controls its format.
        prams.put("page", page);
        sign();
        init();
    }

    public void doHttp(Callback<ShopListInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<ShopListInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
