/*
 * Calls route Userinfo_finishOrder, version 4, for the given order id sent as oid, identified by
 * the current user's id and token, and returns a NetData reply.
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

public class NP_FinishOrder extends NetParser_get {

    /**
     * Person info is read from PersonManager here, so the id and token sent are the ones current
     * when the object is made, not when doHttp() runs.
     */
    public NP_FinishOrder(String oid) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_finishOrder");
        prams.put("version", "4");
        prams.put("oid", oid);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<NetData> call;

    public void doHttp(Callback<NetData> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
