/*
 * A NetData response carrying an oid string and a float price in data.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Parse.Data.NetData;

public class SubmitMakeRentOrderInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public String oid;
        public float price;
    }
}
