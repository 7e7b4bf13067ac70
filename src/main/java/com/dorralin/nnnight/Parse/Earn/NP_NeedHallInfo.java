/*
 * Builds a signed GET for route Purse_showLease for one page of entries near a coordinate. doHttp
 * sends prams as query parameters and parses the reply as GetNeedListInfoNew.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetNeedListInfoNew;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *
 * 需求大厅订单信息
 */

public class NP_NeedHallInfo extends NetParser_get {
    /**
     * Request started by the most recent doHttp; it is null before the first call.
     */
    protected Call<GetNeedListInfoNew> call;

    public NP_NeedHallInfo(String page, String coordinate) {
        super();

        // id and token are added only when isHavePersonInfo() is true; otherwise the request goes
        // out without them. This differs from the other requests, which read getPersonInfo()
        // unconditionally.
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Purse_showLease");
        prams.put("version", "4");
        prams.put("page", page);
        // page and coordinate are sent as the caller formats them.
        prams.put("coordinate", coordinate);

        sign();

        init();
    }

    public void doHttp(Callback<GetNeedListInfoNew> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetNeedListInfoNew> doHttp(@QueryMap Map<String, String> prams);
    }
}
