/*
 * Fetches one page of the user's coupons, filtered by status, with a signed GET to receive on the
 * route Coupon_couponList. The result reaches the callback passed to doHttp as
 * Coupon_couponListInfo.
 */
package com.dorralin.nnnight.Parse.Goods;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Goods.Coupon_couponListInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 优惠券列表
 */
public class NP_Coupon_couponList extends NetParser_get {

	protected Call<Coupon_couponListInfo> call;

	public NP_Coupon_couponList(String status, int page) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("route", "Coupon_couponList");
		prams.put("version", "1");
		// The int page becomes a string by concatenation, so page 2 is sent as "2".
		prams.put("page", page + "");
		prams.put("status", status);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		sign();
		init();
	}

	public void doHttp(Callback<Coupon_couponListInfo> callback) {
		call = retrofit.create(GetService.class).doHttp(prams);
		call.enqueue(callback);
	}

	protected interface GetService {

		/**
		 * Each entry of the map becomes a query parameter of the GET.
		 */
		@GET ("receive")
		Call<Coupon_couponListInfo> doHttp(@QueryMap Map<String, String> user);
	}
}
