/*
 * Fetches shops near a coordinate in a city via route Shop_nearbyShop. An empty city is replaced
 * with a fixed default, while the coordinate is sent as user_coordinate with no fallback. After
 * sign() and init(), doHttp returns NearShopInfo through the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.NearShopInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取附近的店铺
 */

public class NP_NearbyShop extends NetParser_get {
    protected Call<NearShopInfo> call;

    public NP_NearbyShop(String city, String coordinate, int page) {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        // Only the empty string triggers the default city; a null city throws NullPointerException
        // here, and a blank coordinate is passed through as it is.
        if (city.equals("")) {
            city = "昆明市";
        }
        prams.put("city", city);
        prams.put("user_coordinate", coordinate);
        prams.put("route", "Shop_nearbyShop");
        prams.put("page", page + "");
        prams.put("version", "1");
        sign();
        init();
    }

    public void doHttp(Callback<NearShopInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<NearShopInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
