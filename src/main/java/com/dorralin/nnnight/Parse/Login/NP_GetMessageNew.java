/*
 * Requests notice data from the route Newindex_getnewNotice at version 4 with the user's id and
 * token, signed before init. The reply goes to the callback given to doHttp as GetMessageNew.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetMessageNew;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetMessageNew extends NetParser_get {

	protected Call<GetMessageNew> call;

	public NP_GetMessageNew() {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Newindex_getnewNotice");
		// The version is sent as a string, like every other value in the query map.
		prams.put("version", "4");
		sign();
		init();
	}

	public void doHttp(Callback<GetMessageNew> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetMessageNew> doHttp(@QueryMap Map<String, String> user);
	}
}
