/*
 * Pages through route Newindex_lableList, version 3, returning GetLableListInfo. The label filter
 * is not an argument: it is read from RentOrderManager's shared rentinfo.screenlable when the
 * object is built, so it must be set there first.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetLableListInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_LableListInfo extends NetParser_get {

    public NP_LableListInfo(String page) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Newindex_lableList");
        prams.put("version", "3");
        // A later change to screenlable does not reach an instance already built; create a new one
        // after changing the filter.
        prams.put("lable", RentOrderManager.getInstance().rentinfo.screenlable);
        prams.put("page", page);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetLableListInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetLableListInfo> call;

    public void doHttp(Callback<GetLableListInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
