/*
 * Fetches one page of notices in a given category from the route Newindex_showNotice with a signed
 * GET and returns it as GetMessageList. NP_GetMessagelistNew reads the same type from
 * Newindex_getMoreNotice without a category.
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

public class NP_GetMessagelist extends NetParser_get {

	protected Call<GetMessageList> call;

	public NP_GetMessagelist(String page, String category) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Newindex_showNotice");
		prams.put("version", "3");
		prams.put("page", page);
		// category and page are added before sign(), so every request parameter comes ahead of the
		// signing step, as in each constructor here.
		prams.put("category", category);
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
