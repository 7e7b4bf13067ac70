/*
 * A NetData response whose data holds costList, a list of entries each giving fenxiao_level,
 * create_time and price as strings.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetCashListInfo extends NetData {
    public DataBean data;

    public static class DataBean {
        public List<CostListBean> costList;

        public static class CostListBean {
            public String fenxiao_level;
            public String create_time;
            public String price;
        }
    }
}
