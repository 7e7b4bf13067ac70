/*
 * Searches by text, type and city via route Shop_shopSearch, adding id and token only when person
 * info exists. The constructor then calls sign() and init(). doHttp sends a GET to receive and
 * passes ShopSearchInfo to the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.ShopSearchInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:商城搜索
 */

public class NP_ShopSearch extends NetParser_get {
    protected Call<ShopSearchInfo> call;

    public NP_ShopSearch(String search, String type, String city) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Shop_shopSearch");
        prams.put("version", "1");
        // Unlike the nearby shop lookup, city here has no default; type, search and city are all
        // stored exactly as given.
        prams.put("type", type);
        prams.put("search", search);
        prams.put("city", city);
        sign();
        init();
    }

    public void doHttp(Callback<ShopSearchInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<ShopSearchInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
