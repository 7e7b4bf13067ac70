package com.dorralin.nnnight.Parse;

import com.dorralin.nnnight.Utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class NetParser {

    protected Retrofit retrofit;
    protected String sign = "";
    protected Map<String, String> prams = new HashMap<>();
    protected String url = host() + "nny_php/api/AppApi/";

    /** The server's address; the system property nnnight.server points the app at another one. */
    public static String host() {
        return System.getProperty("nnnight.server", "https://203.0.113.10/");
    }

    protected abstract void init();

    protected void initRetrofit() {
        retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build();
    }

    // Signs the request: key+value pairs in sorted key order, followed by the hashed salt, then MD5.
    protected void sign() {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : prams.entrySet())
            list.add(entry.getKey());
        Collections.sort(list);
        String temp = "";
        for (int i = 0; i < list.size(); i++)
            temp += list.get(i) + prams.get(list.get(i));
        sign = MD5.Md5(temp + MD5.Md5("SIGN_SALT_PLACEHOLDER"));
        prams.put("sign", sign);
        prams.put("debug", "true");
    }
}
