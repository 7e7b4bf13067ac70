/*
 * Sends a GET that cancels an order with a reason and parses the reply as NetData. The constructor
 * copies the user's id and token, adds the fields, then calls sign() and init(). doHttp builds a
 * new Retrofit call from prams as query parameters, keeps it in call and enqueues it, so repeated
 * doHttp calls each get their own Call.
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

/**
 * 取消租客订单
 * id	 用户ID
 oid   订单编号（购物车标示）
 category	分类ID
 reason     取消理由
 route	 Purse_cancelOrder
 version	4
 */

public class NP_CancelRentOrder extends NetParser_get {
    protected Call<NetData> call;

    public NP_CancelRentOrder(String oid,String reason) {
        prams.put("id",PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route","Purse_cancelOrder");
        prams.put("version","4");
        prams.put("oid",oid);
        prams.put("reason",reason);
        // category is always the fixed "13" in this class; callers cannot choose it.
        prams.put("category","13");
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
