/*
 * Sends a form POST with route Order_customerQrCodeExpire and parses the reply as
 * CustomerQrCodeExpireInfo. The constructor takes no arguments; it puts only the user id and token
 * from PersonManager plus the route and version, then calls sign() and init(). doHttp turns prams
 * into url-encoded form fields and enqueues a new Call, keeping it in call.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.CustomerQrCodeExpireInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_Order_customerQrCodeExpire extends NetParse_post_data {

    protected Call<CustomerQrCodeExpireInfo> call;

    public NP_Order_customerQrCodeExpire() {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Order_customerQrCodeExpire");
        prams.put("version", "1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<CustomerQrCodeExpireInfo> callback) {
        PostService service = retrofit.create(PostService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        @FormUrlEncoded
        @POST("receive")
        Call<CustomerQrCodeExpireInfo> doHttp(@FieldMap Map<String,String> map);
    }
}
