/*
 * Sends a multipart POST to receive and parses the answer as NetData. A subclass puts into prams
 * and prams_file and calls init(). initRetrofit builds retrofit and then the service from it, so
 * doHttp works only after init(). doHttp turns both maps into parts at call time, through the two
 * static helpers, and enqueues the call, so the callback runs asynchronously.
 */
package com.dorralin.nnnight.Parse;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * A multipart POST to receive: every entry of prams goes as a text part, every entry of
 * prams_file as a file part under its key. The parts are built when doHttp runs, so files may be
 * put after sign() and init().
 */
public abstract class NetParser_post_file extends NetParser {

    /**
     * Stays null until initRetrofit runs, so calling doHttp before init() has no service to call.
     */
    protected PostFileService service;

    /**
     * Holds the most recent request; each doHttp replaces it.
     */
    protected Call<NetData> call;

    /**
     * Key is the form field name, value is the file sent under it.
     */
    protected Map<String, File> prams_file = new HashMap<>();

    @Override
    protected void init() {
        initRetrofit();
    }

    @Override
    protected void initRetrofit() {
        // Builds retrofit first, because the next line creates the service from it.
        super.initRetrofit();
        service = retrofit.create(PostFileService.class);
    }

    protected interface PostFileService {
        @Multipart
        @POST("receive")
        public Call<NetData> doHttp(@PartMap Map<String, RequestBody> prams, @Part List<MultipartBody.Part> files);
    }

    public void doHttp(Callback<NetData> callback) {
        // The parts are built from the maps as they stand now, so files put after init() are still
        // sent.
        call = service.doHttp(textParts(prams), fileParts(prams_file));
        call.enqueue(callback);
    }

    /**
     * Static, so other multipart senders can reuse it. Each entry becomes a text/plain UTF-8 body
     * under the same key, so {"route": "x"} gives one part named route holding "x". An empty map
     * gives an empty map, and the request then carries no text parts.
     */
    public static Map<String, RequestBody> textParts(Map<String, String> prams) {
        Map<String, RequestBody> texts = new HashMap<>();
        // HashMap keeps no order, so the parts follow no set order.
        for (Map.Entry<String, String> entry : prams.entrySet())
            texts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), entry.getValue()));
        return texts;
    }

    /**
     * Builds one form-data part per entry, named by its key, with the file's own name as the
     * filename and an application/octet-stream body; OkHttp reads the file only when the body is
     * written. An empty map gives an empty list.
     */
    public static List<MultipartBody.Part> fileParts(Map<String, File> prams_file) {
        List<MultipartBody.Part> files = new ArrayList<>();
        for (Map.Entry<String, File> entry : prams_file.entrySet())
            files.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue())));
        return files;
    }
}
