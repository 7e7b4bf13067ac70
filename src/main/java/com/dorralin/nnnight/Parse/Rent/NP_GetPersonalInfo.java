/*
 * Fetches PersonData from route Message_personalInfo, version 4, sending only the current user's
 * id and token besides route and version.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.PersonData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetPersonalInfo extends NetParser_get {


    /**
     * Unlike the constructors that check isHavePersonInfo(), this one reads getPersonInfo()
     * unconditionally.
     */
    public NP_GetPersonalInfo() {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Message_personalInfo");
        prams.put("version", "4");

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<PersonData> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<PersonData> call;

    /**
     * The PersonData reply reaches the callback asynchronously; call holds this request until the
     * next doHttp().
     */
    public void doHttp(Callback<PersonData> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
