/*
 * Sends a reminder for order oid in the given category (route Userinfo_remand). doHttp issues it
 * as a GET to "receive" and decodes only the common NetData reply.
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

/**
 * 催单
 */
public class NP_Remand extends NetParser_get {

    public NP_Remand(String oid,String category) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_remand");
        prams.put("version", "3");
        prams.put("oid",oid);
        prams.put("category",category);
        sign();
        init();
    }

    /**
     * retrofit.create makes a proxy of GetService whose doHttp turns each prams entry into a query
     * parameter. enqueue then runs the request asynchronously and reports to callback.
     */
    public void doHttp(Callback<NetData> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<NetData> call;

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> prams);
    }

}
