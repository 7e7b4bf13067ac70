/*
 * Concrete parser whose init only builds Retrofit; it creates no service and sends nothing itself.
 */
package com.dorralin.nnnight.Parse;

public class NetParse_post_data extends NetParser {

    @Override
    protected void init() {
        initRetrofit();
    }

    @Override
    protected void initRetrofit() {
        super.initRetrofit();

    }
}
