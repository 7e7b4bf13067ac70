/*
 * Lists nearby entries for a coordinate through route Shops_nearby at version 3, sending the page
 * and, when person info exists, id and token. An empty or "0" coordinate is first swapped for a
 * fixed default. sign() and init() then run, and doHttp returns GetShopPeopleInfo via the
 * Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopPeopleInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_NearbyPeople extends NetParser_get {
    protected Call<GetShopPeopleInfo> call;

    //避免坐标为‘0’
    public NP_NearbyPeople(String coordinate, int page) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        // Empty text and "0" both fall back to the fixed pair; a null coordinate passes the first
        // test but throws NullPointerException on the second.
        if ("".equals(coordinate) || coordinate.equals("0")) {
            coordinate = "120.023976,30.275525";
        }
        prams.put("coordinate", coordinate);
        prams.put("route", "Shops_nearby");
        prams.put("page", page + "");
        prams.put("version", "3");
        sign();
        init();
    }

    public void doHttp(Callback<GetShopPeopleInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetShopPeopleInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
