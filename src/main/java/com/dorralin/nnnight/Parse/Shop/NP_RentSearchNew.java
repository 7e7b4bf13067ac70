/*
 * Runs a search over route Purse_searchPublish at version 4. It sends search text, type,
 * coordinate and a page already in string form, plus id and token when person info exists. sign()
 * and init() follow, and doHttp returns RentSearchInfo through the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.RentSearchInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips：新搜索
 */

public class NP_RentSearchNew extends NetParser_get {
    protected Call<RentSearchInfo> call;

    public NP_RentSearchNew(String search, String type, String coordinate, String page) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Purse_searchPublish");
        prams.put("version", "4");
        prams.put("type", type);
        prams.put("search", search);
        prams.put("coordinate", coordinate);
        // page arrives as a String and is stored unchanged, unlike the int pages elsewhere that
        // are turned into text with page + "".
        prams.put("page", page);
        sign();
        init();
    }

    public void doHttp(Callback<RentSearchInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<RentSearchInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
