/*
 * Fetches an order's details by GET with route Userinfo_getOrderinfo and parses the reply as
 * GetSquareInfo. The constructor reads the user id and token from PersonManager, adds oid and
 * status, then calls sign() and init(). doHttp passes prams as query parameters and enqueues the
 * call.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetSquareInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetRentOrderinfo extends NetParser_get {

    protected Call<GetSquareInfo> call;

    public NP_GetRentOrderinfo(String oid,String status) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_getOrderinfo");
        prams.put("version", "3");
        prams.put("oid", oid);
        // status is forwarded exactly as the caller gives it; no value is checked or translated
        // here.
        prams.put("status",status);
        sign();
        init();
    }

    public void doHttp(Callback<GetSquareInfo> callback) {
        GetService service = retrofit.create(GetService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetSquareInfo> doHttp(@QueryMap Map<String,String> map);
    }
}
