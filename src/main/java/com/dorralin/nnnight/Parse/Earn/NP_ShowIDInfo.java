/*
 * Builds a signed GET for route User_showRealName from the user's id and token. doHttp sends it
 * and parses the reply as GetShowID.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetShowID;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 获取实名身份信息
 */

public class NP_ShowIDInfo extends NetParser_get {
    /**
     * Request started by the most recent doHttp; it is null before the first call.
     */
    protected Call<GetShowID> call;

    public NP_ShowIDInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("version", "1");
        prams.put("route", "User_showRealName");

        sign();

        init();
    }

    /**
     * Each call creates the service, sends prams as query parameters to receive and enqueues the
     * request, handing the GetShowID result or the failure to callback.
     */
    public void doHttp(Callback<GetShowID> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetShowID> doHttp(@QueryMap Map<String, String> prams);
    }
}
