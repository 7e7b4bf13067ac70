/*
 * Builds a signed GET for route User_getTeamCash, filtered by type and paged by page. doHttp sends
 * prams as query parameters and parses the reply as GetTeamCashInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetTeamCashInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 获取团队数据
 */

public class NP_GetTeamCash extends NetParser_get {
    /**
     * Request started by the most recent doHttp; it is null before doHttp is called.
     */
    protected Call<GetTeamCashInfo> call;

    public NP_GetTeamCash(String type, int page) {
        super();

        prams.put("route", "User_getTeamCash");
        prams.put("version", "1");
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        // The int page is turned into text by concatenation, so 3 becomes "3". type is sent as
        // given.
        prams.put("page", page + "");
        prams.put("type", type);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        sign();

        init();
    }

    /**
     * Creates the service, builds the call from prams and enqueues it; callback gets the result or
     * the failure asynchronously.
     */
    public void doHttp(Callback<GetTeamCashInfo> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetTeamCashInfo> doHttp(@QueryMap Map<String, String> prams);
    }
}
