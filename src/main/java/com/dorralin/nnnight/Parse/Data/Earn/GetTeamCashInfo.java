/*
 * A NetData response whose data is a list of name, phone and price entries.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetTeamCashInfo extends NetData {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String phone;
        public String price;
    }
}
