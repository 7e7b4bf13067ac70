/*
 * Posts the user name, password, login time and a round value from Utils.getRound() as a signed
 * form POST to Userinfo_login. The reply goes to the callback given to doHttp as RegistSuccess.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.Data.Login.RegistSuccess;
import com.dorralin.nnnight.Parse.NetParse_post_data;
import com.dorralin.nnnight.Utils.Utils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NP_Login extends NetParse_post_data {

	protected Call<RegistSuccess> call;

	public NP_Login(String userName, String pwd, String loginTime) {
		prams.put("user_name", userName);
		prams.put("round", Utils.getRound());
		prams.put("route", "Userinfo_login");
		prams.put("version", "3");
		prams.put("pwd", pwd);
		// loginTime is sent unchanged as login_time.
		prams.put("login_time", loginTime);
		sign();
		init();
	}

	public void doHttp(Callback<RegistSuccess> callback) {
		call = retrofit.create(PostService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface PostService {

		@FormUrlEncoded
		@POST ("receive")
		Call<RegistSuccess> doHttp(@FieldMap Map<String, String> user);
	}

}
