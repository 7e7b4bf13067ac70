/*
 * Fetches one page of the user's orders under route Purse_showOrder, version 4, decoded as
 * GetMyRentMageInfo through a GET to "receive".
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetMyRentMageInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_ShowLeaseInfo extends NetParser_get {

    /**
     * Unlike the two rent list parsers, page comes before type here. Swapping them at a call site
     * would send each value under the other key.
     */
    public NP_ShowLeaseInfo(String page,String type) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_showOrder");
        prams.put("version", "4");
        prams.put("page", page);
        prams.put("type", type);
        sign();
        init();

    }

    /**
     * Results arrive asynchronously through callback, and call holds the most recent request.
     */
    public void doHttp(Callback<GetMyRentMageInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<GetMyRentMageInfo> call;

    protected interface GetService {
        @GET("receive")
        Call<GetMyRentMageInfo> doHttp(@QueryMap Map<String, String> prams);
    }

}
