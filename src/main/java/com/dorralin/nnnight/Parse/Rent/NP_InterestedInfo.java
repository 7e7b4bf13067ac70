/*
 * Calls route Newindex_interested, version 3, with the current user's id and token and two caller
 * values, returning NetData through a callback.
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

public class NP_InterestedInfo extends NetParser_get {

    /**
     * The type argument is sent as user_id and reid as oid, so swapping the two arguments sends
     * each under the other key.
     */
    public NP_InterestedInfo(String type, String reid) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Newindex_interested");
        prams.put("version", "3");
        prams.put("user_id", type);
        prams.put("oid", reid);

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
