/*
 * Requests route RongCloud_getToken with the current user's id and token. The constructor fills
 * prams and calls sign() and init(); doHttp then issues a GET to receive, and the GetTokenInfo
 * result arrives later in the supplied Callback.
 */
package com.dorralin.nnnight.Parse.Rong;

import com.dorralin.nnnight.Data.Rent.GetTokenInfo;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips:获取融云用户自己的token信息
 */

public class NP_GetTokenInfo extends NetParser_get {
    protected Call<GetTokenInfo> call;

    public NP_GetTokenInfo() {
        // getPersonInfo() is dereferenced with no isHavePersonInfo() check, so person info has to
        // be present before this object is built.
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        prams.put("route", "RongCloud_getToken");
        prams.put("version", "1");
        sign();
        init();
    }

    public void doHttp(Callback<GetTokenInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetTokenInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
