/*
 * A NetData response listing entries of oid, status, nick, title, modified_date and reason, all
 * strings without getters.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetWhoRentOrderInfo extends NetData {

    public List<DataBean> data;

    public static class DataBean {
        public String oid;
        public String status;
        public String nick;
        public String title;
        public String modified_date;
        public String reason;
    }
}
