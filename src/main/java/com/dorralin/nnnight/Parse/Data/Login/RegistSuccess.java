/*
 * A NetData response carrying an id string and a token string in data.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

public class RegistSuccess extends NetData {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String token;
    }
}
