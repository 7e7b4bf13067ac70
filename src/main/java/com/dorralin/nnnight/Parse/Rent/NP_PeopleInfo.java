/*
 * Loads another user's homepage data (route Purse_showHomepage) as GetPeopleInfo. The constructor
 * assembles and signs prams, and doHttp sends them as GET query parameters to "receive".
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetPeopleInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 他人用户的基本信息
 */
public class NP_PeopleInfo extends NetParser_get {


    public NP_PeopleInfo() {
        // The viewer's id and token are added only when person info is present, so without it the
        // request carries no login fields.
        if(PersonManager.getInstance().isHavePersonInfo()){
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("user_id", PersonManager.getInstance().getPersonInfo().user_showid);
        prams.put("route","Purse_showHomepage");
        prams.put("version","4");
        // oid is attached only when the shared RentOrderManager holds a value other than the empty
        // string. The comparison is called on the literal, so a null oid does not throw here.
        if(!"".equals(RentOrderManager.getInstance().oid)){
            prams.put("oid",RentOrderManager.getInstance().oid);
        }
        sign();
        init();
    }

    public void doHttp(Callback<GetPeopleInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<GetPeopleInfo> call;

    protected interface GetService {
        @GET("receive")
        Call<GetPeopleInfo> doHttp(@QueryMap Map<String, String> prams);
    }

}
