/*
 * A NetData response carrying a token string and a userId string in data.
 */
package com.dorralin.nnnight.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetTokenInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public String token;
        public String userId;
    }
}
