/*
 * Builds a signed form POST for route User_getCityApply with type fixed at 1, status fixed at 2,
 * and the user's id and token. doHttp posts prams to receive and parses the reply as
 * GetBankDrawInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetBankDrawInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_GetBankDrawInfo extends NetParse_post_data {
    protected Call<GetBankDrawInfo> call;

    public NP_GetBankDrawInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "User_getCityApply");
        prams.put("version", "1");
        // type and status are constants here, and no constructor argument can change them.
        prams.put("type", "1");
        prams.put("status", "2");

        sign();

        init();
    }

    /**
     * Creates the service on every call, stores the Call in call and enqueues it; callback runs
     * when the reply or the failure arrives.
     */
    public void doHttp(Callback<GetBankDrawInfo> callback) {
        PostService getService = retrofit.create(PostService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        @FormUrlEncoded
        @POST("receive")
        Call<GetBankDrawInfo> doHttp(@FieldMap Map<String, String> prams);
    }
}
