/*
 * Builds a signed GET for the route Purse_showLease with the user's id and token, the location
 * coordinate and a page. It sends the GET to the receive endpoint through Retrofit and hands the
 * response, as GetSquareInfo, to the caller's callback.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetSquareInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_SquareInfo extends NetParser_get {

	protected Call<GetSquareInfo> call;

	public NP_SquareInfo(String page) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Purse_showLease");
		prams.put("version", "4");
		// Retrofit rejects a null value in a query map, so the coordinate must already be set when
		// this constructor runs.
		prams.put("coordinate", LocationManager.getInstance().lanlng);
		prams.put("page", page);
		sign();
		init();
	}

	public void doHttp(Callback<GetSquareInfo> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetSquareInfo> doHttp(@QueryMap Map<String, String> user);
	}

}
