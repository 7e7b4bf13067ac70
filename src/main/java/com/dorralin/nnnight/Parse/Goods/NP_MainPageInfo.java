/*
 * Loads the home page data from the route Newindex_getIndex with a signed GET and hands it to a
 * callback as NewMainPageGoodsInfo.
 */
package com.dorralin.nnnight.Parse.Goods;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Goods.NewMainPageGoodsInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_MainPageInfo extends NetParser_get {

	protected Call<NewMainPageGoodsInfo> call;

	public NP_MainPageInfo() {
		// id and token are added only for a signed-in user; without person info the request
		// carries just route and version. No page parameter is sent in either case.
		if (PersonManager.getInstance().isHavePersonInfo()) {
			prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
			prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		}
		prams.put("route", "Newindex_getIndex");
		prams.put("version", "3");
		sign();
		init();
	}

	public void doHttp(Callback<NewMainPageGoodsInfo> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		@GET ("receive")
		Call<NewMainPageGoodsInfo> doHttp(@QueryMap Map<String, String> user);
	}
}
