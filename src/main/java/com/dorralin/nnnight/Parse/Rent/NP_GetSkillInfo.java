/*
 * Loads GetSkillInfo from route Message_getLease, version 3. Besides id and token, the current
 * user's user_showid is sent as user_id, so the lookup uses the user's own showid rather than an
 * argument.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetSkillInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetSkillInfo extends NetParser_get {

    /**
     * With no parameters, this request can only describe the current user; any other user would
     * need a different value under user_id.
     */
    public NP_GetSkillInfo() {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Message_getLease");
        prams.put("version", "3");
        prams.put("user_id", PersonManager.getInstance().getPersonInfo().user_showid);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetSkillInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetSkillInfo> call;

    public void doHttp(Callback<GetSkillInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
