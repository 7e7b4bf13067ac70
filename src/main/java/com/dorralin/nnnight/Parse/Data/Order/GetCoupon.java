/*
 * A NetData response whose data holds coupon_list, with each entry giving coupon_id, coupon_price,
 * coupon_limit, create_time and expire_time as strings, none of them with getters.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetCoupon extends NetData {
    public DataBean data;

    public static class DataBean {
        public List<CouponListBean> coupon_list;

        public static class CouponListBean {
            public String coupon_id;
            public String coupon_price;
            public String coupon_limit;
            public String create_time;
            public String expire_time;
        }
    }
}
