/*
 * Builds a signed GET for route User_getCashList that asks for one page of results. doHttp sends
 * prams as query parameters and parses the reply as GetCashListInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetCashListInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 获取提现明细
 */

public class NP_GetCashList extends NetParser_get {
    protected Call<GetCashListInfo> call;

    public NP_GetCashList(int page) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        // The int page becomes text by string concatenation, so 2 becomes "2"; the value is not
        // range-checked.
        prams.put("page", page + "");
        prams.put("route", "User_getCashList");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("version", "1");

        sign();

        init();
    }

    /**
     * Sends the request asynchronously and keeps the latest Call in call.
     */
    public void doHttp(Callback<GetCashListInfo> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetCashListInfo> doHttp(@QueryMap Map<String, String> prams);
    }
}
