/*
 * Requests a QR-code payment by form POST and parses the reply as PayOrderInfo. The map carries
 * the user id, token and the chosen pay_type but no order id. The constructor fills prams, then
 * calls sign() and init(). doHttp sends every entry as a url-encoded form field and enqueues the
 * call, so the callback gets the result asynchronously.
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

public class NP_Order_QrPayOrder extends NetParse_post_data {

    protected Call<PayOrderInfo> call;

    public NP_Order_QrPayOrder(String pay_type){
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Order_customerQrCodePay");
        prams.put("version", "1");
        prams.put("pay_type", pay_type);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<PayOrderInfo> callback) {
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
