/*
 * Fetches one page of shops for a sort type and a city through a GET to receive, on route
 * Shop_getMoreShop, and parses the answer as GetShopInfo. The constructor puts the params, then
 * sign() and init(), and doHttp enqueues the query, so the callback runs asynchronously.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:一页店铺，按排序类型和城市取，与NP_GetMoreShop同一路由
 */

public class NP_getShopList extends NetParser_get {
    protected Call<GetShopInfo> call;

    public NP_getShopList(String sort_type, int page, String cityName) {
        // The id and token go along only when a person is stored; a guest gets the same list
        // request without them.
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        // The sort type goes under "type", not "sort_type".
        prams.put("type", sort_type);
        prams.put("route", "Shop_getMoreShop");
        prams.put("version", "1");
        prams.put("city", cityName);
        // The page is sent as its decimal text, so page 3 becomes "3".
        prams.put("page", page + "");
        // sign() follows the last put, so a new param must be put above it.
        sign();
        init();
    }

    public void doHttp(Callback<GetShopInfo> callback) {
        // Each call builds a fresh service and Call; the retrofit it uses comes from init().
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetShopInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
