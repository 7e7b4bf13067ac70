/*
 * Response model for code-check results, filled by Gson.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

public class CheckCodeInfo extends NetData {

    public DataBean data;

    public static class DataBean {

        public String registCode;
        /**
         * reSetCode and reset_code bind to separate JSON keys; only the one the server sends gets
         * set.
         */
        public String reSetCode;
        public String reset_code;


    }
}
