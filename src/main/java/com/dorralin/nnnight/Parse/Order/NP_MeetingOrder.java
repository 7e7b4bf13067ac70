/*
 * Sends a GET with route Userinfo_meeting for one order id and parses the reply as NetData. The
 * constructor copies the user id and token from PersonManager at build time, adds the fixed
 * fields, then calls sign() and init(). doHttp creates a Retrofit service, passes prams as query
 * parameters and enqueues the call. The callback then receives the outcome asynchronously.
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

public class NP_MeetingOrder extends NetParser_get {

    protected Call<NetData> call;

    public NP_MeetingOrder(String oid) {
        prams.put("id",PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route","Userinfo_meeting");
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
