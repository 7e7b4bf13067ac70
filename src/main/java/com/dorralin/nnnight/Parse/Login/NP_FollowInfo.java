/*
 * Fetches one page of the current user's follow list from the route Userinfo_getFollow. The reply
 * is parsed into the same GetFollowAndfensiInfo type that NP_FensiInfo uses.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetFollowAndfensiInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_FollowInfo extends NetParser_get {

	protected Call<GetFollowAndfensiInfo> call;

	public NP_FollowInfo(String page) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Userinfo_getFollow");
		prams.put("version", "3");
		prams.put("page", page);
		sign();
		init();
	}

	public void doHttp(Callback<GetFollowAndfensiInfo> callback) {
		// A fresh Call is made and enqueued on each invocation, so the result reaches the callback
		// asynchronously; the call field keeps only the latest one.
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetFollowAndfensiInfo> doHttp(@QueryMap Map<String, String> user);
	}
}
