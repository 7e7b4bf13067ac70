/*
 * Asks by form POST to pay one order with a given pay_type and parses the reply as PayOrderInfo.
 * The constructor reads the user id and token from PersonManager, adds oid, route, version and
 * pay_type, then calls sign() and init() with every field in place. doHttp sends the map as
 * url-encoded form fields and enqueues the call for an asynchronous callback.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.PayOrderInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_Order_payOrder extends NetParse_post_data {

    protected Call<PayOrderInfo> call;

    public NP_Order_payOrder(String oid,String pay_type){
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Order_payOrder");
        prams.put("oid", oid);
        prams.put("version", "1");
        prams.put("pay_type",pay_type);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<PayOrderInfo> callback){
        PostService service = retrofit.create(PostService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        @FormUrlEncoded
        @POST("receive")
        Call<PayOrderInfo> doHttp(@FieldMap Map<String,String> map);
    }
}
