/*
 * Builds a signed GET for route User_getMainFenxiao from the user's id and token. doHttp then
 * sends it and parses the reply as GetEarnInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetEarnInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 赚钱主界面数据请求
 */

public class NP_GetEarnMainInfo extends NetParser_get {
    /**
     * Set by doHttp to the request it started; it is null until doHttp is called.
     */
    protected Call<GetEarnInfo> call;

    public NP_GetEarnMainInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "User_getMainFenxiao");
        prams.put("version", "1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        sign();

        init();
    }

    /**
     * Creates the Retrofit service and passes prams as query parameters to receive. The call is
     * enqueued, so callback runs asynchronously once a reply or a failure arrives.
     */
    public void doHttp(Callback<GetEarnInfo> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetEarnInfo> doHttp(@QueryMap Map<String, String> prams);
    }
}
