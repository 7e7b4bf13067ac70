/*
 * Calls route RongCloud_userRefresh for the current user. Id, token, route and version go into
 * prams, and sign() and init() follow. doHttp sends a GET to receive, with the reply typed only as
 * the generic NetData.
 */
package com.dorralin.nnnight.Parse.Rong;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:刷新融云用户数据
 */

public class NP_RefreshUserInfo extends NetParser_get {
    protected Call<NetData> call;

    public NP_RefreshUserInfo() {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        prams.put("route", "RongCloud_userRefresh");
        prams.put("version", "1");
        sign();
        init();
    }

    public void doHttp(Callback<NetData> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        // enqueue returns at once; the Callback runs later, when the request finishes or fails.
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
