/*
 * Sends a signed GET for the login-time route and passes the parsed NetData to the caller's
 * callback.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetLoginTime extends NetParser_get {

    protected Call<NetData> call;

    public NP_GetLoginTime() {
        // Parameters must be in prams before sign() runs, because it hashes the current map;
        // anything added afterwards is not covered by the signature.
        prams.put("route", "Userinfo_loginTime");
        prams.put("version", "3");
        sign();
        init();
    }

    public void doHttp(Callback<NetData> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> params);
    }
}
