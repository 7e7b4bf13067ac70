/*
 * Fetches one page of the user's orders of a given type by GET and parses the reply as
 * GetOrderListInfo. The constructor fills prams, then calls sign() and init(). doHttp sends the
 * map as query parameters asynchronously.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.GetOrderListInfo;
import com.dorralin.nnnight.Parse.NetParser_get;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class NP_GetOrderList extends NetParser_get {
    protected Call<GetOrderListInfo> call;
    public NP_GetOrderList(int type,int page){
        prams.put("route","Order_getOrderList");
        prams.put("version","1");
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        // type and page are sent as decimal strings, e.g. page 2 becomes "2". No range is checked
        // here, so negative or zero values go out unchanged.
        prams.put("type",type + "");
        prams.put("page",page + "");
        prams.put("token",PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();	   //初始化
    }

    public void doHttp(Callback<GetOrderListInfo> callback){
        GetService service = retrofit.create(GetService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface GetService {
        @GET("receive")
        Call<GetOrderListInfo> doHttp(@QueryMap Map<String,String> map);
    }

}
