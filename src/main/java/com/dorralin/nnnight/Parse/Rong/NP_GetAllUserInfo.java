/*
 * Requests route RongCloud_getAllname. The constructor puts the current user's id and token, plus
 * route and version, into prams, then calls sign() and init(). doHttp sends prams as a GET to
 * receive and passes the GetAllUserInfo reply to the caller's Callback.
 */
package com.dorralin.nnnight.Parse.Rong;

import com.dorralin.nnnight.Data.Rent.GetAllUserInfo;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取融云所有用户信息
 */

public class NP_GetAllUserInfo extends NetParser_get {
    protected Call<GetAllUserInfo> call;

    public NP_GetAllUserInfo() {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        prams.put("route", "RongCloud_getAllname");
        prams.put("version", "1");
        sign();
        init();
    }

    public void doHttp(Callback<GetAllUserInfo> callback) {
        // Retrofit makes a fresh Call on every invocation, so doHttp may be run again; the field
        // keeps only the latest one.
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetAllUserInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
