/*
 * Builds a signed GET for route Purse_fenXiao that asks for one page of records of a given type.
 * doHttp sends prams as query parameters and parses the reply as GetRentEarnInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetRentEarnInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 设备 赚钱 明细 数据请求
 */
public class NP_RentEarnInfo extends NetParser_get {
    /**
     * Holds the request started by the latest doHttp; it is null until doHttp runs.
     */
    protected Call<GetRentEarnInfo> call;


    public NP_RentEarnInfo(String page, String type) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_fenXiao");
        prams.put("version", "4");
        // page and type are strings passed through unchanged.
        prams.put("page", page);
        prams.put("type", type);

        sign();

        init();
    }

    /**
     * Creates the Retrofit service, builds the call from prams and enqueues it; callback gets the
     * GetRentEarnInfo result or the failure.
     */
    public void doHttp(Callback<GetRentEarnInfo> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetRentEarnInfo> doHttp(@QueryMap Map<String, String> prams);
    }
}
