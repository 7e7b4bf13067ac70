/*
 * Fetches one page of notices from the route Newindex_getMoreNotice at version 4, parsed as
 * GetMessageList, the same type NP_GetMessagelist uses. The constructor fills and signs the query,
 * and doHttp sends it.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetMessageList;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetMessagelistNew extends NetParser_get {

	protected Call<GetMessageList> call;


	public NP_GetMessagelistNew(String page) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Newindex_getMoreNotice");
		prams.put("version", "4");
		// Unlike NP_GetMessagelist, no category parameter is sent, only the page.
		prams.put("page", page);
		sign();
		init();
	}

	public void doHttp(Callback<GetMessageList> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetMessageList> doHttp(@QueryMap Map<String, String> user);
	}
}
