/*
 * Fetches one page of the current user's fensi list from the route Userinfo_getFensi with a signed
 * GET. The result reaches the callback given to doHttp as GetFollowAndfensiInfo, the same type
 * NP_FollowInfo uses for its list.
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

public class NP_FensiInfo extends NetParser_get {

	protected Call<GetFollowAndfensiInfo> call;

	public NP_FensiInfo(String page) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Userinfo_getFensi");
		prams.put("version", "3");
		// page is passed through as given, with no check that it is a number.
		prams.put("page", page);
		sign();
		init();
	}

	public void doHttp(Callback<GetFollowAndfensiInfo> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetFollowAndfensiInfo> doHttp(@QueryMap Map<String, String> user);
	}
}
