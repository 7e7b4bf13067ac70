/*
 * Asks the route User_showCityApply for the signed-in user's status and delivers it to a callback
 * as GetStatus. The constructor fills and signs the query parameters, and doHttp sends them as a
 * GET to receive.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetStatus;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_Status extends NetParser_get {

	protected Call<GetStatus> call;

	public NP_Status() {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("version", "1");
		prams.put("route", "User_showCityApply");
		sign();
		init();
	}

	/**
	 * Each call replaces the stored call field and returns at once; the result arrives later
	 * through the callback.
	 */
	public void doHttp(Callback<GetStatus> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetStatus> doHttp(@QueryMap Map<String, String> user);
	}

}
