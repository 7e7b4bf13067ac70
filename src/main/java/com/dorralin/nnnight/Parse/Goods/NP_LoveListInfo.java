/*
 * Fetches a page of the Newindex_loveList goods list with a signed GET and returns it as
 * GetLoveListInfo through the callback given to doHttp. It works whether or not a user is signed
 * in.
 */
package com.dorralin.nnnight.Parse.Goods;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Goods.GetLoveListInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 获取很多人喜欢的商品的信息
 */
public class NP_LoveListInfo extends NetParser_get {

	protected Call<GetLoveListInfo> call;

	public NP_LoveListInfo(String page) {
		//只有登录后才带上用户信息
		if (PersonManager.getInstance().isHavePersonInfo()) {
			prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
			prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		}
		prams.put("route", "Newindex_loveList");
		prams.put("version", "3");
		prams.put("page", page);
		sign();
		init();
	}

	public void doHttp(Callback<GetLoveListInfo> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {
		@GET ("receive")
		Call<GetLoveListInfo> doHttp(@QueryMap Map<String, String> user);
	}

}
