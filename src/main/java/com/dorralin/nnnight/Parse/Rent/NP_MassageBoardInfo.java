/*
 * Loads GetMessageBoardInfo from route Message_getMachineList, version 3. id and token are added
 * only when PersonManager reports stored person info, while machine_user_id is always taken from
 * the current person's user_showid.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetMessageBoardInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_MassageBoardInfo extends NetParser_get {

    public NP_MassageBoardInfo() {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }

        // This line sits outside the isHavePersonInfo() check, so getPersonInfo() is read here
        // even when that check was false.
        prams.put("machine_user_id", PersonManager.getInstance().getPersonInfo().user_showid);
        prams.put("route", "Message_getMachineList");
        prams.put("version", "3");

        sign();
        init();
    }

    protected interface GetService {
        @GET("receive")
        Call<GetMessageBoardInfo> doHttp(@QueryMap Map<String, String> options);
    }

    protected Call<GetMessageBoardInfo> call;

    public void doHttp(Callback<GetMessageBoardInfo> callback) {

        GetService request = retrofit.create(GetService.class);
        call = request.doHttp(prams);
        call.enqueue(callback);
    }

}
