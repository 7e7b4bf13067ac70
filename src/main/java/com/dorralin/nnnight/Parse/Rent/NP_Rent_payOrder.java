/*
 * Pays the new rent order currently held by RentOrderManager (route Message_payNewOrder, version
 * 3) with the given pay type. The fields go out as a form-encoded POST and the reply is decoded as
 * PayOrderInfo.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Order.PayOrderInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付新租单
 */
public class NP_Rent_payOrder extends NetParse_post_data {

    public NP_Rent_payOrder(String payType) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route","Message_payNewOrder");
        // The oid comes from RentOrderManager's rentinfo, so rentinfo must be set before this
        // parser is built. A null rentinfo throws a NullPointerException here.
        prams.put("oid", RentOrderManager.getInstance().rentinfo.ord_oid);
        prams.put("version","3");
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
