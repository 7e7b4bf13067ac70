/*
 * Reports order oid with a reason and report_id for the signed-in user (route Userinfo_report,
 * version 3). doHttp sends prams as GET query parameters and decodes NetData.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 举报
 */
public class NP_ReportOrder extends NetParser_get {

    public NP_ReportOrder(String oid,String reason , String reportId) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Userinfo_report");
        prams.put("version", "3");
        prams.put("oid",oid);
        prams.put("reason",reason );
        prams.put("report_id",reportId );
        sign();
        init();
    }

    /**
     * A new Call is created and enqueued on every invocation, so repeating it files the report
     * again, and call keeps only the latest request.
     */
    public void doHttp(Callback<NetData> callback) {
        call = retrofit.create(GetService.class).doHttp(prams);
        call.enqueue(callback);
    }

    protected Call<NetData> call;

    protected interface GetService {
        @GET("receive")
        Call<NetData> doHttp(@QueryMap Map<String, String> prams);
    }
}
