/*
 * Base for GET parsers; init only builds Retrofit, and each subclass creates its own service.
 */
package com.dorralin.nnnight.Parse;

public abstract class NetParser_get extends NetParser {


    @Override
    protected void init() {
        initRetrofit();
    }

    @Override
    protected void initRetrofit() {
        super.initRetrofit();

    }
}
