/*
 * Sends a chosen skill as a signed form POST to the route Message_selectSkill and returns
 * GetSelectSkill through the callback. A guest can build it, since the user fields are optional.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.Parse.NetParse_post_data;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 获得选择技能后的服务
 */
public class NP_GetSelectSkill extends NetParse_post_data {

	protected Call<GetSelectSkill> call;

	public NP_GetSelectSkill(String skill) {

		// For a guest the body holds only route, version and skill.
		if (PersonManager.getInstance().isHavePersonInfo()) {
			prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
			prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		}
		prams.put("route", "Message_selectSkill");
		prams.put("version", "4");
		prams.put("skill", skill);
		sign();
		init();
	}

	public void doHttp(Callback<GetSelectSkill> callback) {
		call = retrofit.create(PostService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface PostService {

		/**
		 * Parameters travel as form fields in the POST body rather than in the query string.
		 */
		@FormUrlEncoded
		@POST ("receive")
		Call<GetSelectSkill> doHttp(@FieldMap Map<String, String> user);
	}

}
