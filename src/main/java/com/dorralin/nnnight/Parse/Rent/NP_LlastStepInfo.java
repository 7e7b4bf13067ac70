/*
 * Calls route Userinfo_lastStep, version 3, for an order oid with a payment type, identified by
 * the current user's id and token, and returns NetData.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_LlastStepInfo extends NetParser_get {

    /**
     * The first argument, type, is sent as pay_type and the second as oid; both pass through
     * without checks.
     */
    public NP_LlastStepInfo(String type, String oid) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_lastStep");
        prams.put("version", "3");
        prams.put("oid", oid);
        prams.put("pay_type", type);


        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<NetData> call;

    /**
     * Nothing is sent until this runs.
     */
    public void doHttp(Callback<NetData> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
