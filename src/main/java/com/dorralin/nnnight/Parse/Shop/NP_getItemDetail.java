/*
 * Fetches one item's detail through a GET to receive with route Shop_getItemDetail, and parses the
 * answer as GetItemDetail. The constructor puts every param, calls sign() and init(), and only
 * then is doHttp ready.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetItemDetail;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取商品详情 (item_id)
 */

public class NP_getItemDetail extends NetParser_get {
    /**
     * Holds the last request that doHttp started.
     */
    protected Call<GetItemDetail> call;

    public NP_getItemDetail(String item_id) {
        // Adds id and token only for a stored person; otherwise the request goes out without them.
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        // The caller's item id is sent under item_id.
        prams.put("item_id", item_id);
        prams.put("route", "Shop_getItemDetail");
        prams.put("version", "1");
        // sign() runs after the last put and before init(); a new param belongs above it.
        sign();
        init();
    }

    public void doHttp(Callback<GetItemDetail> callback) {
        // A new service and Call are made on each doHttp from the retrofit that init() built, with
        // every param sent as a query parameter.
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    /**
     * Same path as the other GET parsers, but typed so that Retrofit parses the body as
     * GetItemDetail.
     */
    protected interface GetService {
        @GET("receive")
        Call<GetItemDetail> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
