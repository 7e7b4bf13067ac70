/*
 * Requests the current user's notice data from the route Newindex_newNotice at version 3 with a
 * signed GET and delivers GetMessage to the callback. NP_GetMessageNew asks the route
 * Newindex_getnewNotice at version 4 instead.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetMessage;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetMessage extends NetParser_get {

	protected Call<GetMessage> call;

	public NP_GetMessage() {
		// Person info is read without an isHavePersonInfo check, so a user must be signed in
		// before construction.
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "Newindex_newNotice");
		prams.put("version", "3");
		sign();
		init();
	}

	public void doHttp(Callback<GetMessage> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<GetMessage> doHttp(@QueryMap Map<String, String> user);
	}
}
