/*
 * Requests the route Userinfo_loginTime with a signed GET that carries only route and version,
 * with no user data. The reply goes to a callback as the general NetData type.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_LoginTime extends NetParser_get {

	protected Call<NetData> call;

	public NP_LoginTime() {
		prams.put("route", "Userinfo_loginTime");
		prams.put("version", "3");
		sign();
		init();
	}

	public void doHttp(Callback<NetData> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<NetData> doHttp(@QueryMap Map<String, String> user);
	}

}
