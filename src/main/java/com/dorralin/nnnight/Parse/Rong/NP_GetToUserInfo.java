/*
 * Fetches data for one other user over route RongCloud_getToname. The constructor adds the current
 * user's id and token and the target to_id, then calls sign() and init(). doHttp sends everything
 * as a GET to receive and reports GetToUserInfo through the given Callback.
 */
package com.dorralin.nnnight.Parse.Rong;

import com.dorralin.nnnight.Data.Rent.GetToUserInfo;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取融云对方用户信息
 */

public class NP_GetToUserInfo extends NetParser_get {
    protected Call<GetToUserInfo> call;

    public NP_GetToUserInfo() {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        prams.put("route", "RongCloud_getToname");
        prams.put("version", "1");
        // touserId is read once here, so it must be set on PersonManager before construction;
        // later changes to it do not reach this request.
        prams.put("to_id", PersonManager.getInstance().touserId);
        sign();
        init();
    }

    public void doHttp(Callback<GetToUserInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetToUserInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
