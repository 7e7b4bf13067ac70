/*
 * Sends a phone number and code as a signed form POST to receive and returns the reply as
 * CheckCodeInfo. The caller supplies the route, so one class serves every route that checks a code
 * this way.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.Data.Login.CheckCodeInfo;
import com.dorralin.nnnight.Parse.NetParse_post_data;
import com.dorralin.nnnight.Utils.Utils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 输入验证码后的验证
 */
public class NP_Code extends NetParse_post_data {

	protected Call<CheckCodeInfo> call;

	public NP_Code(String phone, String code, String route) {
		prams.put("phone", phone);
		prams.put("round", Utils.getRound());
		prams.put("route", route);
		prams.put("code", code);
		prams.put("version", "1");
		sign();
		init();
	}

	public void doHttp(Callback<CheckCodeInfo> callback) {
		call = retrofit.create(PostService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface PostService {

		/**
		 * Each map entry is sent as a form-encoded body field, not in the URL.
		 */
		@FormUrlEncoded
		@POST ("receive")
		Call<CheckCodeInfo> doHttp(@FieldMap Map<String, String> user);
	}

}
