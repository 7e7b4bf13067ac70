/*
 * Builds a signed GET for route Purse_showUserInfo from the current user's id and token. doHttp
 * then sends it asynchronously and parses the reply as GetBankInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetBankInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 银行卡明细
 */

public class NP_CardInfo extends NetParser_get {
    /**
     * Holds the request started by the most recent doHttp; it stays null until doHttp is first
     * called.
     */
    protected Call<GetBankInfo> call;

    public NP_CardInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_showUserInfo");
        prams.put("version", "4");

        sign();

        init();
    }

    /**
     * Creates the Retrofit service, sends every prams entry as a query parameter to receive, and
     * enqueues the call so callback gets the result or the failure.
     */
    public void doHttp(Callback<GetBankInfo> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetBankInfo> doHttp(@QueryMap Map<String, String> prams);
    }
}
