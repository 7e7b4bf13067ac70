/*
 * A NetData response whose data carries seven strings: out_trade_no, subject, body and total_fee,
 * then appid, partnerid and prepayid.
 */
package com.dorralin.nnnight.Parse.Data.Order;

import com.dorralin.nnnight.Parse.Data.NetData;

public class PayOrderInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public String out_trade_no;
        public String subject;
        public String body;
        public String total_fee;
        public String appid;
        public String partnerid;
        public String prepayid;
    }
}
