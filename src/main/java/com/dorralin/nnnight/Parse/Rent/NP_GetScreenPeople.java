/*
 * Searches by skill on route Purse_searchSkill, version 4, one page at a time, returning
 * GetScreenPeople. The user's id and token are added only when PersonManager reports stored person
 * info, so the request can also be built without it.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetScreenPeople;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetScreenPeople extends NetParser_get {

    public NP_GetScreenPeople(String sex, String discribe, String page) {

        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }

        // The sex argument is sent as skill_id and discribe as coordinate; page is forwarded as
        // the string the caller gives.
        prams.put("skill_id", sex);
        prams.put("route", "Purse_searchSkill");
        prams.put("version", "4");
        prams.put("coordinate", discribe);
        prams.put("page", page);

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetScreenPeople> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetScreenPeople> call;

    public void doHttp(Callback<GetScreenPeople> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
