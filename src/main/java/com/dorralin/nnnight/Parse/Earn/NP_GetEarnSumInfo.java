/*
 * Builds a signed GET for route Purse_showPurse, version 4, from the user's id and token. doHttp
 * sends it and parses the reply as GetEarnSumInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetEarnSumInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 获取钱包基本数据
 */

public class NP_GetEarnSumInfo extends NetParser_get {
    /**
     * Request started by the most recent doHttp; it is null before the first call.
     */
    protected Call<GetEarnSumInfo> call;

    public NP_GetEarnSumInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_showPurse");
        prams.put("version", "4");

        sign();

        init();
    }

    /**
     * Each call creates the service, sends prams as query parameters to receive and enqueues the
     * request, handing the result or the failure to callback.
     */
    public void doHttp(Callback<GetEarnSumInfo> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetEarnSumInfo> doHttp(@QueryMap Map<String, String> prams);
    }
}
