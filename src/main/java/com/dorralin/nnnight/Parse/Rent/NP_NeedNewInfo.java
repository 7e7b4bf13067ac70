/*
 * Loads GetNeedNewInfo from route Purse_showInfo, version 4, for the item whose id is held in
 * RentOrderManager's shared oid. The user's id and token go out only when PersonManager has person
 * info, so the request can be built without it.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetNeedNewInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_NeedNewInfo extends NetParser_get {

    public NP_NeedNewInfo() {

        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }

        prams.put("route", "Purse_showInfo");
        prams.put("version", "4");
        prams.put("oid", RentOrderManager.getInstance().oid);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetNeedNewInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetNeedNewInfo> call;

    /**
     * A new Call is made on each invocation; the previous one in call is simply replaced.
     */
    public void doHttp(Callback<GetNeedNewInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }
}
