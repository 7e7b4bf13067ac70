/*
 * Builds a signed GET for route User_showCodeUrl from the user's id and token. doHttp sends it and
 * parses the reply as GetQR.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetQR;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *	获取二维码
 */
public class NP_GetQR extends NetParser_get {
    /**
     * Request started by the latest doHttp; it stays null until doHttp runs.
     */
    protected Call<GetQR> call;


    public NP_GetQR() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("version", "1");
        prams.put("route", "User_showCodeUrl");

        sign();

        init();
    }

    /**
     * Creates the Retrofit service, puts every prams entry in the query string for receive, and
     * enqueues the call so callback gets the GetQR result or the failure.
     */
    public void doHttp(Callback<GetQR> callback) {
        GetService getService = retrofit.create(GetService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetQR> doHttp(@QueryMap Map<String, String> prams);
    }

}
