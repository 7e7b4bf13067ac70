package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.Data.Earn.IdentityInfo;
import com.dorralin.nnnight.Parse.NetParser;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The multipart request base of the identity (face) upload. It sends as NetParser_post_file does
 * (text parts from prams, file parts from prams_file), and the answer is the ID card's reading,
 * an IdentityInfo.
 */
public abstract class NetParser_post_file_UpFace extends NetParser {

    protected Call<IdentityInfo> call;

    protected Map<String, File> prams_file = new HashMap<>();

    @Override
    protected void init() {
        initRetrofit();
    }

    protected interface UpFaceService {
        @Multipart
        @POST("receive")
        Call<IdentityInfo> doHttp(@PartMap Map<String, RequestBody> prams, @Part List<MultipartBody.Part> files);
    }

    public void doHttp(Callback<IdentityInfo> callback) {
        call = retrofit.create(UpFaceService.class).doHttp(NetParser_post_file.textParts(prams),
                NetParser_post_file.fileParts(prams_file));
        call.enqueue(callback);
    }
}
