/*
 * Holds a shop_list of Shop records in data. It does not extend NetData.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Shop;

import java.util.List;

public class GetShopInfo {

    public DataBean data;

    public static class DataBean {
        public List<Shop> shop_list;
    }
}
