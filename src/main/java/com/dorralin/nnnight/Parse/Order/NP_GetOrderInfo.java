/*
 * Fetches the details of one order by GET and parses the reply as OrderInfo. The constructor reads
 * the user id and token from PersonManager when the object is built, adds route, version and oid,
 * then calls sign() and init(). doHttp turns prams into query parameters. It enqueues a new Call,
 * stores it in call and hands the result to the callback asynchronously.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.OrderInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetOrderInfo extends NetParser_get {
    protected Call<OrderInfo> call;

    public NP_GetOrderInfo(String oid){
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Order_getOrderInfo");
        prams.put("version", "1");
        prams.put("oid", oid);
        sign();
        init();
    }

    public void doHttp(Callback<OrderInfo> callback){
        GetService service = retrofit.create(GetService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<OrderInfo> doHttp(@QueryMap Map<String,String> map);
    }
}
