/*
 * A NetData response carrying a code string and a url string in data.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetQR extends NetData {
    public DataBean data;

    public static class DataBean {
        public String code;
        public String url;
    }
}
