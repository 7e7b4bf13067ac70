/*
 * Builds a form POST with route Message_Appointment and parses the reply as
 * SubmitMakeRentOrderInfo. Most fields come from the shared RentOrderManager rentinfo and the user
 * from PersonManager. The constructor fills prams, then calls sign() and init(). doHttp sends the
 * map as url-encoded form fields asynchronously.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Order.SubmitMakeRentOrderInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_SubmitMakeRentOrder extends NetParse_post_data {
    protected Call<SubmitMakeRentOrderInfo> call;
    public NP_SubmitMakeRentOrder() {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Message_Appointment");
        prams.put("version", "3");
        // All rentinfo fields are read once, here, so rentinfo must already be filled. Changes
        // made after construction do not reach this request.
        prams.put("title", RentOrderManager.getInstance().rentinfo.skill);
        prams.put("price", RentOrderManager.getInstance().rentinfo.skill_price);
        // id carries the internal user_id, while user_id carries the value of getUser_showid().
        prams.put("user_id", PersonManager.getInstance().getPersonInfo().getUser_showid());
        prams.put("duration", RentOrderManager.getInstance().rentinfo.duration);
        prams.put("meeting", RentOrderManager.getInstance().rentinfo.strat_time);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("oid", RentOrderManager.getInstance().rentinfo.skill_oid);
        prams.put("address", RentOrderManager.getInstance().rentinfo.see_adress);
        // coordinate is filled from rentinfo.latitude alone.
        prams.put("coordinate", RentOrderManager.getInstance().rentinfo.latitude);
        // type "1" is added only when ischat is 1; for any other value the type field is not sent
        // at all.
        if(PersonManager.getInstance().getPersonInfo().ischat==1){
            prams.put("type","1");
        }
        sign();
        init();
    }

    public void doHttp(Callback<SubmitMakeRentOrderInfo> callback) {
        PostService service = retrofit.create(PostService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        @FormUrlEncoded
        @POST("receive")
        Call<SubmitMakeRentOrderInfo> doHttp(@FieldMap Map<String,String> map);
    }
}
