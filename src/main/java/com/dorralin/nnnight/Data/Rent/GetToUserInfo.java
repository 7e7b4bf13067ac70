/*
 * A NetData response carrying one user's imgurl and name strings in data.
 */
package com.dorralin.nnnight.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetToUserInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public String imgurl;
        public String name;
    }
}
