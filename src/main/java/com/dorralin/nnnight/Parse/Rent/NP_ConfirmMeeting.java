/*
 * Calls route Purse_meeting, version 4, for the order id sent as oid, identified by the current
 * user's id and token, and reports a plain NetData reply through a callback.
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

public class NP_ConfirmMeeting extends NetParser_get {

    public NP_ConfirmMeeting(String oid) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_meeting");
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

    /**
     * Replaces call with a new Call each time, since a Retrofit Call can be run only once.
     */
    public void doHttp(Callback<NetData> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
