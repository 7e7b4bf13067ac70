/*
 * Calls route Userinfo_followUser, version 3, sending the target user as follow_id and a type
 * value with the current user's id and token, and returns NetData.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_FollowUser extends NetParser_get {

    /**
     * The followid argument goes out under the key follow_id; since prams is keyed, the order of
     * the puts does not matter, but all of them must come before sign().
     */
    public NP_FollowUser(String type, String followid) {

        prams.put("type", type);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Userinfo_followUser");
        prams.put("version", "3");
        prams.put("follow_id", followid);

        sign();
        init();
    }


    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<NetData> call;

    public void doHttp(Callback<NetData> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
