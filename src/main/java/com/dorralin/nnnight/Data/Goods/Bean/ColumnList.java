/*
 * Holds a NetData response whose data wraps shop_list, a list of Shop records.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class ColumnList extends NetData {
    public DataBean data;

    public static class DataBean {
        public List<Shop> shop_list;
    }
}
