/*
 * Same form-POST flow as NetParser_post, but the reply is parsed into the raw TF type instead of
 * NetData.
 */
package com.dorralin.nnnight.Parse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public abstract class NetParser_post_test extends NetParser {

    protected PostService service;

    /**
     * Holds only the most recent Call; each doHttp replaces it.
     */
    protected Call<TF> call;

    @Override
    protected void init() {
        initRetrofit();
    }

    @Override
    protected void initRetrofit() {
        super.initRetrofit();
        // Created once per init; calling doHttp before init hits a null service.
        service = retrofit.create(PostService.class);
    }

    protected interface PostService {
        @POST("receive")
        @FormUrlEncoded
        public Call<TF> doHttp(@FieldMap Map<String, String> prams);
    }

    public void doHttp(Callback<TF> callback) {
        call = service.doHttp(prams);
        call.enqueue(callback);
    }

}
