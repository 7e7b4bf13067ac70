/*
 * Submits a shop order by form POST and parses the reply as SubmitOrderInfo. The constructor adds
 * the user id and token, shop_id and item_json, and the optional oid and coupon_id, then calls
 * sign() and init(). doHttp sends every map entry as a url-encoded form field and enqueues the
 * call.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.SubmitOrderInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_SubmitOrder extends NetParse_post_data{

    protected Call<SubmitOrderInfo> call;

    /**
     * shop_id	 店铺id
     item_json	 项目及数量 {"商品id":"数量"}
     coupon_id    优惠券id（非必需）
     route	 Order_submitOrder
     version	 1
     */
    public NP_SubmitOrder(String shop_id, String item_json, String coupon_id,String oid) {
        prams.put("id",PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route","Order_submitOrder");
        prams.put("version","1");
        prams.put("shop_id",shop_id);
        prams.put("item_json",item_json);
        // An empty oid or coupon_id leaves that field out rather than sending it blank. Passing
        // null for either throws NullPointerException at equals.
        if(!oid.equals("")) prams.put("oid",oid);
        if(!coupon_id.equals("")) prams.put("coupon_id",coupon_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

    public void doHttp(Callback<SubmitOrderInfo> callback) {
        PostService service = retrofit.create(PostService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        @FormUrlEncoded
        @POST("receive")
        Call<SubmitOrderInfo> doHttp(@FieldMap Map<String,String> map);
    }
}
