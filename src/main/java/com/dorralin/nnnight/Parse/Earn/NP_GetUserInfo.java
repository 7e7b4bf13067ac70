/*
 * Builds a signed GET for route Purse_userInfo, version 4, from the user's id and token. doHttp
 * sends it and parses the reply as UserInfos.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.UserInfos;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 获取用户信息
 */

public class NP_GetUserInfo extends NetParser_get {
    /**
     * Holds the request started by the latest doHttp; it is null until then.
     */
    protected Call<UserInfos> call;

    public NP_GetUserInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_userInfo");
        prams.put("version", "4");

        sign();

        init();
    }

    /**
     * Each call creates the Retrofit service, sends prams as query parameters to receive and
     * enqueues the request, so callback gets the UserInfos result or the failure.
     */
    public void doHttp(Callback<UserInfos> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<UserInfos> doHttp(@QueryMap Map<String, String> prams);
    }
}
