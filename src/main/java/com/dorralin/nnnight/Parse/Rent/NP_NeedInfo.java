/*
 * Loads GetNeedInfo for one item from route Newindex_onclickShow, version 3. The item is chosen by
 * RentOrderManager's shared oid rather than an argument, and id and token are added only when
 * person info is stored.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetNeedInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_NeedInfo extends NetParser_get {
    public NP_NeedInfo() {

        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }

        prams.put("route", "Newindex_onclickShow");
        prams.put("version", "3");
        // The oid is copied when the object is built, so RentOrderManager's oid must be set before
        // construction; a later change does not affect this request.
        prams.put("oid", RentOrderManager.getInstance().oid);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetNeedInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetNeedInfo> call;

    public void doHttp(Callback<GetNeedInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }
}
