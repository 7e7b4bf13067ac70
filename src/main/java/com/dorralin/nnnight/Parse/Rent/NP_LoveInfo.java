/*
 * Fetches one page of GetLoveInfo from route Newindex_showHuman, version 3, for the current user
 * identified by id and token.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetLoveInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_LoveInfo extends NetParser_get {

    /**
     * page is the only caller input; every other entry is fixed or comes from PersonManager, so
     * the next page needs a new instance built with the next page string.
     */
    public NP_LoveInfo(String page) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Newindex_showHuman");
        prams.put("version", "3");
        prams.put("page", page);


        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetLoveInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetLoveInfo> call;

    /**
     * Results arrive asynchronously via the callback.
     */
    public void doHttp(Callback<GetLoveInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
