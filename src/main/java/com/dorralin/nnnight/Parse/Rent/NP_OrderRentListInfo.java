/*
 * Fetches one page of rent orders under route Purse_getRent. The constructor fills prams from the
 * signed-in user, page and type, then runs sign() and init(). doHttp then sends prams as GET query
 * parameters to "receive".
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentOrderInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_OrderRentListInfo extends NetParser_get {

    public NP_OrderRentListInfo(String type,String page) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_getRent");
        prams.put("version", "4");
        prams.put("page", page);
        prams.put("type", type);
        sign();
        init();

    }

    /**
     * Builds a fresh Call each time and enqueues it, so the decoded GetWhoRentOrderInfo reaches
     * the callback asynchronously. A second doHttp sends the request again and replaces call.
     */
    public void doHttp(Callback<GetWhoRentOrderInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<GetWhoRentOrderInfo> call;

    protected interface GetService {
        @GET("receive")
        Call<GetWhoRentOrderInfo> doHttp(@QueryMap Map<String, String> prams);
    }

}
