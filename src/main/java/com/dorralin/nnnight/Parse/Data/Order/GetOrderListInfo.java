/*
 * A NetData response whose data holds order_list, a list of Order records.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Data.Order.Order;
import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetOrderListInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public List<Order> order_list;
    }
}
