/*
 * Sends the current user's id, token and a password as a signed form POST to the route
 * User_pwdCheck. The reply comes back as CheckCodeInfo, the same type NP_Code returns.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.CheckCodeInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_PwdCheck extends NetParse_post_data {

	protected Call<CheckCodeInfo> call;

	public NP_PwdCheck(String password) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("password", password);
		prams.put("route", "User_pwdCheck");
		prams.put("version", "1");
		sign();
		init();
	}

	/**
	 * Retrofit's enqueue returns at once and later calls onResponse or onFailure on the callback;
	 * the stored call is replaced on each invocation.
	 */
	public void doHttp(Callback<CheckCodeInfo> callback) {
		call = retrofit.create(PostService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface PostService {

		@FormUrlEncoded
		@POST ("receive")
		Call<CheckCodeInfo> doHttp(@FieldMap Map<String, String> user);
	}

}
