/*
 * A NetData response whose data holds total_num and two cash amounts as strings, plus an info list
 * of entries with head_img, nick, price and create_time.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetRentEarnInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public String total_num;
        public String total_fenxiao_cash;
        public String real_fenxiao_cash;
        public List<InfoBean> info;

        public static class InfoBean {
            public String head_img;
            public String nick;
            public String price;
            public String create_time;
        }
    }
}
