/*
 * A NetData response whose data.list is one object rather than a list. It holds oid, shop_name and
 * shop_logo strings and an int real_price.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Parse.Data.NetData;

public class SubmitOrderInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public ListBean list;

        public static class ListBean {
            public String oid;
            public String shop_name;
            public String shop_logo;
            public int real_price;
        }
    }
}
