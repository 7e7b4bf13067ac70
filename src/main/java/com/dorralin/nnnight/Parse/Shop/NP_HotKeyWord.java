/*
 * Asks for the hot keyword list over route Shop_hotKeyword. Its only inputs are route, version
 * and, when person info exists, the user's id and token. After sign() and init(), doHttp sends a
 * GET to receive and passes HotKeyWordInfo to the Callback.
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.HotKeyWordInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Tips：获取热门关键词
 */

public class NP_HotKeyWord extends NetParser_get {
    protected Call<HotKeyWordInfo> call;

    public NP_HotKeyWord() {
        if (PersonManager.getInstance().isHavePersonInfo()) {
            prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
            prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        }
        prams.put("route", "Shop_hotKeyword");
        prams.put("version", "1");
        sign();
        init();
    }

    /**
     * Each call builds a new Call from the same prams, so repeated calls resend identical
     * parameters.
     */
    public void doHttp(Callback<HotKeyWordInfo> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<HotKeyWordInfo> doHttp(
                @QueryMap Map<String, String> options
        );
    }
}
