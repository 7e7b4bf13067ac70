/*
 * Asks by GET for the coupons that fit a shop and a price, parsing the reply as GetCoupon. The
 * constructor fills prams with the user's id and token plus the arguments, then calls sign() and
 * init(). doHttp sends them as query parameters asynchronously.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.GetCoupon;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_Coupon extends NetParser_get {
    protected Call<GetCoupon> call;

    public NP_Coupon(String shop_id,float price){
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Order_showCoupon");
        prams.put("version", "1");
        prams.put("shop_id", shop_id);
        // The float becomes text through Float.toString, so 25f is sent as "25.0" and 12.5f as
        // "12.5".
        prams.put("price", price + "");
        sign();
        init();
    }

    public void doHttp(Callback<GetCoupon> callback) {
        GetService service = retrofit.create(GetService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetCoupon> doHttp(@QueryMap Map<String,String> map);
    }
}
