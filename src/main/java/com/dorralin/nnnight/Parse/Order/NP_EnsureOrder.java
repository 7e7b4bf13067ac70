/*
 * Sends a GET with route Userinfo_ensureOrder for one order id and parses the reply as NetData.
 * The constructor copies the user id and token from PersonManager, adds the fields, then calls
 * sign() and init(). doHttp creates the Retrofit service and passes prams as query parameters. It
 * then enqueues the call so the callback gets the result asynchronously.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_EnsureOrder extends NetParser_get {

    protected Call<NetData> call;

    public NP_EnsureOrder(String oid) {
        prams.put("id",PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route","Userinfo_ensureOrder");
        prams.put("version","3");
        prams.put("oid", oid);
        prams.put("token",PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<NetData> callback) {
        GetService service = retrofit.create(GetService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String,String> map);
    }
}
