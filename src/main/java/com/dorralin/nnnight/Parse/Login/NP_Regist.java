/*
 * Builds a form POST for registration or password reset, sends it asynchronously and parses the
 * reply as RegistSuccess. The constructor fills the inherited prams map, then calls sign() and
 * init(). doHttp later turns that map into form fields.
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

public class NP_Regist extends NetParse_post_data {

    protected Call<RegistSuccess> call;

    public NP_Regist(String phone,String pwd,String registCode,String route){
        prams.put("phone",phone);
        prams.put("round", Utils.getRound());
        prams.put("route",route);
        prams.put("version","1");
        prams.put("pwd",pwd);
        // The code goes under "registCode" for route User_regist and under "code" for
        // User_reSavePwd. It is left out for any other route. A null route throws
        // NullPointerException here.
        if(route.equals("User_regist")) prams.put("registCode",registCode);
        else if(route.equals("User_reSavePwd")) prams.put("code",registCode);
        sign();
        init();
    }

    public void doHttp(Callback<RegistSuccess> callback) {
        PostService service = retrofit.create(PostService.class);
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

    protected interface PostService {
        @POST("receive")
        @FormUrlEncoded
        Call<RegistSuccess> doHttp(@FieldMap Map<String,String> map);
    }
}
