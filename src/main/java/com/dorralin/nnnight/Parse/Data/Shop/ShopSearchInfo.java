/*
 * A search answer whose data holds shop_list: Shop entries that add a shop_id string and return
 * the inherited name through getName().
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Shop;

import java.util.List;

public class ShopSearchInfo {

    public DataBean data;

    public static class DataBean {
        public List<Shop_listBean> shop_list;

        public static class Shop_listBean extends Shop {
            public String shop_id;

            public String getName() {
                return name;
            }
        }
    }
}
