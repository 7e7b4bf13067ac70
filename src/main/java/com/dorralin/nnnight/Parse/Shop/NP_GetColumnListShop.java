/*
 * Lists shops under a column via route Shop_getShopList. The constructor gathers optional user
 * credentials, the selected city, a page number and the column id held in NewGoodsManager, then
 * calls sign() and init(). doHttp sends the map as a GET to receive and delivers ColumnList to the
 * Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.ColumnList;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取店铺下的栏目和品牌；
 */

public class NP_GetColumnListShop extends NetParser_get {
    protected Call<ColumnList> call;

    public NP_GetColumnListShop(int page) {
        // Id and token are added only when person info exists; otherwise both keys are simply left
        // out of the query.
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Shop_getShopList");
        prams.put("version", "1");
        prams.put("city", PersonManager.getInstance().getPersonSelectCity());
        prams.put("page", page + "");
        // column_id is copied at construction, so NewGoodsManager must hold the wanted column
        // before this object is created.
        prams.put("column_id", NewGoodsManager.getInstance().column_id);
        sign();
        init();
    }

    public void doHttp(Callback<ColumnList> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<ColumnList> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
