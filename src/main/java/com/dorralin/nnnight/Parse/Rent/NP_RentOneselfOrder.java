/*
 * Pays an existing order, given by oid, with the chosen pay type (route Order_payOrder, version 1)
 * and decodes the reply as PayOrderInfo.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.PayOrderInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付订单
 */
public class NP_RentOneselfOrder extends NetParse_post_data {

    public NP_RentOneselfOrder(String oid,String payType) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route","Order_payOrder");
        prams.put("oid", oid);
        prams.put("version","1");
        prams.put("pay_type", payType);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<PayOrderInfo> callback) {
        call = retrofit.create(PostService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<PayOrderInfo> call;

    protected interface PostService {
        @FormUrlEncoded
        @POST("receive")
        Call<PayOrderInfo> doHttp(@FieldMap Map<String, String> prams);
    }

}
