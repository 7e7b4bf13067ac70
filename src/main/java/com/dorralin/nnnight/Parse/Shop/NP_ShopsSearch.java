/*
 * Searches inside the shop currently held by NewGoodsManager via route Purse_searchItem at version
 * 4. It sends the search text, the page and that shop's id, plus id and token when person info
 * exists. sign() and init() follow, and doHttp returns ShopsSearchInfo through the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.ShopsSearchInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips：店铺内的搜索
 */

public class NP_ShopsSearch extends NetParser_get {
    protected Call<ShopsSearchInfo> call;

    public NP_ShopsSearch(String search, String page) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Purse_searchItem");
        prams.put("version", "4");
        prams.put("search", search);
        // current_Shop must be set before construction, since a null value makes this line throw
        // NullPointerException. Its id is copied once, so later shop changes do not affect this
        // request.
        prams.put("shop_id", NewGoodsManager.getInstance().current_Shop.id);
        prams.put("page", page);
        sign();
        init();
    }

    public void doHttp(Callback<ShopsSearchInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<ShopsSearchInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
