/*
 * Sends route Userinfo_delete, version 3, carrying an oid and a type exactly as the caller gives
 * them, plus the current user's id and token, and returns a NetData result through a callback.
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

public class NP_DeleteNeedLove extends NetParser_get {

    /**
     * Both arguments are forwarded unchecked as strings, so any validation has to happen in the
     * caller before construction.
     */
    public NP_DeleteNeedLove(String oid, String type) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_delete");
        prams.put("version", "3");
        prams.put("oid", oid);
        prams.put("type", type);


        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<NetData> call;

    /**
     * Returns right after enqueueing; the reply or failure reaches the callback later.
     */
    public void doHttp(Callback<NetData> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
