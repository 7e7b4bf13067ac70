/*
 * A NetData response describing one order: oid, shop_id, create_date, real_price, coupon_price and
 * pay_type strings, plus ext_list entries of item_id, title, item_num, price and an int
 * comment_state.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class OrderInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public String oid;
        public String shop_id;
        public String create_date;
        public String real_price;
        public String coupon_price;
        public String pay_type;
        public List<ExtListBean> ext_list;

        public static class ExtListBean {
            public String item_id;
            public String title;
            public String item_num;
            public String price;
            public int comment_state;
        }
    }
}
