/*
 * Calls route Newindex_changeLable, version 3, with the current user's id and token and the given
 * position sent as fid, and passes the GetChangeLableInfo reply to a callback. The constructor
 * only fills prams and then calls sign() and init(); nothing is sent until doHttp() runs.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetChangeLableInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_ChangeLableInfo extends NetParser_get {

    public NP_ChangeLableInfo(String position) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Newindex_changeLable");
        prams.put("version", "3");
        prams.put("fid", position);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetChangeLableInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetChangeLableInfo> call;

    /**
     * Builds a new Retrofit Call from prams against the relative path receive on each invocation,
     * keeps it in call and enqueues it, so the result arrives asynchronously.
     */
    public void doHttp(Callback<GetChangeLableInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
