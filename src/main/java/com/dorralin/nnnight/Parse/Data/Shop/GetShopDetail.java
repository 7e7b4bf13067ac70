/*
 * A NetData response describing one shop: a score string, shop_list as a single Shop extended with
 * shop_time and active, a real_shot list of strings, and an int collect.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.ArrayList;

public class GetShopDetail extends NetData {

    public DataBean data;

    public static class DataBean {
        public String score;
        public Shop_listBean shop_list;
        public ArrayList<String> real_shot;
        public int collect;

        public static class Shop_listBean extends Shop {
            public String shop_time;
            public String active;
        }
    }
}
