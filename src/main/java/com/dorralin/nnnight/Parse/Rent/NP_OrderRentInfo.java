/*
 * Fetches GetWhoRentInfo for one order from route Userinfo_getOrderinfo, version 3, keyed by oid
 * and a status value, with the current user's id and token.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_OrderRentInfo extends NetParser_get {

    /**
     * oid and status are read once here and prams is filled only in the constructor, so one
     * instance serves only that order and status.
     */
    public NP_OrderRentInfo(String oid, String status) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_getOrderinfo");
        prams.put("version", "3");
        prams.put("oid", oid);
        prams.put("status", status);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetWhoRentInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetWhoRentInfo> call;

    public void doHttp(Callback<GetWhoRentInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
