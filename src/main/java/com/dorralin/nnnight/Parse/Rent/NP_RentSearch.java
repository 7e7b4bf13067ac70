/*
 * Searches by the text in search (route Newindex_searchNick) and returns RentSearchInfo. The
 * request is sent whether or not a user is signed in.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.RentSearchInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_RentSearch extends NetParser_get {
    public NP_RentSearch(String search) {
        // Login fields are added only when person info exists, so a signed-out search goes out
        // without id and token.
        if(PersonManager.getInstance().isHavePersonInfo()){
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route","Newindex_searchNick");
        prams.put("version", "3");
        prams.put("search", search);
        // Only the first page is ever requested, since the constructor takes no page argument.
        prams.put("page", "1");
        sign();
        init();
    }

    public void doHttp(Callback<RentSearchInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<RentSearchInfo> call;

    protected interface GetService {
        @GET("receive")
        Call<RentSearchInfo> doHttp(@QueryMap Map<String, String> prams);
    }

}
