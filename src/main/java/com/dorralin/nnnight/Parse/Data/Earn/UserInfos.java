/*
 * Response model whose data object holds a nickname, a head image and several counters, all as
 * strings filled by Gson from matching keys.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class UserInfos extends NetData {
    public DataBean data;
    public static class DataBean {

        public String nick;
        public String head_img;
        public String fensi;
        public String follow;
        public String collect;
        public String coupon;


    }
}
