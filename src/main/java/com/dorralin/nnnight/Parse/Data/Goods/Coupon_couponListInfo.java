/*
 * A NetData response whose data holds a list of coupons, each giving name, coupon_price,
 * coupon_limit, create_time and expire_time as strings and status as an int.
 */
package com.dorralin.nnnight.Parse.Data.Goods;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class Coupon_couponListInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String name;
            public String coupon_price;
            public String coupon_limit;
            public String create_time;
            public String expire_time;
            public int status;
        }
    }
}
