/*
 * Builds a signed form POST for route User_showBindBank from the user's id and token. doHttp sends
 * it asynchronously and parses the reply as GetBankCardInfo.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetBankCardInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *
 * 获取绑定银行卡信息
 */

public class NP_GetBankCardInfo extends NetParse_post_data {
    /**
     * Request started by the most recent doHttp; it is null before the first call.
     */
    protected Call<GetBankCardInfo> call;

    public NP_GetBankCardInfo() {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "User_showBindBank");
        prams.put("version", "1");

        sign();

        init();
    }

    /**
     * Each call creates the service, posts prams to receive and enqueues the request, so callback
     * gets the GetBankCardInfo result or the failure.
     */
    public void doHttp(Callback<GetBankCardInfo> callback) {
        PostService getService = retrofit.create(PostService.class);
        call = getService.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        /**
         * FormUrlEncoded together with FieldMap turns every prams entry into a form field in the
         * request body.
         */
        @FormUrlEncoded
        @POST("receive")
        Call<GetBankCardInfo> doHttp(@FieldMap Map<String, String> prams);
    }
}
