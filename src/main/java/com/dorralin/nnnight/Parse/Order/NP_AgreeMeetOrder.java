/*
 * Sends a GET to "receive" with route Purse_remind for one order id and parses the reply as
 * NetData. The constructor copies the current user id and token from PersonManager, adds the fixed
 * route and version, then calls sign() and init() after every field is in place. doHttp creates a
 * Retrofit service and maps prams onto query parameters. It then enqueues the call, so the
 * callback receives the result asynchronously.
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

public class NP_AgreeMeetOrder extends NetParser_get {

    protected Call<NetData> call;

    public NP_AgreeMeetOrder(String oid) {
        prams.put("id",PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token",PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route","Purse_remind");
        prams.put("version","4");
        prams.put("oid", oid);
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
